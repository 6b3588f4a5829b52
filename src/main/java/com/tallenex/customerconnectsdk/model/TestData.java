/*
 * Bundles the results of one test event: identifiers and a timestamp, device, location, battery,
 * Wi-Fi and speed-test objects, and a list of per-SIM SimInfo entries. It is a Gson bean.
 * truncateFields cascades length caps into the nested objects, and the copy constructor rebuilds
 * each nested object through that object's own copy constructor. Equality and hashing rest only on
 * eventType and testTimestamp, and both describing methods format testTimestamp as a date.
 */
package com.tallenex.customerconnectsdk.model;

import com.tallenex.customerconnectsdk.util.DateFormats;
import com.tallenex.customerconnectsdk.util.InputSanitizer;
import com.tallenex.customerconnectsdk.util.LineSeparatorHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TestData {

    private Long id;
    @SerializedName("instanceId")
    private String instanceId;
    @SerializedName("eventType")
    private String eventType;
    @SerializedName("testTimestamp")
    private Long testTimestamp;
    @SerializedName("ccAppVersion")
    private String ccAppVersion;
    @SerializedName("device")
    private DeviceInfo device;
    @SerializedName("deviceTest")
    private DeviceData deviceTest;
    @SerializedName("locationData")
    private LocationInfo locationData;
    @SerializedName("batteryData")
    private BatteryData batteryData;
    /**
     * A raw list whose elements the casts throughout this class expect to be SimInfo; any other
     * element type fails with ClassCastException when copied, summarized or truncated.
     */
    private List subTests = new ArrayList();

    @SerializedName("wifiData")
    private WifiData wifiData;

    @SerializedName("speedTestData")
    private SpeedTestData speedTestData;

    /**
     * Starts at -1 rather than null until setTestStatus is called, and the copy constructor
     * carries it over unchanged.
     */
    private Integer testStatus = -1;

    @SerializedName("driveTestId")
    private String driveTestId;

    @SerializedName("packageName")
    private String packageName;


    public TestData() {
    }

    /**
     * Helper method used by the copy constructor.
     * @param subTests the list containing individual sims data
     * @return a new list holding a copy of each provided subtest
     */
    private List copySubTests(List subTests) {
        // A null source list yields an empty list, not null, so a copied TestData starts with a
        // non-null list. Each element is cast to SimInfo and replaced by a new SimInfo built from
        // it, so the copy shares no SimInfo instance with the source.
        List copy = new ArrayList();
        if (subTests != null) {
            for (Object subTest : subTests) {
                SimInfo simInfo = (SimInfo) subTest;
                copy.add(new SimInfo(simInfo));
            }
        }
        return copy;
    }
    public void setTestTimestamp(Long testTimestamp){
        this.testTimestamp = testTimestamp;
    }
    public void setEventType(String eventType){
        this.eventType = eventType;
    }
    public void setInstanceId(String instanceId){
        this.instanceId = instanceId;
    }
    public String getDriveTestId(){
        return this.driveTestId;
    }
    public void setSubTests(List subTests){
        this.subTests = subTests;
    }
    public DeviceInfo getDevice(){
        return this.device;
    }
    public DeviceData getDeviceTest(){
        return this.deviceTest;
    }
    public void setPackageName(String packageName){
        this.packageName = packageName;
    }
    public String getCcAppVersion(){
        return this.ccAppVersion;
    }



    /**
     * src must be non-null, because its fields are read directly. Strings and boxed values are
     * copied by reference, while each nested object is rebuilt through its own copy constructor
     * and a null nested object stays null. The copy therefore holds new nested instances rather
     * than those of src.
     */
    public TestData( TestData src ) {
        this.id = src.id;
        this.instanceId = src.instanceId;
        this.eventType = src.eventType;
        this.testTimestamp = src.testTimestamp;
        this.ccAppVersion = src.ccAppVersion;
        this.device = src.device != null ? new DeviceInfo(src.device) : null;
        this.deviceTest = src.deviceTest != null ? new DeviceData(src.deviceTest) : null;
        this.locationData = src.locationData != null? new LocationInfo(src.locationData) : null ;
        this.batteryData = src.batteryData != null ? new BatteryData(src.batteryData) : null;
        this.subTests = copySubTests(src.subTests);
        this.wifiData = src.wifiData != null ? new WifiData(src.wifiData) : null;
        this.speedTestData = src.speedTestData != null ? new SpeedTestData(src.speedTestData) : null;
        this.testStatus = src.testStatus;
        this.driveTestId = src.driveTestId;
        this.packageName = src.packageName;
    }

    public void setId(Long id){
        this.id = id;
    }

    public void setDriveTestId(String driveTestId){
        this.driveTestId = driveTestId;
    }

    public void setDeviceTest(DeviceData deviceTest){
        this.deviceTest = deviceTest;
    }

    public void setTestStatus(Integer testStatus){
        this.testStatus = testStatus;
    }

    public void setCcAppVersion(String ccAppVersion){
        this.ccAppVersion = ccAppVersion;
    }

    public void setDevice(DeviceInfo device){
        this.device = device;
    }

    public void setLocationData(LocationInfo locationData){
        this.locationData = locationData;
    }
    
    public BatteryData getBatteryData(){
        return this.batteryData;
    }

    public void setBatteryData(BatteryData batteryData){
        this.batteryData = batteryData;
    }

    public void setWifiData(WifiData wifiData){
        this.wifiData = wifiData;
    }

    public void setSpeedTestData(SpeedTestData speedTestData){
        this.speedTestData = speedTestData;
    }


    /**
     * Lists the subscription id of each SimInfo, each followed by a space, inside brackets; for
     * two entries with ids 3 and 7 the result is "[3 7 ]". A null or empty list yields an empty
     * string, not "[]".
     */
    private String subTestSummary(){
        StringBuilder sb = new StringBuilder();

        if ( this.subTests != null && !this.subTests.isEmpty() ) {
            sb.append( "[" );
            Iterator it = this.subTests.iterator();
            while ( it.hasNext() ) {
                SimInfo sim = (SimInfo) it.next();
                sb.append( sim.getSubscriptionId() );
                sb.append( " " );
            }
            sb.append( "]" );
        }
        return sb.toString();
    }



    /**
     * Two objects are equal when their eventType and testTimestamp match, with null matching null.
     * id, the device data and the sub-tests are ignored, so two different payloads for the same
     * event at the same instant compare equal. The getClass check keeps a subclass instance from
     * ever equalling a plain TestData.
     */
    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        TestData testData = (TestData) o;

        if ( eventType != null ? !eventType.equals( testData.eventType ) : testData.eventType != null ) return false;
        return testTimestamp != null ? testTimestamp.equals( testData.testTimestamp ) : testData.testTimestamp == null;

    }

    public String getEventType() {
        return eventType;
    }

    public Long getId() {
        return id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps hashCode consistent with it; for
        // example, when both are null the result is 31 * 0 + 0 = 0.
        int result = eventType != null ? eventType.hashCode() : 0;
        result = 31 * result + (testTimestamp != null ? testTimestamp.hashCode() : 0);
        return result;
    }

    public LocationInfo getLocationData() {
        return locationData;
    }

    /**
     * Returns the live raw list through a typed List<SimInfo> with no check, so callers edit this
     * object's sub-tests directly.
     */
    public List<SimInfo> getSubTests() {
        return subTests;
    }

    public String getPackageName() {
        return packageName;
    }

    public SpeedTestData getSpeedTestData() {
        return speedTestData;
    }

    public Integer getTestStatus() {
        return testStatus;
    }

    public Long getTestTimestamp() {
        return testTimestamp;
    }

    public WifiData getWifiData() {
        return wifiData;
    }

    /**
     * Unlike toString, this prints every field and puts each SimInfo on its own line under the
     * label networkData; a null or empty list prints as "[]". testTimestamp must be non-null,
     * because it is unboxed to build the Date.
     */
    public String describeAll(){
        StringBuilder sb = new StringBuilder();

        if ( this.subTests != null && !this.subTests.isEmpty() ) {
            sb.append( "[" );
            Iterator it = this.subTests.iterator();
            while ( it.hasNext() ) {
                sb.append( LineSeparatorHolder.getLineSeparator() );
                SimInfo sim = (SimInfo) it.next();
                sb.append( sim );
            }
            sb.append( "]" );
        }
        else{
            sb.append( "[" );
            sb.append( "]" );
        }

        return "TestData{" +
                "id=" + id +
                ", instanceId='" + instanceId + '\'' +
                ", eventType='" + eventType + '\'' +
                ", testTimestamp=" + DateFormats.timestampFormat.format( new Date( testTimestamp ) ) +
                ", ccAppVersion='" + ccAppVersion + '\'' + LineSeparatorHolder.getLineSeparator() +
                ", device=" + device + LineSeparatorHolder.getLineSeparator() +
                ", deviceTest=" + deviceTest + LineSeparatorHolder.getLineSeparator() +
                ", locationData=" + locationData + LineSeparatorHolder.getLineSeparator() +
                ", batteryData=" + batteryData + LineSeparatorHolder.getLineSeparator() +
                ", networkData=" + sb + LineSeparatorHolder.getLineSeparator() +
                ", wifiData=" + wifiData + LineSeparatorHolder.getLineSeparator() +
                ", speedTestData=" + speedTestData + LineSeparatorHolder.getLineSeparator() +
                ", testStatus=" + testStatus +
                ", driveTestId='" + driveTestId + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    /**
     * Caps instanceId at 22, driveTestId at 40 and ccAppVersion at 100 characters, then asks each
     * non-null nested object to trim itself. Battery data and device-test data use their own
     * methods, truncateTechnology and truncateActiveApp.
     */
    public void truncateFields() {
        this.instanceId = InputSanitizer.trimToLength(this.instanceId, 22);
        this.driveTestId = InputSanitizer.trimToLength(this.driveTestId, 40);
        this.ccAppVersion = InputSanitizer.trimToLength(this.ccAppVersion, 100);

        // Null entries in the sub-test list are skipped, but an entry that is not a SimInfo still
        // fails the cast.
        if (this.getSubTests() != null) {
            for (Object item : this.getSubTests()) {
                SimInfo simObj = ((SimInfo) item);
                if (simObj != null) {
                    simObj.truncateFields();
                }
            }
        }

        if (this.device != null) {
            this.device.truncateFields();
        }

        if (this.batteryData != null) {
            this.batteryData.truncateTechnology();
        }

        if (this.deviceTest != null) {
            this.deviceTest.truncateActiveApp();
        }

        if (this.wifiData != null) {
            this.wifiData.truncateFields();
        }

        if(this.locationData != null) {
            this.locationData.truncateFields();
        }
    }

    @Override
    public String toString() {

        // screenOn is null when there is no deviceTest, so toString works without device-test
        // data.
        Boolean screenOn = deviceTest != null ? deviceTest.getScreenOn() : null;

        // A short one-line form that shows only the sub-test ids, eventType, the formatted
        // testTimestamp and screenOn; as in describeAll, testTimestamp must be non-null here.
        return "TestData{" +
                "subId=" + this.subTestSummary() +
                " eventType='" + eventType + '\'' +
                ", testTimestamp=" + DateFormats.timestampFormat.format( new Date( testTimestamp ) ) +
                ", screenOn=" + screenOn +
                '}';
    }
}
