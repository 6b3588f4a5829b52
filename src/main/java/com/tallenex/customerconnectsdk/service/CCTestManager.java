package com.tallenex.customerconnectsdk.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.dao.DataUsagePrefDAO;
import com.tallenex.customerconnectsdk.dao.DriveTestAsyncDao;
import com.tallenex.customerconnectsdk.dao.ReportDataAsyncDao;
import com.tallenex.customerconnectsdk.model.BatteryData;
import com.tallenex.customerconnectsdk.model.CarrierInfo;
import com.tallenex.customerconnectsdk.model.CellServiceData;
import com.tallenex.customerconnectsdk.model.DeviceData;
import com.tallenex.customerconnectsdk.model.DeviceInfo;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.GlobalCellId;
import com.tallenex.customerconnectsdk.model.LocationInfo;
import com.tallenex.customerconnectsdk.model.NeighbouringCell;
import com.tallenex.customerconnectsdk.model.ReportData;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.model.WifiData;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel;
import com.tallenex.customerconnectsdk.speedtest.PingManager;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CarrierUtils;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.ConnectivityUtils;
import com.tallenex.customerconnectsdk.util.DeviceUtils;
import com.tallenex.customerconnectsdk.util.InputSanitizer;
import com.tallenex.customerconnectsdk.util.PermissionUtils;
import com.tallenex.customerconnectsdk.util.SdkErrorCodes;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;
import com.tallenex.customerconnectsdk.util.TelephonyPrivateMethodsUtils;
import com.tallenex.customerconnectsdk.util.VersionUtils;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.request.TestSubmitRequest;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects the network snapshots ("tests"): device, battery, Wi-Fi, location and, per SIM, the
 * serving cell with its neighbours. Tests are saved through the content provider and sent later by
 * SendTestManager; problem reports and heartbeats are sent from sendReports. Captures run one at a
 * time on one thread; their callbacks run on other threads (a callback may capture again and wait).
 */
public class CCTestManager {

    private static final String LOGTAG = "CCTestManager";

    private static final CCTestManager instance = new CCTestManager();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Callbacks run here, off the capture thread: a callback may capture again and wait for it (latency tests). */
    private static final ExecutorService callbacks = Executors.newCachedThreadPool();

    private final DriveTestAsyncDao testDao = new DriveTestAsyncDao();
    private final ReportDataAsyncDao reportDao = new ReportDataAsyncDao();

    /** The serving cell of each subscription at the last capture; it becomes the "pre" data of the next. */
    private final Map<Integer, CellServiceData> lastServiceData = new HashMap<>();

    private String driveTestId;

    public interface TestCaptureCallback {
        void onCaptured(TestData data);
    }

    public interface FlagCallback {
        void onResult(boolean flag);
    }

    public interface LocationCallback {
        void onLocation(LocationInfo location);
    }

    public interface DriveTestCallback {
        void onDriveTestCreated();
    }

    public interface SendCallback {
        void onDone();
    }

    private CCTestManager() {
    }

    public static CCTestManager getInstance() {
        return instance;
    }

    // <editor-fold desc="Collecting">

    /**
     * A test of the given trigger stamped now, with device, battery and Wi-Fi data but no SIM data.
     */
    public TestData createTestData(Context context, EventTrigger eventTrigger) {
        TestData testData = new TestData();
        testData.setTestTimestamp(System.currentTimeMillis());
        testData.setEventType(eventTrigger != null ? eventTrigger.toString() : null);
        testData.setInstanceId(PrefModel.getInstance(context).getInstanceId());
        testData.setCcAppVersion(VersionUtils.currentVersionStr(context));
        testData.setPackageName(context.getPackageName());
        testData.setDriveTestId(PrefTestModel.getInstance(context).isDriveModeActive() ? driveTestId : null);
        testData.setDevice(collectDeviceInfo(context));
        testData.setDeviceTest(collectDeviceData(context));
        testData.setBatteryData(collectBatteryData(context));
        testData.setWifiData(collectWifiData(context));
        testData.setSubTests(new ArrayList<SimInfo>());
        return testData;
    }

