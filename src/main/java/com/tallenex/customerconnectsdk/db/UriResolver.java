/*
 * Holds the integer route codes used by CCContentProvider's UriMatcher and builds content URIs for
 * the collection and control routes, all under one authority taken from the app's package name.
 * getInstance returns one eagerly created instance. Its authority is cached on the first call with
 * a non-null context, and getContentAuthority appends ".nspirecontentprovider" to it. The provider
 * registers its routes under that same value, so URIs built here match there.
 */
package com.tallenex.customerconnectsdk.db;

import android.content.Context;
import android.net.Uri;

import com.tallenex.customerconnectsdk.util.CCLog;

/**
 * Resolves the content provider authority from the calling application's package name
 * and builds the URIs served by the content provider.
 */
public class UriResolver {

    /**
     * Cached package name. It stays null until getAuthority is called with a non-null context.
     */
    private String authority = null;

    /**
     * Codes passed to UriMatcher.addURI and returned by match, so each must stay distinct. Each
     * row code is its collection code plus one, e.g. 700 and 701.
     */
    public static final int CCCP_URI_TYPE_DELETE_ALL = 9;
    public static final int CCCP_URI_TYPE_TEST = 10;
    public static final int CCCP_URI_TYPE_TEST_ROW = 11;
    public static final int CCCP_URI_TYPE_NEIGHBOURING_CELLS = 300;
    public static final int CCCP_URI_TYPE_NEIGHBOURING_CELL_ROW = 301;
    public static final int CCCP_URI_TYPE_NEIGHBOURING_WIFI = 1900;
    public static final int CCCP_URI_TYPE_NEIGHBOURING_WIFI_ROW = 1901;
    public static final int CCCP_URI_TYPE_RAW_QUERY = 1500;
    public static final int CCCP_URI_TYPE_REPORT = 700;
    public static final int CCCP_URI_TYPE_REPORT_ROW = 701;
    public static final int CCCP_URI_TYPE_HEARTBEAT = 1700;
    public static final int CCCP_URI_TYPE_HEARTBEAT_ROW = 1701;
    public static final int CCCP_URI_TYPE_RECENT_SPEED_TEST = 1800;
    public static final int CCCP_URI_TYPE_CLOSE_DATABASE = 2000;

    private static final UriResolver INSTANCE = new UriResolver();

    public static UriResolver getInstance() {
        return INSTANCE;
    }

    public String getAuthority(Context context) {
        // Once cached, the context argument is ignored on later calls.
        if (authority != null) return authority;

        // Takes the package from the application context, so any context of the same app yields
        // the same authority.
        if (context != null)
            authority = context.getApplicationContext().getPackageName();

        // The log shows the full content authority, while the method returns only the package
        // name.
        CCLog.i(context, "CCUriResolver", "CCURIRESOLVER  AUTHORITY: " + authority  + ".nspirecontentprovider");

        return authority;
    }

    public Uri buildUri(Context context, int uriType) {
        switch (uriType) {
            case CCCP_URI_TYPE_DELETE_ALL:
                return Uri.parse("content://" + getContentAuthority(context) + "/deleteAll");
            case CCCP_URI_TYPE_TEST:
                return Uri.parse("content://" + getContentAuthority(context) + "/test");
            case CCCP_URI_TYPE_NEIGHBOURING_CELLS:
                return Uri.parse("content://" + getContentAuthority(context) + "/neighbourCell");
            case CCCP_URI_TYPE_NEIGHBOURING_WIFI:
                return Uri.parse("content://" + getContentAuthority(context) + "/neighbourWiFi");
            case CCCP_URI_TYPE_RAW_QUERY:
                return Uri.parse("content://" + getContentAuthority(context) + "/rawQuery");
            case CCCP_URI_TYPE_REPORT:
                return Uri.parse("content://" + getContentAuthority(context) + "/report");
            case CCCP_URI_TYPE_HEARTBEAT:
                return Uri.parse("content://" + getContentAuthority(context) + "/heartbeat");
            case CCCP_URI_TYPE_RECENT_SPEED_TEST:
                return Uri.parse("content://" + getContentAuthority(context) + "/recentSpeedTest");
            case CCCP_URI_TYPE_CLOSE_DATABASE:
                return Uri.parse("content://" + getContentAuthority(context) + "/closeDB");
            default:
                return null;
        }
    }

    /**
     * Returns the full name of the content provider including the authority
     *
     * @return full name of content provider for URI use
     */
    public String getContentAuthority(Context context) {
        // With a null context and nothing cached, getAuthority returns null, and string
        // concatenation then yields "null.nspirecontentprovider".
        return getAuthority(context) + ".nspirecontentprovider";
    }
}
