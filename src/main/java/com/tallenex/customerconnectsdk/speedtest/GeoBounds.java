/*
 * Turns a center point and a radius in meters into a latitude/longitude box; the constructor
 * computes two angular offsets once, and the edge getters add or subtract them.
 */
package com.tallenex.customerconnectsdk.speedtest;

/**
 * Geographic Bounds
 *
 */
public class GeoBounds {

    /**
     * Radius (in m)
     */
    private final int radius;

    /**
     * Epicenter Latitude
     */
    private final double latitude;

    /**
     * Epicenter Longitude
     */
    private final double longitude;

    private final double latitudeDelta;
    private final double longitudeDelta;

    public GeoBounds(double latitude, double longitude, int radius) {

        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;

        final int EARTH_RADIUS = 6378137; // WGS84 equatorial radius in meters
        // Circles of latitude shrink by cos(latitude), so the same distance spans more degrees of
        // longitude toward the poles.
        double longitudeRadius = EARTH_RADIUS * Math.cos( latitude * Math.PI / 180.0 );
        double latitudeRadius = EARTH_RADIUS;

        // Radius divided by Earth radius gives radians, and times 180/π gives degrees, then the
        // result is halved: 1000 m gives about 0.0090°, halved to 0.0045°.
        latitudeDelta = 180 * (radius / latitudeRadius) / Math.PI / 2;
        longitudeDelta = 180 * (radius / longitudeRadius) / Math.PI / 2;
    }

    public int getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getNorth() {
        return latitude + latitudeDelta;
    }
    public double getEast() {
        return longitude + longitudeDelta;
    }
    public double getSouth() {
        return latitude - latitudeDelta;
    }
    public double getWest() {
        return longitude - longitudeDelta;
    }

}
