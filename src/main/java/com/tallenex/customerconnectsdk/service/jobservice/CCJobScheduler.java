/*
 * Schedules and cancels the two JobScheduler jobs that CCJobService runs: id 111, the recurring
 * check for change, and id 110, the call-in-progress refresh. scheduleJobs adds 111 only when it
 * is not already pending. checkJobsIfStale calls scheduleJobs at most once per hour, using a
 * timestamp kept in PrefModel. CCJobService reschedules each job itself when a run finishes.
 * Failures are caught and logged rather than thrown.
 */
package com.tallenex.customerconnectsdk.service.jobservice;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;

import java.util.Date;
import java.util.List;

public class CCJobScheduler {
    /**
     * Cancels both ids; cancelling an id that is not pending has no effect.
     */
    public static void cancelAllJobs(Context context){
        CCLog.d(context, "ScheduleCCJobs", "cancelAllJobs");
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(111);
                jobScheduler.cancel(110);
            }
        } catch (Exception e) {
            CCLog.e(context, "ScheduleCCJobs", "Error in canceling all jobs: ", e);
        }
    }
    /**
     * Where isAtLeastN holds, getPendingJob looks up id 111 directly; otherwise the whole pending
     * list is scanned. An exception leaves the result false, so the caller schedules 111 again.
     */
    private static boolean isJobScheduled(JobScheduler jobScheduler, Context context) {
        boolean hasBeenScheduled = false;
        try {
            if (CheckSdkVersion.isAtLeastN()) {
                hasBeenScheduled = jobScheduler.getPendingJob(111) != null;
            } else {
                List<JobInfo> jobInfos = jobScheduler.getAllPendingJobs();
                for (JobInfo jobInfo : jobInfos) {
                    if (jobInfo.getId() == 111) {
                        hasBeenScheduled = true;
                    }
                }
            }
            CCLog.d(context, "ScheduleCCJobs", "Result of check if Job with id: 111 was already scheduled: " + hasBeenScheduled);
        }  catch (Exception ex) {
            CCLog.e(context,"ScheduleCCJobs", "Error in checking for scheduling job", ex);
        }
        return hasBeenScheduled;
    }

    /**
     * Runs scheduleJobs when more than 60*60*1000 = 3,600,000 ms have passed since the stored last
     * check, then stores the current time. A missing value counts as 0, so the first call always
     * schedules.
     */
    public static void checkJobsIfStale(Context context) {
        if (context == null) return;
        Long lastCheck = PrefModel.getInstance(context).getLastJobCheck();
        if (lastCheck == null)
            lastCheck = 0L;
        if (System.currentTimeMillis() - lastCheck > 60 * 60 * 1000) {
            CCLog.d(context, "ScheduleCCJobs", "CHECK IF JOBS ARE SCHEDULED. Time of last check: " + new Date(lastCheck));
            CCJobScheduler.scheduleJobs(context);
            PrefModel.getInstance(context).setLastJobCheck(System.currentTimeMillis());
        }
    }

    /**
     * Schedules id 110 around the configured interval in seconds. For an interval of 30, the job
     * may run from 29,000 ms and must run by 31,000 ms. Scheduling with the same id replaces any
     * pending 110 job.
     */
    public static void scheduleCallInProgress(Context context) {
        CCLog.d(context, "ScheduleCCJobs", "scheduleCallInProgressState");
        JobScheduler jobScheduler = null;
        try {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                JobInfo job = new JobInfo.Builder(110,
                        new ComponentName(context, CCJobService.class)).
                        setMinimumLatency(ConfigurationManager.getInstance().getOnCallInProgressRefreshInterval() *1000 -1000).
                        setOverrideDeadline(ConfigurationManager.getInstance().getOnCallInProgressRefreshInterval() *1000 +1000).build();
                jobScheduler.schedule(job);
            }
        } catch (Exception e) {
            CCLog.e(context, "ScheduleCCJobs", "Error in scheduling jobs: ", e);
        }
    }

    /**
     * Schedules id 111 to run between 15 and 30 seconds from now. It is package-private because
     * CCJobService calls it after each 111 run, which keeps the check recurring.
     */
    static void scheduleCheckForChange(Context context) {
        CCLog.d(context, "ScheduleCCJobs", "scheduleCheckForChange");
        JobScheduler jobScheduler = null;
        try {

            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                JobInfo job = new JobInfo.Builder(111,
                        new ComponentName(context, CCJobService.class)).
                        setMinimumLatency(15000).
                        setOverrideDeadline(30000).build();
                jobScheduler.schedule(job);
            }

        } catch (Exception e) {
            CCLog.e(context, "ScheduleCCJobs", "Error in scheduling jobs: ", e);
        }
    }

    /**
     * Loads configuration from preferences if needed, then schedules 111 unless it is already
     * pending, so repeated calls do not restart its timer.
     */
    public static void scheduleJobs(Context context) {
        CCLog.d(context, "ScheduleCCJobs", "scheduleJobs");
        JobScheduler jobScheduler = null;
        try {

            if (context == null) {
                CCLog.w(null, "ScheduleCCJobs", "Context is null. Jobs are not scheduled!");
                return;
            }

            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            CCLog.d(context, "ScheduleCCJobs", "ScheduleCCJobTask doInBackground jobScheduler: " + jobScheduler);
            if (jobScheduler != null) {
                ConfigurationManager.getInstance().loadFromPrefIfNotLoaded(context);
                if (!isJobScheduled(jobScheduler, context)) {
                    CCJobScheduler.scheduleCheckForChange(context);
                }

            }

        } catch (Exception e) {
            CCLog.e(context, "ScheduleCCJobs", "Error in scheduling jobs: ", e);
        }
    }
}
