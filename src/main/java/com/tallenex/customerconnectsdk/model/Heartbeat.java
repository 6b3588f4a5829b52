package com.tallenex.customerconnectsdk.model;

/**
 * One heartbeat: the SDK's health at hbTime (service state, last times on Wi-Fi, cellular, power
 * and backend, tests waiting in the database, permissions not granted, backend clock offset), stored
 * in heartbeat_table until it is sent. Times are epoch milliseconds; null means unknown.
 */
public class Heartbeat {

    private transient Long id;
    private String instanceId;
    private Long hbTime;
    private Double latitude;
    private Double longitude;
    private Boolean serviceStateOn;
    private Boolean serviceRestartSuccess;
    private Long lastTimeOnWifi;
    private Long lastTimeOnWifiPower;
    private Long lastTimeOnPower;
    private Long lastTimeOnCellular;
    private Long lastTimeOnCellularPower;
    private Long lastTimeSendingSuccess;
    private Long lastTimeOnBackend;
    private String currentSendingConfig;
    private String ccAppVersion;
    private Integer numberOfTestsInDatabase;
    private Long lastTestTime;
    private String permissionsNotGranted;
    private Long beTimeDifference;
    private Long lastTimeBeTimeDifferenceCheck;
    private Boolean locationServiceOn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public Long getHbTime() {
        return hbTime;
    }

    public void setHbTime(Long hbTime) {
        this.hbTime = hbTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getServiceStateOn() {
        return serviceStateOn;
    }

    public void setServiceStateOn(Boolean serviceStateOn) {
        this.serviceStateOn = serviceStateOn;
    }

    public Boolean getServiceRestartSuccess() {
        return serviceRestartSuccess;
    }

    public void setServiceRestartSuccess(Boolean serviceRestartSuccess) {
        this.serviceRestartSuccess = serviceRestartSuccess;
    }

    public Long getLastTimeOnWifi() {
        return lastTimeOnWifi;
    }

    public void setLastTimeOnWifi(Long lastTimeOnWifi) {
        this.lastTimeOnWifi = lastTimeOnWifi;
    }

    public Long getLastTimeOnWifiPower() {
        return lastTimeOnWifiPower;
    }

    public void setLastTimeOnWifiPower(Long lastTimeOnWifiPower) {
        this.lastTimeOnWifiPower = lastTimeOnWifiPower;
    }

    public Long getLastTimeOnPower() {
        return lastTimeOnPower;
    }

    public void setLastTimeOnPower(Long lastTimeOnPower) {
        this.lastTimeOnPower = lastTimeOnPower;
    }

    public Long getLastTimeOnCellular() {
        return lastTimeOnCellular;
    }

    public void setLastTimeOnCellular(Long lastTimeOnCellular) {
        this.lastTimeOnCellular = lastTimeOnCellular;
    }

    public Long getLastTimeOnCellularPower() {
        return lastTimeOnCellularPower;
    }

    public void setLastTimeOnCellularPower(Long lastTimeOnCellularPower) {
        this.lastTimeOnCellularPower = lastTimeOnCellularPower;
    }

    public Long getLastTimeSendingSuccess() {
        return lastTimeSendingSuccess;
    }

    public void setLastTimeSendingSuccess(Long lastTimeSendingSuccess) {
        this.lastTimeSendingSuccess = lastTimeSendingSuccess;
    }

    public Long getLastTimeOnBackend() {
        return lastTimeOnBackend;
    }

    public void setLastTimeOnBackend(Long lastTimeOnBackend) {
        this.lastTimeOnBackend = lastTimeOnBackend;
    }

    public String getCurrentSendingConfig() {
        return currentSendingConfig;
    }

    public void setCurrentSendingConfig(String currentSendingConfig) {
        this.currentSendingConfig = currentSendingConfig;
    }

    public String getCcAppVersion() {
        return ccAppVersion;
    }

    public void setCcAppVersion(String ccAppVersion) {
        this.ccAppVersion = ccAppVersion;
    }

    public Integer getNumberOfTestsInDatabase() {
        return numberOfTestsInDatabase;
    }

    public void setNumberOfTestsInDatabase(Integer numberOfTestsInDatabase) {
        this.numberOfTestsInDatabase = numberOfTestsInDatabase;
    }

    public Long getLastTestTime() {
        return lastTestTime;
    }

    public void setLastTestTime(Long lastTestTime) {
        this.lastTestTime = lastTestTime;
    }

    public String getPermissionsNotGranted() {
        return permissionsNotGranted;
    }

    public void setPermissionsNotGranted(String permissionsNotGranted) {
        this.permissionsNotGranted = permissionsNotGranted;
    }

    public Long getBeTimeDifference() {
        return beTimeDifference;
    }

    public void setBeTimeDifference(Long beTimeDifference) {
        this.beTimeDifference = beTimeDifference;
    }

    public Long getLastTimeBeTimeDifferenceCheck() {
        return lastTimeBeTimeDifferenceCheck;
    }

    public void setLastTimeBeTimeDifferenceCheck(Long lastTimeBeTimeDifferenceCheck) {
        this.lastTimeBeTimeDifferenceCheck = lastTimeBeTimeDifferenceCheck;
    }

    public Boolean getLocationServiceOn() {
        return locationServiceOn;
    }

    public void setLocationServiceOn(Boolean locationServiceOn) {
        this.locationServiceOn = locationServiceOn;
    }

    @Override
    public String toString() {
        return "Heartbeat{" +
                "id=" + id +
                ", instanceId='" + instanceId + "'" +
                ", hbTime=" + hbTime +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", serviceStateOn=" + serviceStateOn +
                ", serviceRestartSuccess=" + serviceRestartSuccess +
                ", lastTimeOnWifi=" + lastTimeOnWifi +
                ", lastTimeOnWifiPower=" + lastTimeOnWifiPower +
                ", lastTimeOnPower=" + lastTimeOnPower +
                ", lastTimeOnCellular=" + lastTimeOnCellular +
                ", lastTimeOnCellularPower=" + lastTimeOnCellularPower +
                ", lastTimeSendingSuccess=" + lastTimeSendingSuccess +
                ", lastTimeOnBackend=" + lastTimeOnBackend +
                ", currentSendingConfig='" + currentSendingConfig + "'" +
                ", ccAppVersion='" + ccAppVersion + "'" +
                ", numberOfTestsInDatabase=" + numberOfTestsInDatabase +
                ", lastTestTime=" + lastTestTime +
                ", permissionsNotGranted='" + permissionsNotGranted + "'" +
                ", beTimeDifference=" + beTimeDifference +
                ", lastTimeBeTimeDifferenceCheck=" + lastTimeBeTimeDifferenceCheck +
                ", locationServiceOn=" + locationServiceOn +
                '}';
    }
}