    /**
     * One SimInfo per active subscription, or only for subscriptionId when it is given. Without
     * subscription access (no permission, no SIM) one SimInfo is built from the default
     * TelephonyManager, so the list is never empty.
     */
    public List<SimInfo> collectNetworkData(Context context, EventTrigger eventTrigger, Integer subscriptionId) {
        List<SimInfo> result = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            List<SubscriptionInfo> subscriptions = SubscriptionUtils.getActiveSubscriptionInfoList(context);
            for (SubscriptionInfo info : subscriptions) {
                if (info == null || (subscriptionId != null && info.getSubscriptionId() != subscriptionId)) {
                    continue;
                }
                TelephonyManager subscriptionManager = SubscriptionUtils.createTelephonyManagerForSubscription(context, info, telephonyManager);
                result.add(collectSimInfo(context, info, subscriptionManager != null ? subscriptionManager : telephonyManager));
            }
            if (result.isEmpty()) {
                result.add(collectSimInfo(context, null, telephonyManager));
            }
            ServiceUtils.validateGcidKpis(context, result);
        } catch (Throwable t) {
            CCLog.e(context, LOGTAG, "collectNetworkData ERROR", t);
            if (result.isEmpty()) {
                result.add(new SimInfo());
            }
        }
        CCLog.v(context, LOGTAG, "Network data collected for " + eventTrigger + ": " + result);
        return result;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private SimInfo collectSimInfo(Context context, SubscriptionInfo info, TelephonyManager tm) {
        SimInfo simInfo = new SimInfo();
        Integer subId = null;
        if (info != null && CheckSdkVersion.isAtLeastLolliPopMr1()) {
            subId = info.getSubscriptionId();
            simInfo.setSubscriptionId(subId);
            simInfo.setSimSlotIndex(info.getSimSlotIndex());
            simInfo.setIccid(SubscriptionUtils.getIccId(context, info));
            simInfo.setImsi(TelephonyPrivateMethodsUtils.getSubscriberId(context, tm, info));
            if (CheckSdkVersion.isAtLeastN()) {
                simInfo.setDefaultNetworkActive(subId == SubscriptionManager.getDefaultDataSubscriptionId());
            }
        } else {
            simInfo.setSimSlotIndex(0);
            simInfo.setDefaultNetworkActive(true);
        }
        simInfo.setMsisdn(PrefModel.getInstance(context).getMsisdn());
        simInfo.setImei(DeviceUtils.getImei(context));
        if (tm != null) {
            String simOperator = tm.getSimOperator();
            simInfo.setSimMccMnc(simOperator == null || simOperator.isEmpty() ? null : simOperator);
        }

        CellServiceData serviceData = collectServiceData(context, info, tm);
        simInfo.setServiceData(serviceData);
        synchronized (lastServiceData) {
            CellServiceData previous = lastServiceData.get(subId);
            simInfo.setPreServiceData(previous != null ? new CellServiceData(previous) : null);
            lastServiceData.put(subId, new CellServiceData(serviceData));
        }

        int slot = simInfo.getSimSlotIndex() != null ? simInfo.getSimSlotIndex() : 0;
        DataUsagePrefDAO usage = new DataUsagePrefDAO(context, slot);
        simInfo.setRxDataMobile(usage.getMobileRxUsage());
        simInfo.setTxDataMobile(usage.getMobileTxUsage());
        usage.saveToPrefs(context, slot);
        simInfo.setRxMobileCounter(TrafficStats.getMobileRxBytes());
        simInfo.setTxMobileCounter(TrafficStats.getMobileTxBytes());
        simInfo.setLocation(LocationInfo.from(LocationFactory.getInstance().getLocationManager(context).getLastLocation(context)));
        return simInfo;
    }

