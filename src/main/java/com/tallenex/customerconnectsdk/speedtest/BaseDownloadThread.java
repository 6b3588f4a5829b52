/*
 * Abstract download worker for the speed test. Each transfer call asks the listener for the next
 * payload size, gets a URL for that size from the subclass, opens an HttpURLConnection and reads
 * the body in 4096-byte chunks. Each chunk is added to bytesDone until the stream ends or the
 * stopped flag is set. The connection and stream are kept in volatile fields so other threads see
 * the current ones. The listener, stopped, bytesDone, failed and timeoutMillis come from
 * SpeedTestThread.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import com.tallenex.customerconnectsdk.util.CCLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A {@link SpeedTestThread} that downloads data from a remote server.
 * */
abstract class BaseDownloadThread extends SpeedTestThread {

    protected volatile HttpURLConnection connection;
    protected volatile InputStream stream;

    public BaseDownloadThread(Context context, String name, PayloadSource source, Runnable listener) {
        super(context, name, source, listener);
    }

    @Override
    protected abstract String getThreadName();

    /**
     * @param payloadSize The number of bytes to request.
     * @return The URL to download from, when requesting a download of the given size by this thread.
     * */
    protected abstract String buildUrl(long payloadSize);

    @Override
    protected boolean transfer() throws IOException {
        // A size of zero or less means no more work: false is returned without opening a
        // connection, while true means a download was attempted.
        long bytesToTransferCount = listener.nextPayloadSize();
        if (bytesToTransferCount <= 0) {
            return false;
        }
        String urlAsString = buildUrl(bytesToTransferCount);
        try {
            URL url = new URL(urlAsString);


            CCLog.v(getContext(), "BaseDownloadThread", getThreadName() + " starting download from: " + url);
            this.connection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set here; reads use the connection's default.
            this.connection.setConnectTimeout(this.timeoutMillis);
            this.connection.connect();
            this.stream = connection.getInputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            // stopped is checked before each read, so a stop takes effect once the current read
            // returns.
            while (!stopped.get()) {
                bytesRead = stream.read(buffer);
                if (bytesRead == -1) {
                    break;
                } else {
                    bytesDone += bytesRead;
                }
            }

            // The status is checked after the body is read. A stopped thread is never marked
            // failed, and a non-200 response still returns true with failed set.
            int responseCode = connection.getResponseCode();
            if (!stopped.get() && responseCode != HttpURLConnection.HTTP_OK) {
                failed = true;
                CCLog.w(getContext(), "BaseDownloadThread", getThreadName() + " failed with status: " + responseCode);
            }
            return true;
        } catch (Exception e) {
            // Exceptions that occur after a stop are rethrown without logging.
            if (!stopped.get()) {
                CCLog.e(getContext(), "BaseDownloadThread",getThreadName() + " Exception during download: " + e.getMessage(), e);
            }
            throw e;
        }
    }
}
