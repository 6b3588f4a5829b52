/*
 * Runs the blocking server-list download on a caller-supplied executor and delivers the result,
 * null on failure, to the listener on that executor's thread.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Loads the speed test server list on an executor and passes it to a listener.
 */
public class ServerListLoader {

    final ServerListDownloader serverFetcher;

    public void fetchServersAsync(Executor executor) {
        executor.execute(this::fetchServers);
    }

    private void fetchServers() {
        List servers = serverFetcher.downloadServers();
        notifyListener(servers);
    }


    /**
     * Set this before fetchServersAsync: the field is read only when the download finishes, and
     * with no listener the result is dropped.
     */
    public void setListener(ServerListListener listener) {
        this.listener = listener;
    }

    private void notifyListener(List serverList) {
        if (listener != null) {
            listener.onServersLoaded(serverList);
        }
    }

    ServerListListener listener;

    public ServerListLoader(Context context) {
        super();
        serverFetcher  = new ServerListDownloader(context);
    }

    public interface ServerListListener{
        void onServersLoaded(List serverList);
    }
}
