/*
 * Runs scheduler jobs 110 and 111 off the main thread. onStartJob sets up phone state and car
 * connection observing, then wraps the parameters in a JobTask. The task runs on a shared thread
 * pool and is tracked by job id so that onStopJob can cancel it. A 110 run captures
 * call-in-progress state, and a 111 run checks configuration and test changes. Each run ends in
 * finishJob, which detaches the car observer, tells the system the job is done and schedules the
 * next run.
 */
package com.tallenex.customerconnectsdk.service.jobservice;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.service.CallStateManager;
import com.tallenex.customerconnectsdk.service.CarConnectionManager;
import com.tallenex.customerconnectsdk.service.PhoneStateManager;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class CCJobService extends JobService {

    private PhoneStateManager stateManager;
    JobTask jobTask;
    /**
     * Maps job id to its task so onStopJob can reach the Future; a later start with the same id
     * replaces the entry.
     */
    private final Map<Integer, JobTask> jobTasks = new ConcurrentHashMap<>();
    protected final CarConnectionManager carConnectionManager = CarConnectionManager.getInstance();

    /**
     * Static, so every service instance shares one pool sized to the processor count; tasks beyond
     * that wait in its queue.
     */
    private static final ExecutorService jobExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            CCLog.v(this, "CCJobService", "CCJobService onDestroy: Cleaned up CarConnectionManager");
            // Mirrors the attach in onStartJob; errors are caught so that destruction still
            // completes.
            carConnectionManager.detachObserverAsync(this);
        } catch (Throwable e) {
            CCLog.e(this, "CCJobService", "CCJobService onDestroy: Error cleaning up CarConnectionManager", e);
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            CCLog.d(this, "CCJobService", "START JOB: " + jobParameters.getJobId());

            if (CCDeviceUtils.isSdkTurnedOff(getApplicationContext())) {
                CCLog.i(getApplicationContext(), "CCJobService", "SDKTurnedOff or no InstanceId");
                return false;
            }

            // Each job start is also the chance to make sure 111 is still scheduled, at most once
            // per hour.
            CCJobScheduler.checkJobsIfStale(getApplicationContext());

            stateManager = PhoneStateManager.getInstance();
            stateManager.init(this);
            if (CheckSdkVersion.isAtLeastQ()) {
                stateManager.refreshCellInfo(this);

            }
            try {
                carConnectionManager.attachObserverAsync(this);
            } catch (Throwable ex) {
                CCLog.e(CCJobService.this, "CCJobService", "CCJobService.onStartJob Error initializing carConnectionManager", ex);
            }

        } catch (Throwable e) {
            CCLog.e(this, "CCJobService", "Error in onStartJob.", e);
        }

        try {
            jobTask = new JobTask(this, jobParameters);
            jobTasks.put(jobParameters.getJobId(), jobTask);
            jobTask.start(jobExecutor);
        } catch (Throwable me) {
            CCLog.e(this, "CCJobService", "Error in onStartJob with executing StartCCJobTask", me);
            jobFinished(jobParameters, false);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        CCLog.d(this, "CCJobService", "STOP JOB: " + jobParameters.getJobId());
        try {
            carConnectionManager.detachObserverAsync(this);
        } catch (Throwable ex) {
            CCLog.e(this, "CCJobService", "CCJobService STOP JOB Error: " + ex.getMessage());
        }
        JobTask stoppedTask = jobTasks.remove(jobParameters.getJobId());
        if (stoppedTask != null && stoppedTask.getFuture() != null) {
            CCLog.v(this, "CCJobService", "Cancel job task");
            stoppedTask.getFuture().cancel(true);
        }
        return true;
    }

    /**
     * Holds one run's parameters and a weak reference to the service, so a queued or running task
     * does not keep the service alive. Once the service has been collected, getService returns
     * null and the task makes no further calls into it.
     */
    private static class JobTask {
        final WeakReference serviceRef;
        private final JobParameters jobParams;

        /**
         * Runs on the pool. IDs other than 110 and 111 are finished at once. An exception is
         * logged and recorded, and the job is then finished through finishJob.
         */
        private void runJob() {
            try {
                ConfigurationManager.getInstance().loadFromPrefIfNotLoaded(getService());

                CCLog.v(getService(), "CCJobService", "Execute job task");

                JobParameters myjobParams = this.jobParams;
                if (myjobParams != null) {
                    // Naming the pool thread after the job id tells apart log lines from the
                    // shared pool.
                    Thread.currentThread().setName("CCJob-" + jobParams.getJobId());
                    CCLog.v(getService(), "CCJobService", "Execute job task with JobId: " + myjobParams.getJobId());

                    // 110: call in progress, 111: check for change
                    if (myjobParams.getJobId() == 110) {
                        runCallStateJob(myjobParams);
                    } else if (myjobParams.getJobId() == 111) {
                        runConfigCheck(myjobParams);
                    } else {
                        this.finishJob(myjobParams);
                    }
                }

            } catch (Throwable e) {
                if (jobParams != null)
                    CCLog.e(getService(), "CCJobService", "Error in Job execution with JobId:" + jobParams.getJobId(), e);
                else
                    CCLog.e(getService(), "CCJobService", "No Job parameters found", e);
                CrashlyticsLogger.recordException(e);
                if (jobParams != null)
                    finishJob(jobParams);
            }
        }

        protected CCJobService getService() {
            if (serviceRef != null)
                return (CCJobService) serviceRef.get();
            return null;
        }

        public Future getFuture() {
            return future;
        }

        private Future future;

        /**
         * Synchronized on the task. The callback ends the job through onConfigChecked. With no
         * service left there is nothing to capture against, so no work starts.
         */
        private synchronized void runCallStateJob(final JobParameters myjobParams) {
            CCJobService service = getService();
            if (service != null) {
                CallStateManager.getInstance().captureCallInProgress(service, testData -> onConfigChecked(myjobParams, testData));
            }
        }

        /**
         * Ends one run and queues the next. jobFinished gets false, so the system does not
         * reschedule. Instead, after a 200 ms pause, 111 is scheduled again every time, and 110
         * only while a call is still in progress, so the call refresh stops once the call ends.
         * Other ids get no next run.
         */
        protected void finishJob(JobParameters jobParameters) {
            CCJobService service = getService();
            if (service != null) {
                try {
                    service.carConnectionManager.detachObserverAsync(service);
                } catch (Throwable ex) {
                    CCLog.e((Context) serviceRef.get(), "CCJobService", "CCJobService ccJobFinished Error: " + ex.getMessage());
                }
                service.jobFinished(jobParameters, false);
            } else {
                CCLog.w((Context) serviceRef.get(), "CCJobService", "reference is null when jobFinished is called");
            }

            if (jobParameters != null) {

                CCLog.d(service, "CCJobService", "ccJobFinished: " + jobParameters.getJobId());

                if (jobParameters.getJobId() == 111 || jobParameters.getJobId() == 110) {

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        CCLog.d(service, "CCJobService", "ccJobFinished: sleep interrupted");
                    }

                    if (jobParameters.getJobId() == 111) {
                        CCJobScheduler.scheduleCheckForChange((Context) serviceRef.get());
                    } else if (jobParameters.getJobId() == 110) {
                        if (CallStateManager.getInstance().isCallInProgress((Context) serviceRef.get())) {
                            CCLog.d((Context) serviceRef.get(), "CCJobService", "scheduleCallInProgressState");
                            CCJobScheduler.scheduleCallInProgress((Context) serviceRef.get());
                        }
                    }
                }
            }

            CCLog.d(service, "CCJobService", "ccJobFinished done");
        }

        /**
         * Requests a configuration pull check, then runs the change check with the current time;
         * its callback ends the job through onCallStateChanged.
         */
        private synchronized void runConfigCheck(final JobParameters myjobParams) {
            CCLog.d(getService(), "CCJobService", "Job on check for change");
            CCJobService service = getService();
            if (service != null) {
                ConfigurationManager.getInstance().checkAndScheduleConfigPull(service);
                CCTestManager.getInstance().checkForChangeNow(getService(), System.currentTimeMillis(), testData -> onCallStateChanged(myjobParams, testData));
            }
        }

        /**
         * Submits runJob to the given pool and keeps the Future for onStopJob; getFuture returns
         * null until start has run.
         */
        public void start(final ExecutorService executorService) {
            future = executorService.submit(() -> runJob());
        }

        /**
         * Both callbacks ignore the TestData and only finish the job.
         */
        private void onCallStateChanged(JobParameters myjobParams, TestData testData) {
            finishJob(myjobParams);
        }

        private void onConfigChecked(JobParameters myjobParams, TestData testData) {
            finishJob(myjobParams);
        }

        JobTask(CCJobService ccJobService, JobParameters jobParameters) {
            serviceRef = new WeakReference(ccJobService);

            jobParams = jobParameters;

        }

    }
}
