package com.tallenex.customerconnectsdk.model;

import android.location.Location;
import android.os.Build;

import com.tallenex.customerconnectsdk.util.InputSanitizer;

/**
 * The position attached to a test: coordinates, altitude, accuracies, fix time and provider. When
 * no usable position exists the coordinates stay null and errorCode may hold the SDK error code
 * (for example "-4002" when location permission is missing).
 */
public class LocationInfo {

    private String provider;
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private Double locationAccuracy;
    private Double verticalLocationAccuracy;
    private Long locationTimestamp;
    private String errorCode;

    public LocationInfo() {
    }

    public LocationInfo(LocationInfo other) {
        this.provider = other.provider;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.altitude = other.altitude;
        this.locationAccuracy = other.locationAccuracy;
        this.verticalLocationAccuracy = other.verticalLocationAccuracy;
        this.locationTimestamp = other.locationTimestamp;
        this.errorCode = other.errorCode;
    }

    /**
     * Copies a platform location after passing it through InputSanitizer (implausible coordinates,
     * times and accuracies are dropped). A null or implausible location gives an empty LocationInfo.
     */
    public static LocationInfo from(Location location) {
        LocationInfo info = new LocationInfo();
        Location valid = InputSanitizer.validLocation(location);
        if (valid != null) {
            info.provider = valid.getProvider();
            info.latitude = valid.getLatitude();
            info.longitude = valid.getLongitude();
            info.altitude = valid.hasAltitude() ? valid.getAltitude() : null;
            info.locationAccuracy = InputSanitizer.getValidAccuracy(valid);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && valid.hasVerticalAccuracy()) {
                info.verticalLocationAccuracy = (double) valid.getVerticalAccuracyMeters();
            }
            info.locationTimestamp = InputSanitizer.sanitizeLocationTime(valid);
        }
        return info;
    }

    /**
     * A location that only carries an error code.
     */
    public static LocationInfo fromError(int errorCode) {
        LocationInfo info = new LocationInfo();
        info.errorCode = String.valueOf(errorCode);
        return info;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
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

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(Double locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public Double getVerticalLocationAccuracy() {
        return verticalLocationAccuracy;
    }

    public void setVerticalLocationAccuracy(Double verticalLocationAccuracy) {
        this.verticalLocationAccuracy = verticalLocationAccuracy;
    }

    public Long getLocationTimestamp() {
        return locationTimestamp;
    }

    public void setLocationTimestamp(Long locationTimestamp) {
        this.locationTimestamp = locationTimestamp;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * The latitude as text, or the error code when there is no latitude.
     */
    public String latitudeOrErrorCode() {
        return latitude != null ? String.valueOf(latitude) : errorCode;
    }

    /**
     * The longitude as text, or the error code when there is no longitude.
     */
    public String longitudeOrErrorCode() {
        return longitude != null ? String.valueOf(longitude) : errorCode;
    }

    public void truncateFields() {
        provider = InputSanitizer.trimToLength(provider, 40);
    }

    @Override
    public String toString() {
        return "LocationInfo{provider='" + provider + "', latitude=" + latitude + ", longitude=" + longitude
                + ", altitude=" + altitude + ", locationAccuracy=" + locationAccuracy + ", verticalLocationAccuracy="
                + verticalLocationAccuracy + ", locationTimestamp=" + locationTimestamp + ", errorCode=" + errorCode + '}';
    }
}
