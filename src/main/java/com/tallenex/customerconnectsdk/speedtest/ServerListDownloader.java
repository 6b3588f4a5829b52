/*
 * Fetches the speed-test server list with one blocking HTTP GET and parses the XML reply into
 * SpeedTestServer objects. downloadServers opens the connection, checks for status 200 and passes
 * the stream to parseServerList. Each failure path logs and returns null, while a document with no
 * server elements gives an empty list. The Context is held weakly as the application context and
 * is used only for logging.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;
import android.net.TrafficStats;

import com.tallenex.customerconnectsdk.util.CCLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import com.tallenex.customerconnectsdk.util.HostSetting;

/**
 * This class downloads a list of servers that can be tested for performance, from speedtest.net.
 *
 *
 */
class ServerListDownloader {


    /**
     * Held weakly so this object does not keep a Context alive; getContext may then pass null to
     * the logger.
     */
    private WeakReference contextRef;

    private Context getContext(){
        if(contextRef != null){
            return (Context) contextRef.get();
        }
        return null;
    }

    /**
     * Walks pull events to the end of the document; the list is created on START_DOCUMENT, which
     * the parser reports right after setInput, and all other events and tags are skipped.
     */
    private List parseServerList(XmlPullParser parser) throws IOException, XmlPullParserException {


        List servers = null;
        int eventType = parser.getEventType();
        SpeedTestServer currentSpeedTestServer = null;

        while (eventType != XmlPullParser.END_DOCUMENT){

            switch (eventType){

                case XmlPullParser.START_DOCUMENT:
                    servers = new ArrayList();
                    break;

                case XmlPullParser.START_TAG:
                    // Matches server tags regardless of case and reads attributes by position, not
                    // by name, so the feed's attribute order decides which field gets which value;
                    // missing trailing attributes leave those fields unset.
                    if("server".equalsIgnoreCase(parser.getName())){
                        currentSpeedTestServer = new SpeedTestServer();
                        if (parser.getAttributeCount() > 0)
                            currentSpeedTestServer.setUrl(parser.getAttributeValue(0));
                        if (parser.getAttributeCount() > 1)
                            currentSpeedTestServer.setLat(parser.getAttributeValue(1));
                        if (parser.getAttributeCount() > 2)
                            currentSpeedTestServer.setLon(parser.getAttributeValue(2));
                        if (parser.getAttributeCount() > 3)
                            currentSpeedTestServer.setName(parser.getAttributeValue(3));
                        if (parser.getAttributeCount() > 4)
                            currentSpeedTestServer.setCountry(parser.getAttributeValue(4));
                        if (parser.getAttributeCount() > 5)
                            currentSpeedTestServer.setCc(parser.getAttributeValue(5));
                        if (parser.getAttributeCount() > 6)
                            currentSpeedTestServer.setSponsor(parser.getAttributeValue(6));
                        if (parser.getAttributeCount() > 7)
                            currentSpeedTestServer.setId(parser.getAttributeValue(7));
                        if (parser.getAttributeCount() > 8)
                            currentSpeedTestServer.setHost(parser.getAttributeValue(8));
                        // Guards against a parser that never reported START_DOCUMENT; without a
                        // list, the server is dropped.
                        if (servers != null) {
                            servers.add(currentSpeedTestServer);
                        }
                    }
                    break;

            }

            eventType = parser.next();

        }
        return servers;


    }

    ServerListDownloader(Context context) {
        if(context != null){
            contextRef = new WeakReference(context.getApplicationContext());
        }

    }
    public List downloadServers() {

        HttpURLConnection conn = null;
        InputStream streamInput = null;

        // Tags this thread's socket traffic for TrafficStats; the finally block clears the tag so
        // that later work on the same thread is not counted under it.
        TrafficStats.setThreadStatsTag(987654324);
        try {

            URL url = new URL(HostSetting.url("https://c.speedtest.net/speedtest-servers-static.php?threads=") + 4);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connect and read each time out after 10 s; a timeout surfaces as an IOException
            // caught below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            int responseCode = conn.getResponseCode();
            // Any non-200 status returns null here, after the finally block releases the
            // connection.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                CCLog.e(getContext(), "GetServersManager", "HTTP error code: " + responseCode);
                return null;
            }
            streamInput = conn.getInputStream();
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(streamInput, null);
            return parseServerList(parser);

        } catch (XmlPullParserException | IOException xppEx) {
            CCLog.e(getContext(), "GetServersManager", "Xml Parser Error: " + xppEx.getMessage());
        } catch (Exception e) {
            CCLog.e(getContext(), "GetServersManager", "SpeedTestServers ERROR. Error Message: " + e.getMessage());
        } finally {
            TrafficStats.clearThreadStatsTag();
            if (streamInput != null) {
                try {
                    streamInput.close();
                } catch (IOException ee) {
                    CCLog.e(getContext(), "GetServersManager", "Error closing input stream: " + ee.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;

    }


}
