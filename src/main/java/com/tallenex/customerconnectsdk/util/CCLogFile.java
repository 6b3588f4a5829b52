/*
 * Gives each instance its own tag and context, while all instances share one background-priority
 * HandlerThread, its Looper and a Handler through static fields. The constructor creates each
 * shared piece only if it is still null, so the first instance starts the thread and later ones
 * reuse it.
 */
package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.tallenex.customerconnectsdk.model.TestData;

import java.io.File;
import java.io.OutputStreamWriter;

public class CCLogFile {

    private static HandlerThread thread;

    private static Looper looper;

    private static Handler handler;

    private String tag;

    File file = null;

    String fileName = null;

    OutputStreamWriter writer = null;

    Context context;

    private final boolean enabled = false ;

    /**
     * All instances share one background HandlerThread, started by the first. Exceptions and Errors during
     * setup are logged, not thrown, and can leave looper or handler null.
     */
    public CCLogFile(Context context, String tag) {

        try {
            this.context = context;
            this.tag = tag;

            if (thread == null) {
                thread = new HandlerThread("CCLogThread", Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
            }

            if (looper == null) {
                // HandlerThread.getLooper waits until the started thread has prepared its looper,
                // so the Handler below is bound to a live looper.
                looper = thread.getLooper();
            }

            if (handler == null) {
                handler = new Handler(looper);
            }

        } catch (Exception ex) {
            CCLog.e(context, "CCLogFile", "CCLogFile EXCEPTION: " + ex.getMessage());

        } catch (Error err) {
            CCLog.e(context, "CCLogFile", "CCLogFile ERROR: " + err.getMessage());
        }
    }

    public void write(TestData testData) {
    }
}
