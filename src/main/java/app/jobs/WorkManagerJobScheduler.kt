/*
 * Returns a JobScheduler scoped to the namespace string passed to forNamespace.
 */
package app.jobs

import android.app.job.JobScheduler

internal object WorkManagerJobScheduler {

    fun forWorkManagerNamespace(jobScheduler: JobScheduler): JobScheduler {
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}
