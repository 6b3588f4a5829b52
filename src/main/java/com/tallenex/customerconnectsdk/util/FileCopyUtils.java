package com.tallenex.customerconnectsdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files into a staging folder under the app's files directory (getFilesDir()/folder) or into
 * the app's external files directory. Failures are logged and reported as false, never thrown.
 */
public class FileCopyUtils {

    private static final String TAG = "FileCopyUtils";

    public static boolean copyFile(Context context, File source, File destination) {
        if (source == null || destination == null || !source.isFile()) {
            CCLog.w(context, TAG, "Nothing to copy: " + source);
            return false;
        }
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            CCLog.w(context, TAG, "Cannot create folder " + parent);
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            CCLog.e(context, TAG, "Error copying " + source + " to " + destination, e);
            return false;
        }
    }

    /** Copies the file into getFilesDir()/folder under its own name. */
    public static boolean copyFileToFolder(Context context, String filePath, String folder) {
        File source = new File(filePath);
        return copyFileToNamedFolder(context, filePath, source.getName(), folder);
    }

    /** Copies the file into getFilesDir()/folder under the given name. */
    public static boolean copyFileToNamedFolder(Context context, String filePath, String fileName, String folder) {
        File destination = new File(new File(context.getFilesDir(), folder), fileName);
        return copyFile(context, new File(filePath), destination);
    }

    /** Creates the folder in the app's external files directory if it is missing. */
    public static boolean createExternalFolder(Context context, String folder) {
        File external = context.getExternalFilesDir(null);
        if (external == null) {
            CCLog.w(context, TAG, "External files directory not available.");
            return false;
        }
        File dir = new File(external, folder);
        return dir.isDirectory() || dir.mkdirs();
    }
}
