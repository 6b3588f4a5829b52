package com.tallenex.customerconnectsdk.service.worker;

import android.annotation.SuppressLint;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.model.AppsUsageStats;
import com.tallenex.customerconnectsdk.model.DeviceStats;
import com.tallenex.customerconnectsdk.model.NetworkInterfaceStatsV2;
import com.tallenex.customerconnectsdk.model.PackageNetworkStats;
import com.tallenex.customerconnectsdk.model.PackageUsageStats;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends the device statistics ("deviceStatsWork") every configured interval in hours, while
 * device stats are on: the most used apps (usage access) and the data each app moved on mobile and
 * Wi-Fi since the last report.
 */
public class DeviceStatsWorker extends Worker {

    private static final String LOGTAG = "DeviceStatsWorker";

    public static void setupWorker(Context context, ExistingPeriodicWorkPolicy workPolicy) {
        try {
            CCLog.d(context, LOGTAG, "Setting up device stats worker with policy: " + workPolicy.name());
            if (!WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                return;
            }
            if (!ConfigurationManager.getInstance().isDeviceStatsOn()) {
                WorkManager.getInstance(context).cancelUniqueWork("deviceStatsWork");
                return;
            }
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DeviceStatsWorker.class,
                    ConfigurationManager.getInstance().getDeviceStatsCollectionInterval(), TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .addTag("allTallenexWork")
                    .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("deviceStatsWork", workPolicy, request);
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public DeviceStatsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        CCLog.i(context, LOGTAG, "EXECUTE DEVICE STATS WORK START");
        long end = System.currentTimeMillis();
        long lastSent = PrefModel.getInstance(context).getDeviceStatsLastTimeSent();
        long interval = TimeUnit.HOURS.toMillis(ConfigurationManager.getInstance().getDeviceStatsCollectionInterval());
        long begin = lastSent > 0 && end - lastSent < 2 * interval ? lastSent : end - interval;

        DeviceStats stats = new DeviceStats();
        stats.setInstanceId(PrefModel.getInstance(context).getInstanceId());
        if (!CCDeviceUtils.checkUsageAccessDisabled(context)) {
            stats.setAppsUsageStats(collectAppsUsage(context, begin, end));
        }
        List<NetworkInterfaceStatsV2> networks = new ArrayList<>();
        if (CheckSdkVersion.isAtLeastM()) {
            networks.add(collectNetworkStats(context, ConnectivityManager.TYPE_MOBILE, "MOBILE", begin, end));
            networks.add(collectNetworkStats(context, ConnectivityManager.TYPE_WIFI, "WIFI", begin, end));
        }
        stats.setNetworksStats(networks);

        CountDownLatch latch = new CountDownLatch(1);
        final boolean[] sent = {false};
        new CustomerConnectApi().sendDeviceStats(stats, context, (source, response, error) -> {
            sent[0] = response instanceof BaseResponse && ((BaseResponse) response).isOk();
            latch.countDown();
        });
        try {
            latch.await(5, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            CCLog.e(context, LOGTAG, "Error in await latch ", e);
        }
        if (sent[0]) {
            PrefModel.getInstance(context).setDeviceStatsLastTimeSent(end);
        }
        CCLog.i(context, LOGTAG, "EXECUTE DEVICE STATS WORK END. Sent: " + sent[0]);
        return sent[0] ? Result.success() : Result.retry();
    }

    private AppsUsageStats collectAppsUsage(Context context, long begin, long end) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        AppsUsageStats apps = new AppsUsageStats();
        apps.setQueryBeginTime(begin);
        apps.setQueryEndTime(end);
        if (usm == null) {
            return apps;
        }
        List<UsageStats> all = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
        List<UsageStats> used = new ArrayList<>();
        long foreground = 0;
        long visible = 0;
        long service = 0;
        if (all != null) {
            for (UsageStats s : all) {
                if (s.getTotalTimeInForeground() > 0) {
                    used.add(s);
                }
                foreground += s.getTotalTimeInForeground();
                if (CheckSdkVersion.isAtLeastQ()) {
                    visible += s.getTotalTimeVisible();
                    service += s.getTotalTimeForegroundServiceUsed();
                }
            }
        }
        Collections.sort(used, (a, b) -> Long.compare(b.getTotalTimeInForeground(), a.getTotalTimeInForeground()));
        int limit = ConfigurationManager.getInstance().getDeviceStatsAppsNumber();
        List<PackageUsageStats> packages = new ArrayList<>();
        for (UsageStats s : used.subList(0, Math.min(limit, used.size()))) {
            PackageUsageStats p = new PackageUsageStats();
            p.setPackageName(s.getPackageName());
            p.setFirstTimestamp(s.getFirstTimeStamp());
            p.setLastTimestamp(s.getLastTimeStamp());
            p.setLastTimeUsed(s.getLastTimeUsed());
            p.setTimeInForeground(s.getTotalTimeInForeground());
            p.setAppInactive(usm.isAppInactive(s.getPackageName()));
            if (CheckSdkVersion.isAtLeastQ()) {
                p.setLastTimeVisible(s.getLastTimeVisible());
                p.setTimeVisible(s.getTotalTimeVisible());
                p.setLastTimeForegroundServiceUsed(s.getLastTimeForegroundServiceUsed());
                p.setTimeForegroundServiceUsed(s.getTotalTimeForegroundServiceUsed());
            }
            packages.add(p);
        }
        apps.setPackageUsageStats(packages);
        apps.setTotalAppsNumber(used.size());
        apps.setTotalTimeInForeground(foreground);
        apps.setTotalTimeVisible(visible);
        apps.setTotalTimeForegroundServiceUsed(service);
        return apps;
    }

    @SuppressLint("MissingPermission")
    private NetworkInterfaceStatsV2 collectNetworkStats(Context context, int networkType, String name, long begin, long end) {
        NetworkInterfaceStatsV2 result = new NetworkInterfaceStatsV2();
        result.setNetworkType(name);
        result.setQueryBeginTime(begin);
        result.setQueryEndTime(end);
        Map<Integer, PackageNetworkStats> byUid = new HashMap<>();
        long rx = 0;
        long tx = 0;
        try {
            NetworkStatsManager nsm = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = nsm.querySummary(networkType, null, begin, end);
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                rx += bucket.getRxBytes();
                tx += bucket.getTxBytes();
                PackageNetworkStats p = byUid.get(bucket.getUid());
                if (p == null) {
                    p = new PackageNetworkStats();
                    String[] names = context.getPackageManager().getPackagesForUid(bucket.getUid());
                    p.setPackageName(names != null && names.length > 0 ? names[0] : String.valueOf(bucket.getUid()));
                    p.setRxBytes(0L);
                    p.setTxBytes(0L);
                    p.setFirstDataUsageTime(bucket.getStartTimeStamp());
                    byUid.put(bucket.getUid(), p);
                }
                p.setRxBytes(p.getRxBytes() + bucket.getRxBytes());
                p.setTxBytes(p.getTxBytes() + bucket.getTxBytes());
                p.setLastDataUsageTime(bucket.getEndTimeStamp());
            }
            stats.close();
        } catch (Throwable t) {
            CCLog.w(context, LOGTAG, "Network stats for " + name + " not read: " + t.getMessage());
        }
        result.setPackageNetworkStats(new ArrayList<>(byUid.values()));
        result.setTotalRxBytes(rx);
        result.setTotalTxBytes(tx);
        return result;
    }
}
