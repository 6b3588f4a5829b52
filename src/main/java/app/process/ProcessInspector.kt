/*
 * Builds crash-report process records for the running app. getSameUidProcesses asks the
 * ActivityManager for running processes, keeps those sharing the app's uid and maps each one to a
 * record. getCurrentProcessDetails picks the record whose pid matches this process, or else builds
 * one from the process name alone.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import crashreport.CrashReport

object ProcessInspector {
    fun createProcessDetails(processName: String, pid: Int, importance: Int): CrashReport.Session.Event.Application.Process =
        buildProcessDetails(processName, pid, importance)

    /**
     * An unset pid or importance defaults to 0, and the current-process flag defaults to false.
     */
    fun buildProcessDetails(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isSameProcess: Boolean = false
    ): CrashReport.Session.Event.Application.Process = CrashReport.Session.Event.Application.Process.builder()
        .setProcessName(processName)
        .setPid(pid)
        .setImportance(importance)
        .setCurrentProcess(isSameProcess)
        .build()

    fun getSameUidProcesses(context: Context): List<CrashReport.Session.Event.Application.Process> {
        val uid: Int = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName
        // Without an ActivityManager the result is an empty list rather than an error.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return emptyList()

        // runningAppProcesses may be null, and orEmpty then turns the null chain into an empty
        // list.
        return am.runningAppProcesses?.filterNotNull()?.filter {
            it.uid == uid
        }?.map {
            // The flag marks the process that carries the application's own process name
            CrashReport.Session.Event.Application.Process.builder()
                .setProcessName(it.processName)
                .setPid(it.pid)
                .setImportance(it.importance)
                .setCurrentProcess(it.processName == currentProcessName)
                .build()
        }.orEmpty()
    }

    fun getCurrentProcessDetails(context: Context): CrashReport.Session.Event.Application.Process {
        val myPid = Process.myPid()
        return getSameUidProcesses(context).firstOrNull {
            it.pid == myPid
        }
            ?: buildProcessDetails(getProcessName(), myPid)
    }

    @Suppress("DEPRECATION")
    private fun getProcessName(): String = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        Process.myProcessName()
    } else {
        Application.getProcessName() ?: ""
    }
}
