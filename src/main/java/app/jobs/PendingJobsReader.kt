/*
 * Returns the scheduler's allPendingJobs list as is, without filtering or sorting.
 */
package app.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler

internal object PendingJobsReader {

    fun listPendingJobs(jobScheduler: JobScheduler): List<JobInfo> {
        return jobScheduler
            .allPendingJobs
    }
}
