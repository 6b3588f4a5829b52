/*
 * Converts a TestData into the flat event JSON sent to the server, acting as a Gson serializer for
 * that type. The result has top-level identifiers plus three nested objects: device, deviceTest
 * and serviceTest. Each nested object starts as Gson's own serialization of one model object.
 * Fields from the location, battery, speed test, Wi-Fi, SIM and earlier cell data are then copied
 * into it as extra properties. Only the first entry of the subtest list is ever read, and any
 * further subtests are ignored.
 */
package com.tallenex.customerconnectsdk.webservice.adapter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tallenex.customerconnectsdk.model.CellServiceData;
import com.tallenex.customerconnectsdk.model.DeviceData;
import com.tallenex.customerconnectsdk.model.DeviceInfo;
import com.tallenex.customerconnectsdk.model.TestData;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Has no fields, so one instance can serialize any number of TestData objects.
 */
public class EventJsonSerializer implements JsonSerializer<TestData> {

    @Override
    public JsonElement serialize(TestData src, Type typeOfSrc, JsonSerializationContext context) {
        return buildEventJson(src, typeOfSrc, context);
    }

    /**
     * Adds properties directly to the JsonElements that context.serialize returns, then attaches
     * those same elements to a new root object.
     */
    public JsonElement buildEventJson(TestData src, Type typeOfSrc, JsonSerializationContext context){
        JsonObject testEventObj = new JsonObject();

        // SIM identifiers come from the first subtest only. With a null or empty subtest list
        // these keys are left off the root entirely rather than set to null.
        if(src.getSubTests() != null && src.getSubTests().size()>0) {
            testEventObj.addProperty("imsi", src.getSubTests().get(0).getImsi());
            testEventObj.addProperty("iccid", src.getSubTests().get(0).getIccid());
            testEventObj.addProperty("msisdn", src.getSubTests().get(0).getMsisdn());
        }
        // JsonObject.addProperty stores a null value as JsonNull, so these keys are always present
        // in the tree; whether they are written out then depends on the Gson null setting.
        testEventObj.addProperty("instanceId",src.getInstanceId());
        testEventObj.addProperty("eventType",src.getEventType());
        testEventObj.addProperty("testTimestamp",src.getTestTimestamp());
        testEventObj.addProperty("ccAppVersion",src.getCcAppVersion());
        testEventObj.addProperty("driveTestId",src.getDriveTestId());
        testEventObj.addProperty("packageName", src.getPackageName());

        // A null device serializes to JsonNull, which is why the imei step checks isJsonObject
        // before writing into it.
        JsonElement deviceObj = context.serialize(src.getDevice(), DeviceInfo.class);

        if(src.getSubTests() != null && src.getSubTests().size()>0) {
            if (deviceObj.isJsonObject()) {
                JsonObject object = deviceObj.getAsJsonObject();
                // The IMEI from the first subtest is placed inside the device object, not at the
                // root.
                object.addProperty("imei", src.getSubTests().get(0).getImei());
            }
        }

        // Unlike deviceObj, this element goes to getAsJsonObject without a check. If
        // getDeviceTest() is null, it becomes JsonNull and the location, battery or subtest steps
        // throw IllegalStateException. A device test must therefore be present whenever any of
        // those are.
        JsonElement deviceTestObj = context.serialize(src.getDeviceTest(), DeviceData.class);

        // Location fields are flattened into deviceTest; the vertical accuracy is stored under the
        // key verticalAccuracyMeters.
        if (src.getLocationData()!=null) {
            deviceTestObj.getAsJsonObject().addProperty("longitude", src.getLocationData().getLongitude());
            deviceTestObj.getAsJsonObject().addProperty("latitude", src.getLocationData().getLatitude());
            deviceTestObj.getAsJsonObject().addProperty("altitude", src.getLocationData().getAltitude());
            deviceTestObj.getAsJsonObject().addProperty("locationTimestamp", src.getLocationData().getLocationTimestamp());
            deviceTestObj.getAsJsonObject().addProperty("locationAccuracy", src.getLocationData().getLocationAccuracy());
            deviceTestObj.getAsJsonObject().addProperty("verticalAccuracyMeters", src.getLocationData().getVerticalLocationAccuracy());
            deviceTestObj.getAsJsonObject().addProperty("locationProvider", src.getLocationData().getProvider());
        }

        // Battery readings are also flattened into deviceTest, each as its own property.
        if (src.getBatteryData()!=null) {
            deviceTestObj.getAsJsonObject().addProperty("batteryLevel", src.getBatteryData().getBatteryLevel());
            deviceTestObj.getAsJsonObject().addProperty("batteryStatus", src.getBatteryData().getBatteryStatus());
            deviceTestObj.getAsJsonObject().addProperty("powerPlug", src.getBatteryData().getPowerPlug());
            deviceTestObj.getAsJsonObject().addProperty("batteryHealth", src.getBatteryData().getBatteryHealth());
            deviceTestObj.getAsJsonObject().addProperty("batteryVoltage", src.getBatteryData().getBatteryVoltage());
            deviceTestObj.getAsJsonObject().addProperty("batteryTemperature", src.getBatteryData().getBatteryTemperature());
            deviceTestObj.getAsJsonObject().addProperty("batteryTechnology", src.getBatteryData().getBatteryTechnology());
            deviceTestObj.getAsJsonObject().addProperty("chargeType", src.getBatteryData().getChargeType());
            deviceTestObj.getAsJsonObject().addProperty("chargeCurrent", src.getBatteryData().getChargeCurrent());
        }

        JsonElement serviceTestObj;

        // serviceTest starts from the first subtest's cell service data. With no subtests it is an
        // empty object, so speed test and Wi-Fi fields still have somewhere to go. A subtest whose
        // service data is null gives JsonNull here, and the later getAsJsonObject calls would then
        // throw.
        if (src.getSubTests() != null && src.getSubTests().size()>0) {
            serviceTestObj = context.serialize(src.getSubTests().get(0).getServiceData(), CellServiceData.class);
        } else {
            serviceTestObj = new JsonObject();
        }

        // Speed test results are added to serviceTest next to the cell fields.
        if (src.getSpeedTestData()!=null) {
            serviceTestObj.getAsJsonObject().addProperty("ping", src.getSpeedTestData().getPing());
            serviceTestObj.getAsJsonObject().addProperty("downloadSpeed", src.getSpeedTestData().getDownloadSpeed());
            serviceTestObj.getAsJsonObject().addProperty("uploadSpeed", src.getSpeedTestData().getUploadSpeed());
            serviceTestObj.getAsJsonObject().addProperty("jitter", src.getSpeedTestData().getJitter());
            serviceTestObj.getAsJsonObject().addProperty("packetLoss", src.getSpeedTestData().getPacketLoss());
            serviceTestObj.getAsJsonObject().addProperty("speedTestServerAddress", src.getSpeedTestData().getSpeedTestServerAddress());
            serviceTestObj.getAsJsonObject().addProperty("speedTestServerName", src.getSpeedTestData().getSpeedTestServerName());
        }

        if (src.getWifiData()!=null) {
            // Wi-Fi fields carry a wiFi prefix in serviceTest, which also holds the cell fields.
            serviceTestObj.getAsJsonObject().addProperty("wiFiBssid", src.getWifiData().getBssid());
            serviceTestObj.getAsJsonObject().addProperty("wiFiFrequency", src.getWifiData().getFrequency());
            serviceTestObj.getAsJsonObject().addProperty("wiFiHiddenSsid", src.getWifiData().getHiddenSsid());
            serviceTestObj.getAsJsonObject().addProperty("wiFiIpAddress", src.getWifiData().getIpAddress());
            serviceTestObj.getAsJsonObject().addProperty("wiFiLinkSpeed", src.getWifiData().getLinkSpeed());
            serviceTestObj.getAsJsonObject().addProperty("wiFiMacAddress", src.getWifiData().getMacAddress());
            serviceTestObj.getAsJsonObject().addProperty("wiFiNetworkId", src.getWifiData().getNetworkId());
            serviceTestObj.getAsJsonObject().addProperty("wiFiRssi", src.getWifiData().getRssi());
            serviceTestObj.getAsJsonObject().addProperty("wiFiSsid", src.getWifiData().getSsid());
            serviceTestObj.getAsJsonObject().addProperty("wiFiEnabled", src.getWifiData().getEnabled());

            if (src.getWifiData().getAvailableNetworks()!=null) {
                // The available networks are sent as one comma-joined string rather than a JSON
                // array. Entries a and b become "a,b", since TextUtils.join uses each entry's
                // toString. A null list omits the key.
                String availableWiFiNetworksStringArray = TextUtils.join(",",src.getWifiData().getAvailableNetworks());
                serviceTestObj.getAsJsonObject().addProperty("availableWiFiNetworks",availableWiFiNetworksStringArray);
            }

            // Neighbouring networks are instead sent as a real JSON array under neighbouringWiFis,
            // built by serializing the list after converting it to an array. A null list omits the
            // key.
            List<?> wiFiArray = src.getWifiData().getNeighbouringNetworks();
            if (wiFiArray!=null) {
                JsonElement wiFiArrayObj = context.serialize(wiFiArray.toArray(),wiFiArray.toArray().getClass());
                serviceTestObj.getAsJsonObject().add("neighbouringWiFis", wiFiArrayObj);
            }
        }

        // Mobile traffic counters from the first subtest go into deviceTest, not serviceTest.
        if (src.getSubTests() != null && src.getSubTests().size()>0) {
            deviceTestObj.getAsJsonObject().addProperty("rxDataMobile", src.getSubTests().get(0).getRxDataMobile());
            deviceTestObj.getAsJsonObject().addProperty("txDataMobile", src.getSubTests().get(0).getTxDataMobile());
            deviceTestObj.getAsJsonObject().addProperty("txMobileCounter", src.getSubTests().get(0).getTxMobileCounter());
            deviceTestObj.getAsJsonObject().addProperty("rxMobileCounter", src.getSubTests().get(0).getRxMobileCounter());
        }

        if (src.getSubTests() != null && src.getSubTests().size()>0) {
            // SIM slot and operator data from the first subtest go into serviceTest.
            serviceTestObj.getAsJsonObject().addProperty("simMccMnc", src.getSubTests().get(0).getSimMccMnc());
            serviceTestObj.getAsJsonObject().addProperty("simSlotIndex", src.getSubTests().get(0).getSimSlotIndex());
            serviceTestObj.getAsJsonObject().addProperty("defaultNetworkActive", src.getSubTests().get(0).getDefaultNetworkActive());

            // The cell state captured before the test is copied field by field under pre-prefixed
            // keys, next to the service data taken at test time. When it is null, none of the pre
            // fields are sent.
            CellServiceData preCellServiceData = src.getSubTests().get(0).getPreServiceData();

            if (preCellServiceData!=null) {
                serviceTestObj.getAsJsonObject().addProperty("preMcc", preCellServiceData.getMcc());
                serviceTestObj.getAsJsonObject().addProperty("preMnc", preCellServiceData.getMnc());
                serviceTestObj.getAsJsonObject().addProperty("preLac", preCellServiceData.getLac());
                serviceTestObj.getAsJsonObject().addProperty("preTac", preCellServiceData.getTac());
                serviceTestObj.getAsJsonObject().addProperty("preCellId", preCellServiceData.getCellId());
                serviceTestObj.getAsJsonObject().addProperty("preNci", preCellServiceData.getNci());
                serviceTestObj.getAsJsonObject().addProperty("preRssi", preCellServiceData.getRssi());
                serviceTestObj.getAsJsonObject().addProperty("preRscp", preCellServiceData.getRscp());
                serviceTestObj.getAsJsonObject().addProperty("preRoaming", preCellServiceData.getRoaming());
                serviceTestObj.getAsJsonObject().addProperty("preDomesticRoaming", preCellServiceData.getDomesticRoaming());
                serviceTestObj.getAsJsonObject().addProperty("preRilDataTechnology", preCellServiceData.getRilDataTechnology());
                serviceTestObj.getAsJsonObject().addProperty("preRilVoiceTechnology", preCellServiceData.getRilVoiceTechnology());
                serviceTestObj.getAsJsonObject().addProperty("preConnectionType", preCellServiceData.getConnectionType());
                serviceTestObj.getAsJsonObject().addProperty("preNetworkOperatorName", preCellServiceData.getNetworkOperatorName());
                serviceTestObj.getAsJsonObject().addProperty("preGlobalCellId", preCellServiceData.getGlobalCellId());
                serviceTestObj.getAsJsonObject().addProperty("preRxQual", preCellServiceData.getRxQual());
                serviceTestObj.getAsJsonObject().addProperty("preRxLev", preCellServiceData.getRxLev());
                serviceTestObj.getAsJsonObject().addProperty("preEcNo", preCellServiceData.getEcNo());
                serviceTestObj.getAsJsonObject().addProperty("preRsrp", preCellServiceData.getRsrp());
                serviceTestObj.getAsJsonObject().addProperty("preRsrq", preCellServiceData.getRsrq());
                serviceTestObj.getAsJsonObject().addProperty("preSnr", preCellServiceData.getSnr());
                serviceTestObj.getAsJsonObject().addProperty("preCqi", preCellServiceData.getCqi());
                serviceTestObj.getAsJsonObject().addProperty("preCsiRsrp", preCellServiceData.getCsiRsrp());
                serviceTestObj.getAsJsonObject().addProperty("preCsiRsrq", preCellServiceData.getCsiRsrq());
                serviceTestObj.getAsJsonObject().addProperty("preCsiSnr", preCellServiceData.getCsiSnr());
                serviceTestObj.getAsJsonObject().addProperty("preSsRsrp", preCellServiceData.getSsRsrp());
                serviceTestObj.getAsJsonObject().addProperty("preSsRsrq", preCellServiceData.getSsRsrq());
                serviceTestObj.getAsJsonObject().addProperty("preSsSnr", preCellServiceData.getSsSnr());
                serviceTestObj.getAsJsonObject().addProperty("preServiceState", preCellServiceData.getServiceState());

                //array of cells
                if (preCellServiceData.getNeighbouringCells()!=null) {
                    // Neighbouring cells are serialized as a JSON array under
                    // preNeighbouringCellsV2; a null list leaves the key out.
                    JsonElement connectionListArray = context.serialize(preCellServiceData.getNeighbouringCells().toArray(), preCellServiceData.getNeighbouringCells().toArray().getClass());
                    serviceTestObj.getAsJsonObject().add("preNeighbouringCellsV2", connectionListArray);
                }
                serviceTestObj.getAsJsonObject().addProperty("preServiceCollectionTime", preCellServiceData.getServiceCollectionTime());
                serviceTestObj.getAsJsonObject().addProperty("preCellType", preCellServiceData.getCellType());
                serviceTestObj.getAsJsonObject().addProperty("preNetworkDataAge", preCellServiceData.getNetworkDataAge());
            }
        }
        // The three nested elements are attached under fixed keys. A null device or device test
        // appears as a JsonNull value.
        testEventObj.add("device",deviceObj);
        testEventObj.add("deviceTest",deviceTestObj);
        testEventObj.add("serviceTest",serviceTestObj);

        return testEventObj;
    }

}