    /**
     * The serving cell of the subscription: operator, service state, radio technologies and, with
     * location permission, the registered cell's identity and signal plus the neighbouring cells.
     */
    @SuppressLint("MissingPermission")
    private CellServiceData collectServiceData(Context context, SubscriptionInfo info, TelephonyManager tm) {
        CellServiceData cellData = new CellServiceData();
        cellData.setServiceCollectionTime(System.currentTimeMillis());
        cellData.setConnectionType(connectionTypeName(ConnectivityUtils.getActiveConnectionType(context)));
        if (tm == null) {
            return cellData;
        }
        cellData.setNetworkOperatorName(tm.getNetworkOperatorName());
        String networkOperator = tm.getNetworkOperator();
        if (networkOperator != null && networkOperator.length() >= 5) {
            cellData.setMcc(networkOperator.substring(0, 3));
            cellData.setMnc(networkOperator.substring(3));
        }
        cellData.setRoaming(tm.isNetworkRoaming());
        cellData.setCurrentPhoneType(phoneTypeName(tm.getPhoneType()));
        CarrierInfo state = CarrierInfo.fromServiceState(CarrierUtils.getServiceState(info, tm, context));
        cellData.setServiceState(state.getServiceState().name());

        int dataTech = TelephonyPrivateMethodsUtils.getRilDataTechnology(context, tm, info);
        if (!SdkErrorCodes.isErrorCode(dataTech)) {
            cellData.setRilDataTechnology(CarrierUtils.getNetworkTypeName(dataTech));
        }
        int voiceTech = TelephonyPrivateMethodsUtils.getRilVoiceTechnology(context, tm, info);
        if (!SdkErrorCodes.isErrorCode(voiceTech)) {
            cellData.setRilVoiceTechnology(CarrierUtils.getNetworkTypeName(voiceTech));
        }

        if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            List<GlobalCellId> registered = GlobalCellId.collectRegisteredCells(context, tm);
            GlobalCellId serving = SubscriptionUtils.findMatchingCarrier(registered, info);
            if (serving == null && !registered.isEmpty()) {
                serving = registered.get(0);
            }
            if (serving != null) {
                ServiceUtils.copyFromSnapshot(cellData, serving);
                ServiceUtils.applyCellSignal(cellData, serving.getCellSignalStrength());
                cellData.setNetworkDataAge(serving.getDataAge());
            }
            cellData.setNeighbouringCells(collectNeighbouringCells(context, tm));
            if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                ServiceUtils.setNrKpis(cellData, tm, context);
                if (CheckSdkVersion.isAtLeastP()) {
                    TelephonyPrivateMethodsUtils.applyNrInfoFromList(context, cellData, tm);
                }
            }
        }
        return cellData;
    }

    @SuppressLint("MissingPermission")
    private List<NeighbouringCell> collectNeighbouringCells(Context context, TelephonyManager tm) {
        List<NeighbouringCell> cells = new ArrayList<>();
        List<CellInfo> all = tm.getAllCellInfo();
        if (all == null) {
            return cells;
        }
        for (CellInfo cellInfo : all) {
            if (cellInfo.isRegistered()) {
                continue;
            }
            GlobalCellId gcid = GlobalCellId.fromCellInfo(context, cellInfo);
            CellServiceData data = new CellServiceData();
            ServiceUtils.copyFromSnapshot(data, gcid);
            ServiceUtils.applyCellSignal(data, gcid.getCellSignalStrength());
            NeighbouringCell cell = new NeighbouringCell();
            cell.setServiceCollectionTime(System.currentTimeMillis());
            cell.setMcc(data.getMcc());
            cell.setMnc(data.getMnc());
            cell.setLac(data.getLac());
            cell.setTac(data.getTac());
            cell.setCellId(data.getCellId());
            cell.setNci(data.getNci());
            cell.setGlobalCellId(data.getGlobalCellId());
            cell.setNetworkOperator(gcid.getOperatorName());
            cell.setArfcn(data.getArfcn());
            cell.setEarfcn(data.getEarfcn());
            cell.setUarfcn(data.getUarfcn());
            cell.setNrArfcn(data.getNrArfcn());
            cell.setBsic(data.getBsic());
            cell.setPsc(data.getPsc());
            cell.setPci(data.getPci());
            cell.setBandwidth(data.getBandwidth());
            cell.setCellType(data.getCellType());
            cell.setRssi(data.getRssi());
            cell.setRxLev(data.getRxLev());
            cell.setRxQual(data.getRxQual());
            cell.setRscp(data.getRscp());
            cell.setEcNo(data.getEcNo());
            cell.setRsrp(data.getRsrp());
            cell.setRsrq(data.getRsrq());
            cell.setSnr(data.getSnr());
            cell.setCqi(data.getCqi());
            cell.setTimingAdvance(data.getTimingAdvance());
            cell.setCsiRsrp(data.getCsiRsrp());
            cell.setCsiRsrq(data.getCsiRsrq());
            cell.setCsiSnr(data.getCsiSnr());
            cell.setSsRsrp(data.getSsRsrp());
            cell.setSsRsrq(data.getSsRsrq());
            cell.setSsSnr(data.getSsSnr());
            cell.setCellConnectionStatus(data.getCellConnectionStatus());
            cells.add(cell);
        }
        return cells;
    }

    private DeviceInfo collectDeviceInfo(Context context) {
        DeviceInfo device = new DeviceInfo();
        device.setManufacturer(DeviceUtils.getManufacturer());
        device.setModel(DeviceUtils.getModel());
        device.setOs("Android");
        device.setVersion(DeviceUtils.getOsVersion());
        try {
            device.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Android id not read", e);
        }
        device.setNumberOfSimCardSlots(DeviceUtils.getPhoneCount(context));
        return device;
    }

    private DeviceData collectDeviceData(Context context) {
        DeviceData deviceData = new DeviceData();
        Long freeStorage = DeviceUtils.getFreeStorageBytes(context);
        deviceData.setFreeStorage(freeStorage != null ? freeStorage.doubleValue() : null);
        deviceData.setTimeSinceBoot(SystemClock.elapsedRealtime());
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            if (max > 0) {
                deviceData.setSpeakerVolume(100.0 * audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL) / max);
            }
            deviceData.setMicrophone(audio.isMicrophoneMute() ? 0.0 : 1.0);
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        deviceData.setScreenOn(power != null && power.isInteractive());
        deviceData.setActiveApp(PrefModel.getInstance(context).getPreviousActiveApp());
        DataUsagePrefDAO usage = new DataUsagePrefDAO(context, 0);
        deviceData.setRxDataWifi(usage.getWifiRxUsage());
        deviceData.setTxDataWifi(usage.getWifiTxUsage());
        deviceData.setRxTotalCounter(TrafficStats.getTotalRxBytes());
        deviceData.setTxTotalCounter(TrafficStats.getTotalTxBytes());
        deviceData.setCarConnectionType(PrefModel.getInstance(context).getCarConnectionType());
        return deviceData;
    }

    private BatteryData collectBatteryData(Context context) {
        BatteryData batteryData = new BatteryData();
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                batteryData.setBatteryLevel(100.0 * level / scale);
            }
            batteryData.setBatteryStatus(battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
            int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            batteryData.setPowerPlug(plugged != 0);
            batteryData.setChargeType(plugged);
            batteryData.setBatteryHealth(battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
            batteryData.setBatteryVoltage((double) battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
            batteryData.setBatteryTemperature(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
            batteryData.setBatteryTechnology(battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
        }
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            batteryData.setChargeCurrent((double) batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
        }
        return batteryData;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("HardwareIds")
    private WifiData collectWifiData(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiData wifiData = new WifiData();
        wifiData.setEnabled(wifiManager.isWifiEnabled());
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && ConnectivityUtils.getActiveConnectionType(context) == ConnectivityUtils.wifiType) {
            wifiData.setSsid(CarrierUtils.getSsid(wifiManager));
            wifiData.setBssid(info.getBSSID());
            wifiData.setFrequency(info.getFrequency());
            wifiData.setHiddenSsid(info.getHiddenSSID());
            int ip = info.getIpAddress();
            wifiData.setIpAddress(InputSanitizer.nullIfAllZeroIp((ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff)));
            wifiData.setLinkSpeed(info.getLinkSpeed());
            wifiData.setMacAddress(info.getMacAddress());
            wifiData.setNetworkId(info.getNetworkId());
            wifiData.setRssi(info.getRssi());
        }
        return wifiData;
    }

    private static String connectionTypeName(int type) {
        if (type == ConnectivityUtils.unknownType) {
            return null;
        }
        if (type == android.net.ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (type == android.net.ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return "ETHERNET";
    }

    private static String phoneTypeName(int phoneType) {
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
            default:
                return "NONE";
        }
    }

    /**
     * The SIM of the given slot with its current network data, or the first SIM when no SIM sits in
     * that slot (null only if nothing could be collected).
     */
    public SimInfo getTestForSimSlot(Context context, int simSlotIndex) {
        List<SimInfo> sims = collectNetworkData(context, EventTrigger.ON_SPEED_TEST, null);
        for (SimInfo sim : sims) {
            if (sim.getSimSlotIndex() != null && sim.getSimSlotIndex() == simSlotIndex) {
                return sim;
            }
        }
        return sims.isEmpty() ? null : sims.get(0);
    }

    /**
     * The current position. Without location permission the result carries only the error code
     * -4002.
     */
    public void getLocationData(Context context, String locationPrecision, LocationCallback callback) {
        if (!PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                && !PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            callback.onLocation(LocationInfo.fromError(-4002));
            return;
        }
        LocationFactory.getInstance().getLocationManager(context)
                .requestLocation(context, (c, location) -> callback.onLocation(LocationInfo.from(location)));
    }

    // </editor-fold>

    // <editor-fold desc="Capturing and saving">

    /**
     * Takes a snapshot of all subscriptions now. A serving cell that differs from the one stored for
     * the subscription is saved as an ON_CELL_CHANGE test. The callback (may be null) gets the
     * snapshot in every case, for the caller to record its own event from.
     */
    public void checkForChangeNow(Context context, Long time, TestCaptureCallback callback) {
        executor.execute(() -> {
            TestData snapshot = null;
            try {
                PrefModel prefs = PrefModel.getInstance(context);
                prefs.setLastTimeCheckForChange(System.currentTimeMillis());
                snapshot = createTestData(context, EventTrigger.ON_CELL_CHANGE);
                if (time != null) {
                    snapshot.setTestTimestamp(time);
                }
                List<SimInfo> sims = collectNetworkData(context, EventTrigger.ON_CELL_CHANGE, null);
                snapshot.setSubTests(sims);
                for (SimInfo sim : sims) {
                    String gcid = sim.getServiceData() != null ? sim.getServiceData().getGlobalCellId() : null;
                    String previous = prefs.getPreviousGcid(sim.getSubscriptionId());
                    if (gcid != null && previous != null && !previous.isEmpty() && !gcid.equals(previous)
                            && !ConfigurationManager.getInstance().getExcludedTriggers().contains(EventTrigger.ON_CELL_CHANGE.toString())
                            && ConfigurationManager.getInstance().shouldCollect(sim.getSimSlotIndex() != null ? sim.getSimSlotIndex() : 0)) {
                        CCLog.i(context, LOGTAG, "Cell changed: " + previous + " -> " + gcid);
                        TestData change = new TestData(snapshot);
                        change.setSubTests(new ArrayList<>(Collections.singletonList(new SimInfo(sim))));
                        saveTest(context, change);
                    }
                    if (gcid != null) {
                        prefs.setPreviousGcid(sim.getSubscriptionId(), gcid);
                    }
                }
            } catch (Throwable t) {
                CCLog.e(context, LOGTAG, "checkForChangeNow ERROR", t);
            }
            if (callback != null) {
                TestData captured = snapshot;
                callbacks.execute(() -> callback.onCaptured(captured));
            }
        });
    }

    /**
     * Builds the test of an event (all subscriptions, stamped now) without saving it.
     */
    public void captureEvent(Context context, EventTrigger eventTrigger, TestCaptureCallback callback) {
        executor.execute(() -> {
            TestData testData = null;
            try {
                testData = createTestData(context, eventTrigger);
                testData.setSubTests(collectNetworkData(context, eventTrigger, null));
            } catch (Throwable t) {
                CCLog.e(context, LOGTAG, "captureEvent ERROR", t);
            }
            if (callback != null) {
                TestData captured = testData;
                callbacks.execute(() -> callback.onCaptured(captured));
            }
        });
    }

    /**
     * Saves a test of the trigger taken at time. A null testData is collected now. The position is
     * attached, a ping is added when the configuration asks for one on this trigger, and with
     * sendNow the stored tests are sent right after (a trigger turned off in the configuration is not
     * saved). The callback (may be null) gets the test.
     */
    public void captureTestData(Context context, long time, TestData testData, EventTrigger eventTrigger,
                                boolean sendNow, TestCaptureCallback callback) {
        TestData data = testData != null ? new TestData(testData) : null;
        executor.execute(() -> {
            TestData toSave = data;
            try {
                if (toSave == null) {
                    toSave = createTestData(context, eventTrigger);
                    toSave.setSubTests(collectNetworkData(context, eventTrigger, null));
                }
                toSave.setTestTimestamp(time);
                toSave.setEventType(eventTrigger.toString());
                if (toSave.getInstanceId() == null) {
                    toSave.setInstanceId(PrefModel.getInstance(context).getInstanceId());
                }
                if (toSave.getLocationData() == null) {
                    Location location = LocationFactory.getInstance().getLocationManager(context).getLastLocation(context);
                    toSave.setLocationData(LocationInfo.from(location));
                }
                if (toSave.getSpeedTestData() == null
                        && ConfigurationManager.getInstance().pingAllowedForTestType(eventTrigger, context)) {
                    toSave.setSpeedTestData(ping(context));
                }
                if (ConfigurationManager.getInstance().getExcludedTriggers().contains(eventTrigger.toString())) {
                    CCLog.d(context, LOGTAG, "Trigger " + eventTrigger + " is turned off, test not saved.");
                } else {
                    saveTest(context, toSave);
                    if (sendNow) {
                        SendTestManager.getInstance().sendTests(context, false, null);
                    }
                }
            } catch (Throwable t) {
                CCLog.e(context, LOGTAG, "captureTestData ERROR", t);
            }
            if (callback != null) {
                TestData captured = toSave;
                callbacks.execute(() -> callback.onCaptured(captured));
            }
        });
    }

    /**
     * Saves a speed or latency test result. A null simInfo takes all subscriptions.
     */
    public void saveSpeedTest(Context context, String locationMode, EventTrigger eventTrigger, SpeedTestData speedTestData,
                              SimInfo simInfo, boolean sendNow, TestCaptureCallback callback) {
        executor.execute(() -> {
            TestData testData = createTestData(context, eventTrigger);
            List<SimInfo> sims = new ArrayList<>();
            if (simInfo != null) {
                sims.add(simInfo);
            } else {
                sims.addAll(collectNetworkData(context, eventTrigger, null));
            }
            testData.setSubTests(sims);
            testData.setSpeedTestData(speedTestData);
            if (locationMode != null) {
                CCLog.d(context, LOGTAG, "Speed test saved in location mode " + locationMode);
            }
            captureTestData(context, testData.getTestTimestamp(), testData, eventTrigger, sendNow, callback);
        });
    }

    /**
     * Runs on the capture thread: waits for the ping so the test is saved with it.
     */
    private SpeedTestData ping(Context context) {
        final SpeedTestData[] result = new SpeedTestData[1];
        CountDownLatch latch = new CountDownLatch(1);
        new PingManager(context).startNativePing(ConfigurationManager.getInstance().getPingTestOnServer(),
                ConfigurationManager.getInstance().getPacketLossTestCount(), 800L, data -> {
                    result[0] = data;
                    latch.countDown();
                });
        try {
            latch.await(60, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            CCLog.w(context, LOGTAG, "Ping interrupted");
        }
        return result[0];
    }

    private void saveTest(Context context, TestData testData) {
        // Saved as not sent yet (status 0): SendTestManager reads only those, and marks them sent.
        testData.setTestStatus(0);
        testData.truncateFields();
        InputSanitizer.clampSpeeds(testData);
        CountDownLatch saved = new CountDownLatch(1);
        testDao.findMatching(context, testData, ids -> {
            CCLog.d(context, LOGTAG, "Test " + testData.getEventType() + " saved with ids " + ids);
            saved.countDown();
        });
        try {
            saved.await();
        } catch (InterruptedException e) {
            CCLog.w(context, LOGTAG, "Saving interrupted");
        }
    }

    // </editor-fold>

    // <editor-fold desc="Drive test">

    /**
     * Starts drive mode with a new drive test id. False without location permission.
     */
    public boolean startDriveTest(Context context) {
        if (!PermissionUtils.hasLocationPermission(context)) {
            CCLog.w(context, LOGTAG, "Drive test not started: no location permission or provider.");
            return false;
        }
        driveTestId = UUID.randomUUID().toString();
        PrefTestModel.getInstance(context).setDriveModeActive(true);
        CCLog.i(context, LOGTAG, "Drive test started: " + driveTestId);
        return true;
    }

    public void stopDriveTest(Context context) {
        PrefTestModel.getInstance(context).setDriveModeActive(false);
        CCLog.i(context, LOGTAG, "Drive test stopped: " + driveTestId);
        driveTestId = null;
    }

    /**
     * Takes one drive test record at a fresh position; the callback follows once it is saved.
     */
    public void createDriveTest(Context context, String locationMode, DriveTestCallback callback) {
        LocationManager locationManager = LocationFactory.getInstance().getLocationManager(context);
        LocationManager.Listener onLocation = (c, location) -> {
            TestData testData = createTestData(context, EventTrigger.ON_DRIVE_TEST);
            testData.setLocationData(LocationInfo.from(location));
            testData.setSubTests(collectNetworkData(context, EventTrigger.ON_DRIVE_TEST, null));
            captureTestData(context, testData.getTestTimestamp(), testData, EventTrigger.ON_DRIVE_TEST, false,
                    saved -> {
                        if (callback != null) {
                            callback.onDriveTestCreated();
                        }
                    });
        };
        if (!locationManager.startHighAccuracySingleUpdate(context, onLocation)) {
            locationManager.requestLocation(context, onLocation);
        }
    }

    // </editor-fold>

    // <editor-fold desc="Sending">

    public void setSendingTestsActive(boolean active) {
        SendTestManager.getInstance().setSendingBatchActive(active);
    }

    /**
     * Sends the stored problem reports (each with its test) and then the stored heartbeats. A report
     * is deleted once the backend has taken it. The callback follows when both are done.
     */
    public void sendReports(Context context, SendCallback callback) {
        reportDao.readAll(context, reports -> {
            List<ReportData> list = reports != null ? reports : new ArrayList<>();
            CountDownLatch latch = new CountDownLatch(list.size());
            CustomerConnectApi api = new CustomerConnectApi();
            for (ReportData report : list) {
                testDao.readById(context, report.getTestId() != null ? report.getTestId() : -1L, test -> {
                    TestSubmitRequest request = new TestSubmitRequest();
                    request.setInstanceId(PrefModel.getInstance(context).getInstanceId());
                    request.setCategory(report.getCategory());
                    request.setIssueTime(report.getTimestamp());
                    request.setComment(report.getComment());
                    request.setDuration(report.getDuration());
                    request.setMobileTest(test);
                    api.reportIssues(request, context, (source, response, error) -> {
                        if (response instanceof BaseResponse && ((BaseResponse) response).isOk()) {
                            reportDao.deleteById(context, report.getId(), deleted -> latch.countDown());
                        } else {
                            CCLog.w(context, LOGTAG, "Report " + report.getId() + " not sent: " + error);
                            latch.countDown();
                        }
                    });
                });
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                CCLog.w(context, LOGTAG, "Sending reports interrupted");
            }
            HeartbeatManager.getInstance().sendHeartbeatsAsync(context, () -> {
                if (callback != null) {
                    callback.onDone();
                }
            });
        });
    }

    // </editor-fold>
}
