/*
 * Upload transfer: each transfer call takes the next payload size from the task, POSTs that many
 * bytes of repeated text to the subclass's upload address and reads the status code, counting
 * bytes as they are written. A size of zero or less ends the thread's loop. Errors are rethrown to
 * the base run loop, which decides whether they count as failure, and the stream and connection
 * are closed after every call.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.SizeFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

abstract class UploadThread extends SpeedTestThread {
    protected volatile HttpURLConnection connection;
    protected volatile OutputStream output;
    protected boolean chunked;

    protected abstract String getUploadUrl();
    @Override
    protected abstract String getThreadName();

    public UploadThread(Context context, String name, SpeedTestThread.PayloadSource listener, Runnable onFinish) {
        super(context, name, listener, onFinish);
        // Chunked mode is on by default.
        this.chunked = true;
    }

    @Override
    protected boolean transfer() throws IOException {
        long payloadSize = this.listener.nextPayloadSize();
        if (payloadSize <= 0) {
            return false;
        }
        try {
            URL url = new URL(getUploadUrl());
            CCLog.v(getContext(), "BaseUploadThread", getThreadName() + " starting upload of " + SizeFormatter.formatBytes(payloadSize) + " to: " + url);
            this.connection = (HttpURLConnection) url.openConnection();
            this.connection.setRequestMethod("POST");
            this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            this.connection.setConnectTimeout(this.timeoutMillis);
            this.connection.setDoOutput(true);
            if (this.chunked) {
                // Chunked streaming in 1 MiB chunks sends the body as it is written instead of
                // holding it all in memory first.
                this.connection.setChunkedStreamingMode(1048576);
            }
            byte[] pattern = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".getBytes(StandardCharsets.UTF_8);
            byte[] buffer = new byte[1048576];
            // Fills the 1 MiB buffer with copies of the 36-byte pattern; the min call trims the
            // last copy to 4 bytes, since 1048576 is 29127 full copies plus 4.
            for (int offset = 0; offset < 1048576; offset += pattern.length) {
                System.arraycopy(pattern, 0, buffer, offset, Math.min(pattern.length, 1048576 - offset));
            }
            this.output = this.connection.getOutputStream();
            byte[] prefix = "content1=".getBytes(StandardCharsets.UTF_8);
            this.output.write(prefix);
            this.bytesDone = this.bytesDone + ((long) prefix.length);
            // The prefix counts toward the payload, so the body totals payloadSize bytes: for
            // 2097152 that is 9 prefix bytes, then writes of 1048576 and 1048567. A payload below
            // 9 sends only the prefix.
            long remaining = payloadSize - ((long) prefix.length);
            // A stop request ends the body early; the response is still read below.
            while (remaining > 0 && !this.stopped.get()) {
                int len = (int) Math.min(1048576L, remaining);
                this.output.write(buffer, 0, len);
                this.bytesDone += len;
                remaining -= len;
                this.output.flush();
            }
            this.output.flush();
            int status = this.connection.getResponseCode();
            // A non-200 status marks failure only when no stop was requested, and returning true
            // keeps the thread's loop going.
            if (!this.stopped.get() && status != HttpURLConnection.HTTP_OK) {
                CCLog.w(getContext(), "BaseUploadThread", getThreadName() + " failed with status: " + status);
                this.failed = true;
            }
            return true;
        } catch (Exception e) {
            if (!this.stopped.get()) {
                CCLog.e(getContext(), "BaseUploadThread", getThreadName() + " Exception during upload: " + e.getMessage(), e);
            }
            // Rethrown so that run's catch sets failed unless a stop was requested.
            throw e;
        } finally {
            // Runs on every path; errors from close are ignored so they cannot replace the outcome
            // of the transfer.
            OutputStream out = this.output;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            HttpURLConnection conn = this.connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
