/*
 * Gathers diagnostic files into a staging folder, zips them and uploads the zip for the stored
 * instance id, then reports the outcome to a worker callback. uploadLogs drives the path.
 * prepareLogZip queries the close-database URI, empties getFilesDir()/talleNexLogs/ and copies
 * log, database and preference files there. buildZipFile then zips the folder and deletes
 * everything but the zip. sendLogFile hands the zip to CustomerConnectApi, and onLogSent maps the
 * response to onSuccess or onError. The single instance keeps no state apart from a shared date
 * format used to name the database copy.
 */
package com.tallenex.customerconnectsdk.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.db.UriResolver;
import com.tallenex.customerconnectsdk.service.worker.ListenableWorkerCallback;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.FileCopyUtils;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogManager {

    /**
     * Eager singleton; the private constructor keeps getInstance the only way to reach it.
     */
    private static final LogManager instance = new LogManager();
    public static LogManager getInstance() {
        return instance;
    }

    /**
     * Stamp at minute resolution for the database copy's name, so copies made within the same
     * minute get the same name.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);

    /**
     * Writes each direct child of srcFolder into the zip at zipFilePath as a top-level entry named
     * after the file, without recursing. A failure to open the zip is only logged; the existence
     * check at the end reports whether anything was produced.
     */
    private void zipFolder(Context context, final String srcFolder, final String zipFilePath) {
        CCLog.d(context, "LogManager", "Zipping all files from :"+srcFolder + " to: "+zipFilePath);
        try {
            ZipOutputStream zip;
            // When zipFilePath lies inside srcFolder, as it does from buildZipFile, opening the
            // stream creates the zip there, so the listing below already contains it.
            zip = new ZipOutputStream(new FileOutputStream(zipFilePath));
            File srcFile = new File(srcFolder);
            File[] files = srcFile.listFiles();
            if(files == null){
                CCLog.d(context, "LogManager", "srcFile.listFiles() is null.");
            } else {
                for (File file : files) {
                    if(file.getName().equals(getFileName(zipFilePath))){
                        //skip zip file while zipping other files
                        continue;
                    }

                    CCLog.d(context, "LogManager", "Adding file to zip: " + file.getName() + " of size: " + Formatter.formatShortFileSize(context, file.length()));

                    // A file that cannot be opened or read is logged, and the loop goes on with
                    // the next file.
                    try {
                        byte[] buffer = new byte[1024];
                        FileInputStream fis = new FileInputStream(file);
                        zip.putNextEntry(new ZipEntry(file.getName()));

                        int length;

                        // read returns -1 at end of file; the 1024-byte buffer keeps memory use
                        // flat whatever the file size.
                        while ((length = fis.read(buffer)) > 0) {
                            zip.write(buffer, 0, length);
                        }

                        fis.close();
                    } catch (Exception e) {
                        CCLog.e(context, "LogManager", "File: " + file.getName() + " could not be added to the zip. Exception: " + e.getMessage());
                    }
                    // Sits outside the inner try, so an entry opened before a read failure is
                    // still closed with the bytes written so far.
                    zip.closeEntry();
                }
            }
            zip.close();
        }
        catch (IOException e) {
            CCLog.e(context, "LogManager", "zipFolder Exception", e);
        }

        // Checked after the try, so a failed zip still gets a log line saying whether a file is on
        // disk.
        File zipFile = new File(zipFilePath);

        if(!zipFile.exists()){
            CCLog.w(context, "LogManager", "No Zip file at :"+zipFile.getAbsolutePath());
        } else {
            CCLog.d(context, "LogManager", "Zip file exist at :" + zipFile.getAbsolutePath() + " of size: " + Formatter.formatShortFileSize(context, zipFile.length()));
        }
    }

    /**
     * Uploads zipFile for instanceId and reports through the callback. A null zip, which is what
     * prepareLogZip returns when no zip could be built, goes straight to onError without a network
     * call.
     */
    public void sendLogFile(final Context context, String instanceId, File zipFile, ListenableWorkerCallback listenableWorkerCallback) {
        final CustomerConnectApi customerConnectApi = new CustomerConnectApi();
        if(zipFile==null){
            CCLog.w(context, "LogManager", "Zip file not found!");
            listenableWorkerCallback.onError("Zip file not found!");
        } else {
            CCLog.i(context, "LogManager", "Sending log ZIP file.");

            // The API's callback delivers the response, which is cast to BaseResponse before
            // onLogSent reads it.
            customerConnectApi.uploadDeviceLogs(instanceId, zipFile, context, (requestId, response, exception) -> {
                LogManager.onLogSent(context, listenableWorkerCallback, requestId, (BaseResponse) response, exception);
            });
        }
    }

    /**
     * An ok response gives onSuccess. Any other response gives onError with a message built from
     * its error code and message, or with an empty message when it carries no error. A null
     * response gives onError with a fixed text. The exception argument is not read.
     */
    private static void onLogSent(Context context,  ListenableWorkerCallback listenableWorkerCallback, String requestId, BaseResponse talleNexErrorMessage, Exception exception){
        if (talleNexErrorMessage != null) {

            CCLog.d(context, "LogManager", "Log ZIP sending result isOk: " + talleNexErrorMessage.isOk());
            if (talleNexErrorMessage.isOk()) {
                listenableWorkerCallback.onSuccess();
            } else {
                String message = "";
                if(talleNexErrorMessage.getError()!=null) {
                        message = "Log sending with error code: " + talleNexErrorMessage.getError().getCode() + " .Message: " + talleNexErrorMessage.getError().getMessage();
                        CCLog.e(context, "LogManager", message);
                }
                listenableWorkerCallback.onError(message);
            }

        } else {
            CCLog.e(context, "LogManager", "Log ZIP file not sent.");
            listenableWorkerCallback.onError("Log ZIP file not sent.");
        }
    }

    /**
     * Entry point for the log upload work. With no stored instance id the callback gets onSuccess
     * rather than an error, so the caller treats the work as done while nothing is zipped or sent.
     */
    public void uploadLogs(final Context context, ListenableWorkerCallback listenableWorkerCallback) {

        String instanceId = PrefModel.getInstance(context).getInstanceId();

        if(instanceId == null){
            CCLog.w(context, "LogManager", "LOG WORK No InstanceId Found");
            listenableWorkerCallback.onSuccess();
            return;
        }

        // copy db & prefs to talleNexLogs
        //zip all files in talleNexLogs folder
        //send ZIP file to server
        File zipFile = LogManager.getInstance().prepareLogZip(context, false);
        // The zip was built with isViaAlarm false, so no external copy exists; a null zip is
        // handled inside sendLogFile.
        sendLogFile(context, instanceId, zipFile, listenableWorkerCallback);
    }

    /**
     * Queries the content provider with the close-database URI type only for its side effect, and
     * closes the returned cursor at once. Any failure is logged, and the copy steps still run.
     */
    private void releaseDatabase(Context context){
        // Query the content provider once and close the cursor right away
        try {
            Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_CLOSE_DATABASE);
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            CCLog.e(context, "LogManager", "Error in closing database.", e);
        }
    }

    /**
     * Returns the zip inside getFilesDir()/talleNexLogs/, or null if it could not be built. The
     * staging folder is emptied first, which includes any zip left from an earlier run. isViaAlarm
     * also copies the zip to the external files folder.
     */
    public File prepareLogZip(Context context, boolean isViaAlarm) {
        // Runs first, before copyLogFiles duplicates the database file.
        releaseDatabase(context);

        // Despite the variable name, this path is in internal storage; the trailing slash is
        // relied on by later string concatenation such as externalDirectoryPath + zipFileName.
        String externalDirectoryPath = context.getFilesDir() + "/talleNexLogs/";

        //delete existing files
        deleteOldLogs(context, externalDirectoryPath,  null);

        // Because the folder was cleared first, the zip holds only copies from this run.
        copyLogFiles(context, externalDirectoryPath);

        return buildZipFile(externalDirectoryPath, context, isViaAlarm);
    }

    /**
     * Deletes the direct children of the folder, keeping only the one named exceptFileName when
     * that is not null. A missing folder is logged. A null listing makes requireNonNull throw, and
     * that exception is caught and logged. A subfolder that is not empty cannot be deleted, so it
     * is logged as a warning.
     */
    private void deleteOldLogs(Context context, String externalDirectoryPath, String exceptFileName){
        CCLog.d(context, "LogManager", "Delete logs in: " + externalDirectoryPath + " location");
        try {
            File directory = new File(externalDirectoryPath);
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                Objects.requireNonNull(files);
                CCLog.d(context, "LogManager", "Total: " + files.length + " files in " + externalDirectoryPath);
                for (File file : files) {
                    if (exceptFileName == null || !exceptFileName.equals(file.getName())) {
                        if (!file.delete()) {
                            CCLog.w(context, "LogManager", "FILE NOT DELETED :" + file.getAbsolutePath());
                        } else {
                            CCLog.d(context, "LogManager", "FILE DELETED :" + file.getAbsolutePath());
                        }
                    }
                }
            } else {
                CCLog.w(context, "LogManager", externalDirectoryPath + " is not directory.");
            }
        } catch (Exception e){
            CCLog.e(context, "LogManager", "Error while deleting log.", e);
        }
    }

    /**
     * Copies from three places into talleNexLogs: .txt, .csv and .db files in getFilesDir(), the SDK
     * database under a timestamped name, and tallenexCC* preference files. Any Throwable stops the
     * remaining copies and is only logged.
     */
    private void copyLogFiles(Context context, String externalDirectoryPath) {
        CCLog.d(context, "LogManager", "Copy logs files started.");

        try {
            //copy files stored in internal folder
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                File[] files = filesDir.listFiles();
                if(files == null){
                    CCLog.d(context, "LogManager", "filesDir.listFiles() is null.");
                } else {
                    for (File file : files) {
                        String filePath = file.getAbsolutePath();
                        CCLog.d(context, "LogManager", "File found:" + filePath);
                        // Directories are skipped here, including the talleNexLogs staging folder,
                        // which lives in this same folder.
                        if (file.isFile()) {
                            if (filePath.endsWith(".txt") || filePath.endsWith(".csv") || filePath.endsWith(".db")) {
                                // google_app_measurement.db matches the .db filter but is left
                                // out.
                                if (!filePath.endsWith("google_app_measurement.db")) {
                                    FileCopyUtils.copyFileToFolder(context, file.getPath(), "talleNexLogs");
                                }
                            }
                        }
                    }
                }
            } else{
                CCLog.d(context, "LogManager", "context.getFilesDir() is null.");
            }

            File filesDir1 = context.getFilesDir();

            // The parent of getFilesDir() is the app's data folder, whose databases and
            // shared_prefs subfolders are read below.
            File dir = filesDir1.getParentFile();
            if (dir == null) {
                CCLog.d(context, "LogManager", "context.getFilesDir().getParentFile() is null.");
            } else {
                String dbPath = dir.getAbsolutePath() + "/databases";
                File dbFile = new File(dbPath, "customerConnectSDK.db");

                if (!dbFile.exists()) {
                    CCLog.d(context, "LogManager", "DB not found at  :" + dbFile.getAbsolutePath());
                } else {
                    String fileName = "customerConnectSDK-" + dateFormat.format(new Date()) + ".db";
                    // Built only to log the copy's size. File.length gives 0 when nothing is at
                    // that path, so a logged size of 0 can mean the copy went elsewhere or did not
                    // happen.
                    File outDatabase = new File(externalDirectoryPath + fileName);
                    FileCopyUtils.copyFileToNamedFolder(context, dbFile.getAbsolutePath(), fileName, "talleNexLogs");
                    CCLog.d(context, "LogManager", "COPY :" + outDatabase.getName() + " of size:" + Formatter.formatShortFileSize(context, outDatabase.length()));
                }

                String sharedPrefPath = dir.getAbsolutePath() + "/shared_prefs";
                File sharedPrefDir = new File(sharedPrefPath);
                CCLog.i(context, "LogManager", "sharedPrefDir: " + sharedPrefDir.getAbsolutePath() + " isDirectory: " + sharedPrefDir.isDirectory());
                if (sharedPrefDir.isDirectory()) {
                    File[] sharedPrefFiles = sharedPrefDir.listFiles();
                    if(sharedPrefFiles == null){
                        CCLog.d(context, "LogManager", "/shared_prefs filesDir.listFiles() is null.");
                    } else {
                        for (File file : sharedPrefFiles) {
                            String filePath = file.getAbsolutePath();
                            CCLog.d(context, "LogManager", "File found:" + filePath);
                            if (file.isFile()) {
                                // Only preference files whose names start with "tallenexCC" are
                                // copied. Other apps' or libraries' preference files are left out.
                                if (file.getName().startsWith("tallenexCC")) {
                                    FileCopyUtils.copyFileToFolder(context, file.getPath(), "talleNexLogs");
                                }
                            }
                        }
                    }
                } else {
                    CCLog.d(context, "LogManager", "path /shared_prefs is not directory.");
                }
            }
        } catch (Throwable e) {
            CCLog.e(context, "LogManager", "Error in copying files", e);
        }
    }

    /**
     * Zips the staging folder under the configured name, then deletes every other file in it so
     * only the zip is left. Returns the zip if it exists afterwards, otherwise null; an exception
     * also gives null.
     */
    private File buildZipFile(String externalDirectoryPath, Context context, boolean isViaAlarm){
        CCLog.d(context, "LogManager", "Prepare ZIP file.");
        try {
            String zipFileName = ConfigurationManager.getInstance().getLogsZipFileName();

            zipFolder(context, externalDirectoryPath, externalDirectoryPath + zipFileName);

            File zipFile = new File(externalDirectoryPath + zipFileName);

            // Removing the staged copies after zipping keeps the uncompressed database and
            // preference copies from staying on disk; the next prepareLogZip clears the zip as
            // well.
            deleteOldLogs(context, externalDirectoryPath, zipFile.getName());

            if (zipFile.exists()) {
                CCLog.d(context, "LogManager", "Zip file prepared at: " + zipFile.getAbsolutePath());
                // Only the alarm path keeps a second copy under
                // getExternalFilesDir(null)/talleNexLogs/; the method still returns the internal
                // file.
                if (isViaAlarm){
                    copyToExternal(context, zipFile, zipFileName);
                }
                return zipFile;
            } else {

                CCLog.d(context, "LogManager", zipFile.getName() + " does not exists!");
            }
        } catch (Exception e) {
            CCLog.e(context, "LogManager", "sendZipByEmail Exception", e);
        }
        return null;
    }

    /**
     * Creates the external talleNexLogs folder, then copies the zip into it under the same name.
     */
    private void copyToExternal(Context context, File zipFile, String zipFileName){
        CCLog.d(context, "LogManager", "Copy log to external folder.");
        FileCopyUtils.createExternalFolder(context, "talleNexLogs");
        FileCopyUtils.copyFile(context, zipFile, new File(context.getExternalFilesDir(null) + "/talleNexLogs/" + zipFileName));
    }

    /**
     * Returns the last "/"-separated part: "/a/talleNexLogs/logs.zip" gives "logs.zip", "a/b/" gives
     * "b", and null gives "".
     */
    public String getFileName(String filePath){
        String fileName = "";
        if (filePath != null) {
            String[] fileParts = filePath.split("/");
            // split drops trailing empty strings, so input made only of slashes, such as "/",
            // yields an empty array and the method returns "".
            if (fileParts.length == 0) {
                return fileName;
            }
            fileName = fileParts[fileParts.length - 1];
        }
        return fileName;
    }

    private LogManager() {
    }
}
