/*
 * Mutable holder for one speed test server entry, filled through setters, with parseHost deriving
 * the host from the URL. Only name, url and host have getters; the other fields are read only by
 * toString.
 */
package com.tallenex.customerconnectsdk.speedtest;

public class SpeedTestServer {

    private String url;
    private String lat;
    private String lon;
    private String name;
    private String country;
    private String cc;
    private String sponsor;
    private String id;
    private String host;


    public SpeedTestServer(){
    }



    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getHost() {
        return host;
    }

    public String parseHost() {
        if (url != null) {
            int hostIndex = url.indexOf("//");

            if (hostIndex != -1 && hostIndex + 2 < url.length() - 1) {
                host = url.substring(hostIndex + 2);
                if (host.contains("/")) {
                    host = host.substring(0, host.indexOf("/"));
                }
            }
        }

        // Fall back to the url if no host could be parsed
        if (host == null) {
            // Reached only when host is still null, so a value from setHost or an earlier parse is
            // kept when parsing is skipped; with a null url the result stays null.
            host = url;
        }
        
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Server{" +
                "url='" + url + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                ", cc='" + cc + '\'' +
                ", sponsor='" + sponsor + '\'' +
                ", id='" + id + '\'' +
                ", host='" + host + '\'' +
                '}';
    }
}
