/*
 * Writes timestamped log lines to a daily file in the app's internal files directory and prunes
 * old files. log only posts work to a background HandlerThread, so creating, rotating and writing
 * files all run in order on that one thread, which alone touches writer, lastLogDay and
 * currentLogFileName. The first write of each new day closes the old writer and opens CCLog_ plus
 * the date plus .txt in append mode. It then deletes log files dated more than seven days away,
 * and deletes the oldest matching files while their total size exceeds the configured limit.
 */
package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.zentano.cma.R;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogFileManager {

    /**
     * Epoch-day number of the last rotation; the initial 0 forces a rotation on the first write.
     */
    private long lastLogDay = 0;

    /**
     * Opened in createLogFile; while it is null, writeLine drops messages.
     */
    OutputStreamWriter writer = null;
    /**
     * Kept so that the size cleanup never deletes the file being written today.
     */
    private String currentLogFileName = null;

    private HandlerThread logThread;
    private Looper logLooper;
    private Handler logHandler;
    /**
     * Each part is created only while still null, so calling this again reuses the running thread.
     * The looper is fetched after start because getLooper waits for the thread to prepare it.
     */
    private void startLogThread() {
        if (logThread == null) {
            logThread = new HandlerThread("CCLogThread", Process.THREAD_PRIORITY_BACKGROUND);
            logThread.start();
        }
        if (logLooper == null) {
            logLooper = logThread.getLooper();
        }
        if(logHandler == null) {
            logHandler = new Handler(logLooper);
        }
    }

    /**
     * Whole days since the epoch in UTC, used only to detect a change of day.
     */
    private long currentDay() {
        return System.currentTimeMillis() / 86_400_000L;
    }
    private void closeWriter() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public LogFileManager() {
        startLogThread();
    }

    /**
     * Returns at once; the message is written later on the log thread, in posting order.
     */
    void log(Context context, String message) {
        logHandler.post(() -> rotateAndWrite(context, message));
    }

    private boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private void rotateAndWrite(Context context, String message) {
        long today = currentDay();
        // The order matters. The previous writer is closed before a new one replaces it. The new
        // file is created before cleanup, so currentLogFileName already names it. Age cleanup runs
        // before the size check, so expired files are not counted.
        if (lastLogDay != today) {
            closeWriter();
            createLogFile(context);
            deleteOldLogFiles(context);
            checkLogsSpaceUsage(context);
        }

        writeLine(message);
    }

    private void createLogFile(Context context) {
        try {
            lastLogDay = currentDay();

            String fileDate = DateFormats.dayFormat.format(new Date());
            String fileName = buildLogFileName(fileDate);
            currentLogFileName = fileName;

            File file = new File(context.getFilesDir(), fileName);
            // An existing file for the same date is reused, and append mode then adds to its end.
            boolean created = file.exists() || file.createNewFile();

            CCLog.d(context, "CCLogFileDay", "EXTERNAL STORAGE " + (isExternalStorageMounted() ? "" : "NOT") + " WRITABLE");

            if (created) {
                writer = new OutputStreamWriter(
                        context.openFileOutput(fileName, Context.MODE_APPEND));
            } else {
                CCLog.w(context, "CCLogFileDay", "Error: File not created at path: " + fileName);
            }

        } catch (FileNotFoundException e) {
            CCLog.e(context, "CCLogFileDay", "createLogFile FileNotFoundException: ", e);
        } catch (Exception ex) {
            CCLog.e(context, "CCLogFileDay", "createLogFile Exception: ", ex);
        }
    }

    private void deleteOldLogFiles(Context context) {
        try {
            File dir = context.getFilesDir();

            File[] files = dir.listFiles();

            if (files != null) {
                for (File file : files) {
                    // Only files with these prefixes are aged out here; other files are left
                    // alone, though the size check may still remove them.
                    if (file != null
                            && file.isFile()
                            && (file.getName().startsWith("CCLog_")
                            || file.getName().startsWith("EventCreated")
                            || file.getName().startsWith("SendEventAttempts"))) {
                        if (isOldLogFile(context, file.getName())) {
                            CCLog.d(context, "CCLogFileDay", "Deleting old log file: " + file.getName());
                            // Delete old log file
                            if (file.delete()) {
                                CCLog.d(context, "CCLogFileDay", file.getName() + " Deleted successfully.");
                            } else {
                                CCLog.w(context, "CCLogFileDay", file.getName() + " Deletion failed.");
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            CCLog.e(context, "CCLogFileDay", "deleteOldFiles Exception: ", ex);
        }
    }

    /**
     * Adds up, in megabytes, the sizes of files whose names contain any configured extension; a
     * limit of 0 or less turns the check off.
     */
    private void checkLogsSpaceUsage(Context context) {
        try {
            File dir = context.getFilesDir();
            String[] extensions = context.getResources().getStringArray(R.array.tallenex_log_files_extensions);
            int logsSizeLimit = ConfigurationManager.getInstance().getLogsSizeLimitMB();

            File[] files = dir.listFiles();
            double sizeMB = 0;
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && containsAny(file.getName(), extensions)) {
                        sizeMB += file.length() / 1024.0 / 1024.0;
                    }
                }
            }

            if (logsSizeLimit > 0 && sizeMB > logsSizeLimit) {
                CCLog.d(context, "CCLogFileDay", "Logs limit of: " + logsSizeLimit + "MB exceeded, total : " + sizeMB + "MB");
                // deleteOldestFile calls back into this method after each deletion. Files are
                // removed one at a time, oldest first, until the total fits, a deletion fails or
                // the oldest file is the current one.
                deleteOldestFile(context);
            }

        } catch (Exception ex) {
            CCLog.e(context, "CCLogFileDay", "checkLogsSpaceUsage Exception: ", ex);
        }
    }

    String buildLogFileName(String fileDate) {
        return "CCLog_" + fileDate + ".txt";
    }

    /**
     * A parse failure is logged and treated as not expired, so the file is kept.
     */
    boolean isOldLogFile(Context context, String fileName) {
        try {

            return isExpiredLogName(fileName);

        } catch (Exception ex) {
            CCLog.e(context, "CCLogFileDay", "Error", ex);
        }

        return false;
    }

    /**
     * Uses the first yyyy-MM-dd in the name, parsed as local midnight, and counts whole days
     * between now and then in either direction. A file dated eight days ago gives 8 and expires.
     * One dated seven days ago gives seven days plus part of a day, truncated to 7, and is kept.
     * Names without such a date never expire.
     */
    boolean isExpiredLogName(String fileName) throws ParseException {
        Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            String fileDateStr = matcher.group();
            Date fileDate;

            fileDate = DateFormats.dayFormat.parse(fileDateStr);

            if (fileDate != null) {
                long days = daysBetween(System.currentTimeMillis(), fileDate.getTime());
                if (days > 7) {
                    return true;
                }
            }
        }

        return false;
    }

    private long daysBetween(long start, long end) {
        return TimeUnit.DAYS.convert(Math.abs(end - start), TimeUnit.MILLISECONDS);
    }

    /**
     * Each line is the timestamp, a space, the message and CRLF, flushed at once so it does not
     * wait in the writer's buffer; write errors are swallowed.
     */
    private void writeLine(String message) {
        try {
            if (writer != null) {
                String currentTime = DateFormats.timestampFormat.format(new Date());
                writer.append(currentTime);
                writer.append(" ");
                writer.append(message);
                writer.append("\r\n");
                writer.flush();
            }
        } catch (IOException e) {
            CCLog.getTag();
        }
    }

    /**
     * A plain substring test, so an extension string also matches when it appears in the middle of
     * a name.
     */
    private boolean containsAny(String text, String[] searchStrings) {
        for (String searchString : searchStrings) {
            if (text.contains(searchString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the matching file with the smallest last-modified time, and on ties keeps the first
     * one listed. Returns null when no file matches or an error occurs.
     */
    public File getOldestFile(Context context) {

        try {
            File dir = context.getFilesDir();
            String[] extensions = context.getResources().getStringArray(R.array.tallenex_log_files_extensions);

            File[] files = dir.listFiles();
            long oldestModificationTime = Long.MAX_VALUE;
            File oldestFile = null;

            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && containsAny(file.getName(), extensions)) {
                        if (file.lastModified() < oldestModificationTime) {
                            oldestModificationTime = file.lastModified();
                            oldestFile = file;
                        }
                    }
                }
            }
            return oldestFile;

        } catch (Exception ex) {
            CCLog.e(context, "CCLogFileDay", "getTheOldestFile Exception: ", ex);
        }

        return null;
    }

    private void deleteOldestFile(Context context) {

        File oldestFile = getOldestFile(context);
        // The file currently being written is never deleted here; if it is the oldest, cleanup
        // stops even while still over the limit.
        if (oldestFile != null && !oldestFile.getName().equals(currentLogFileName)) {
            if (oldestFile.delete()) {
                CCLog.d(context, "CCLogFileDay", oldestFile.getName() + "Oldest file: " + oldestFile.getName() + " last modified: " + new Date(oldestFile.lastModified()) + " deleted successfully.");
                checkLogsSpaceUsage(context);
            } else {
                CCLog.w(context, "CCLogFileDay", oldestFile.getName() + "Oldest file: " + oldestFile.getName() + " last modified: " + new Date(oldestFile.lastModified()) + " Deletion failed.");
            }
        }
    }
}
