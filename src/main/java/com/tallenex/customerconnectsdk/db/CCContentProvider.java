/*
 * Exposes the SDK's SQLite tables (test data, reports, heartbeats, neighbouring cells,
 * neighbouring Wi-Fi and recent speed tests) as a content provider. onCreate fills a UriMatcher
 * with the authority from UriResolver, and each URI is mapped to a table through it. Query,
 * insert, update and delete each first turn the URI into a table name and, for row URIs, the
 * numeric last path segment, and they throw IllegalArgumentException for an unmatched URI before
 * touching the database. All four run under one static lock and take their database from the
 * shared CustomerConnectDbHelper. Failures of the SQL work are caught, logged and recorded rather
 * than rethrown, and SQLiteFullException also calls clearAllData. onCreate must run first because
 * it sets both the matcher routes and dbHelper.
 */
package com.tallenex.customerconnectsdk.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.util.Arrays;
import java.util.HashSet;

import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_CLOSE_DATABASE;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_DELETE_ALL;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_HEARTBEAT;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_HEARTBEAT_ROW;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_NEIGHBOURING_CELLS;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_NEIGHBOURING_CELL_ROW;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_NEIGHBOURING_WIFI;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_NEIGHBOURING_WIFI_ROW;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_RAW_QUERY;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_RECENT_SPEED_TEST;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_REPORT;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_REPORT_ROW;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_TEST;
import static com.tallenex.customerconnectsdk.db.UriResolver.CCCP_URI_TYPE_TEST_ROW;

/**
 * @class     ContentProvider for data that is gathered during CC operation that may need to be
 *            kept persistently
 */
public class CCContentProvider extends ContentProvider {
    private static final String TAG = "CCContentProvider";
    /**
     * Static, so every instance of this provider in the process shares it. Query, insert, update
     * and delete each hold it for their whole body, so database work from different threads runs
     * one call at a time.
     */
    private static final Object lock = new Object();
    /**
     * Starts with no routes. onCreate registers each path against its UriResolver code; before
     * that, match returns NO_MATCH and every operation throws for an unknown URI.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Set in onCreate from CustomerConnectDbHelper.getInstance; every operation opens its database
     * through it.
     */
    private CustomerConnectDbHelper dbHelper;

    /**
     * Utility function to throw an exception if the projection required from
     * the database does not exist
     *
     * @param projection the projection requested, null is acceptable and means all columns
     * @param availableColumns array that holds all available columns
     */
    private void checkProjection(String[] projection, String[] availableColumns)
    {
        // A null projection selects every column, and a null column list skips the check entirely.
        if ((projection != null) && (availableColumns != null)) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumnsSet = new HashSet<>(Arrays.asList(availableColumns));
            // Because both sides are sets, order and duplicates do not matter: {"_id", "_id"}
            // passes, while any name missing from availableColumns throws.
            if (!availableColumnsSet.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Implementation of the delete command for the content provider.
     *
     * @param uri URI of the row to be deleted
     * @param selection the parameters of the where clause
     * @param selectionArgs the selection args that will be substituted for the ? in the selection
     * @return the number of rows deleted
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Taken on top of the method's own monitor, so a delete also waits for queries, inserts
        // and updates running on any instance of the provider.
        synchronized (lock) {
            String id = null;
            String tableName = null;
            int uriType = uriMatcher.match(uri);
            switch (uriType) {
                // deleteAll leaves tableName null. It is handled separately below and never
                // reaches db.delete.
                case CCCP_URI_TYPE_DELETE_ALL:
                    break;
                case CCCP_URI_TYPE_TEST:
                    tableName = "test_data_table";
                    break;
                case CCCP_URI_TYPE_TEST_ROW:
                    // Row routes are registered with "#", so this segment is always digits and can
                    // go straight into the where clause built below.
                    id = uri.getLastPathSegment();
                    tableName = "test_data_table";
                    break;
                case CCCP_URI_TYPE_REPORT:
                    tableName = "report_table";
                    break;
                case CCCP_URI_TYPE_REPORT_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "report_table";
                    break;
                case CCCP_URI_TYPE_HEARTBEAT:
                    tableName = "heartbeat_table";
                    break;
                case CCCP_URI_TYPE_HEARTBEAT_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "heartbeat_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_CELLS:
                    tableName = "neighbouring_cell_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_CELL_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "neighbouring_cell_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_WIFI:
                    tableName = "neighbouring_wifi_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_WIFI_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "neighbouring_wifi_table";
                    break;
                case CCCP_URI_TYPE_RECENT_SPEED_TEST:
                    tableName = "recent_speed_test_table";
                    break;
                default:
                    // Unmatched URIs throw here, outside the try below, so the caller receives the
                    // exception instead of a logged failure.
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            int rowsDeleted = 0;
            // Opened outside the try, so an exception while opening reaches the caller rather than
            // being logged.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                try {
                    // For deleteAll, rowsDeleted stays 0 however much clearAllData removes, and
                    // the request URI is still notified.
                    if (uriType == CCCP_URI_TYPE_DELETE_ALL) {
                        dbHelper.clearAllData(getContext());
                    } else if (id == null) {
                        // Collection routes pass selection and selectionArgs through unchanged. A
                        // null selection deletes every row of the table.
                        rowsDeleted = db.delete(tableName, selection, selectionArgs);
                    } else {
                        // For a row route the id is ANDed with any caller selection. For example,
                        // .../report/42 with "col = ?" becomes "_id==42 and col = ?" with the
                        // caller's args. With an empty selection only "_id==42" is used and the
                        // args are dropped.
                        if (TextUtils.isEmpty(selection)) {
                            rowsDeleted = db.delete(tableName, BaseColumns._ID + "==" + id, null);
                        } else {
                            rowsDeleted = db.delete(tableName, BaseColumns._ID + "==" + id + " and " + selection, selectionArgs);
                        }
                    }

                    // Observers of the request URI are notified even when no row matched. The
                    // checks skip notifying when the provider has no context or resolver.
                    if (getContext() != null && getContext().getContentResolver() != null)
                        getContext().getContentResolver().notifyChange(uri, null);
                } catch (Throwable e) {
                    // A failed delete is logged and recorded rather than rethrown, and the method
                    // returns whatever rowsDeleted held, normally 0.
                    CCLog.e(getContext(), TAG, "THORW:" + e.getMessage());
                    CrashlyticsLogger.recordException(e);
                    // For SQLiteFullException, the helper's clearAllData is called before
                    // returning.
                    if (e instanceof SQLiteFullException) dbHelper.clearAllData(getContext());
                }
            } else {
                // A null database is only logged: nothing is notified and 0 is returned.
                CCLog.e(getContext(), TAG, "CC_CONTENT_PROVIDER CANNOT OPEN WRITABLE DATABASE FOR DELETE URI:" + uri);
            }
            return rowsDeleted;
        }
    }

    /**
     * Returns the mime type of data that will be stored at the corresponding URI
     *
     * @param uri the URI of the piece of data requested
     * @return the corresponding mime type
     */
    @Override
    public String getType(Uri uri) {
        // Runs without the lock because it only reads the matcher. Only table routes have a type,
        // and recentSpeedTest has only a directory type since it has no row route.
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case CCCP_URI_TYPE_TEST:
                return "vnd.android.cursor.dir/test";
            case CCCP_URI_TYPE_TEST_ROW:
                return "vnd.android.cursor.item/test";
            case CCCP_URI_TYPE_REPORT:
                return "vnd.android.cursor.dir/report";
            case CCCP_URI_TYPE_REPORT_ROW:
                return "vnd.android.cursor.item/report";
            case CCCP_URI_TYPE_HEARTBEAT:
                return "vnd.android.cursor.dir/heartbeat";
            case CCCP_URI_TYPE_HEARTBEAT_ROW:
                return "vnd.android.cursor.item/heartbeat";
            case CCCP_URI_TYPE_NEIGHBOURING_CELLS:
                return "vnd.android.cursor.dir/neighbourCell";
            case CCCP_URI_TYPE_NEIGHBOURING_CELL_ROW:
                return "vnd.android.cursor.item/neighbourCell";
            case CCCP_URI_TYPE_NEIGHBOURING_WIFI:
                return "vnd.android.cursor.dir/neighbourWiFi";
            case CCCP_URI_TYPE_NEIGHBOURING_WIFI_ROW:
                return "vnd.android.cursor.item/neighbourWiFi";
            case CCCP_URI_TYPE_RECENT_SPEED_TEST:
                return "vnd.android.cursor.dir/recentSpeedTest";
            default:
                // deleteAll, rawQuery and closeDB have no MIME type and land here together with
                // unmatched URIs.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Inserts a new row into the database using the information provided
     *
     * @param uri the URI with the base path specifying what kind of data to insert
     * @param values the values of the row to be inserted
     * @return the URI corresponding to the row inserted
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Shares the static lock with the other data operations.
        synchronized (lock) {
            Uri result = null;
            String path = null;
            String tableName = null;
            // Only collection routes accept inserts. A row URI such as report/42, or any control
            // route, falls to default and throws.
            int uriType = uriMatcher.match(uri);
            switch (uriType) {
                case CCCP_URI_TYPE_TEST:
                    // path is the same segment the route is registered under in onCreate, and it
                    // is reused to build the returned URI.
                    path = "test";
                    tableName = "test_data_table";
                    break;
                case CCCP_URI_TYPE_REPORT:
                    path = "report";
                    tableName = "report_table";
                    break;
                case CCCP_URI_TYPE_HEARTBEAT:
                    path = "heartbeat";
                    tableName = "heartbeat_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_CELLS:
                    path = "neighbourCell";
                    tableName = "neighbouring_cell_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_WIFI:
                    path = "neighbourWiFi";
                    tableName = "neighbouring_wifi_table";
                    break;
                case CCCP_URI_TYPE_RECENT_SPEED_TEST:
                    path = "recentSpeedTest";
                    tableName = "recent_speed_test_table";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // Unlike delete and update, the database is opened inside the try, so a failure to
            // open is logged and null is returned.
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db == null) {
                    CCLog.e(getContext(), TAG, "CC_CONTENT_PROVIDER CANNOT OPEN WRITABLE DATABASE FOR INSERT URI:" + uri);
                } else {
                    long id = db.insert(tableName, null, values);
                    // SQLiteDatabase.insert returns -1 on failure instead of throwing. That case
                    // is logged, result stays null, and nothing is notified.
                    if (id == -1) {
                        CCLog.e(getContext(), TAG, "ERROR INSERTING ROW. BASEPATH: " + path + " VALUES: " + values);
                    } else {
                        // The returned URI has no scheme or authority, only path and new row id,
                        // e.g. "heartbeat/17", so callers get a relative URI rather than a full
                        // content URI.
                        result = Uri.parse(path + "/" + id);
                        // Only a successful insert notifies, and it notifies the collection URI
                        // passed in, not the new row's URI.
                        if (getContext() != null && getContext().getContentResolver() != null)
                            getContext().getContentResolver().notifyChange(uri, null);
                    }
                }
            } catch (Throwable e) {
                // Exceptions are logged and recorded and null is returned. SQLiteFullException
                // also calls clearAllData.
                CCLog.e(getContext(), TAG, "THORW:" + e.getMessage());
                CrashlyticsLogger.recordException(e);
                if (e instanceof SQLiteFullException) dbHelper.clearAllData(getContext());
            }
            return result;
        }
    }


    /**
     * Called when the content provider is first created. Registers the URIs handled by this provider
     * under the resolved content authority.
     *
     * @return true if the content provider is created successfully
     */
    @Override
    public boolean onCreate() {
        // Any exception from route registration, helper lookup or configuration loading is caught
        // and turned into a false return.
        try {
            // The authority is the app's package name plus ".nspirecontentprovider". Clients build
            // their URIs through the same UriResolver, so both sides agree on it.
            String authority = ( UriResolver.getInstance().getContentAuthority(getContext()) );
            // Each path maps to its UriResolver code. "#" matches only a numeric segment, which is
            // what keeps the ids read with getLastPathSegment numeric.
            uriMatcher.addURI(authority, "deleteAll", CCCP_URI_TYPE_DELETE_ALL);
            uriMatcher.addURI(authority, "test", CCCP_URI_TYPE_TEST);
            uriMatcher.addURI(authority, "test/#", CCCP_URI_TYPE_TEST_ROW);
            uriMatcher.addURI(authority, "neighbourCell", CCCP_URI_TYPE_NEIGHBOURING_CELLS);
            uriMatcher.addURI(authority, "neighbourCell/#", CCCP_URI_TYPE_NEIGHBOURING_CELL_ROW);
            uriMatcher.addURI(authority, "neighbourWiFi", CCCP_URI_TYPE_NEIGHBOURING_WIFI);
            uriMatcher.addURI(authority, "neighbourWiFi/#", CCCP_URI_TYPE_NEIGHBOURING_WIFI_ROW);
            uriMatcher.addURI(authority, "rawQuery", CCCP_URI_TYPE_RAW_QUERY);
            uriMatcher.addURI(authority, "report", CCCP_URI_TYPE_REPORT);
            uriMatcher.addURI(authority, "report/#", CCCP_URI_TYPE_REPORT_ROW);
            uriMatcher.addURI(authority, "heartbeat", CCCP_URI_TYPE_HEARTBEAT);
            uriMatcher.addURI(authority, "heartbeat/#", CCCP_URI_TYPE_HEARTBEAT_ROW);
            uriMatcher.addURI(authority, "recentSpeedTest", CCCP_URI_TYPE_RECENT_SPEED_TEST);
            uriMatcher.addURI(authority, "closeDB", CCCP_URI_TYPE_CLOSE_DATABASE);
            // The helper comes from getInstance, so every provider instance shares the same
            // helper.
            dbHelper = CustomerConnectDbHelper.getInstance(getContext());
            ConfigurationManager.getInstance().loadFromPrefIfNotLoaded(getContext());
        } catch (Throwable e) {
            CCLog.e(getContext(), TAG, "CCContentProvider onCreate ERROR", e);
            CrashlyticsLogger.recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Queries the database and returns a cursor with the requested data
     *
     * @param uri the URI requested to query
     * @param projection the parameters to project into the data
     * @param selection the selection argument
     * @param selectionArgs the selected arguments
     * @param sortOrder the sort of responses
     * @return a Cursor with the requested data points
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Shares the static lock with insert, update and delete.
        synchronized (lock) {
            Cursor cursor = null;
            // Using SQLiteQueryBuilder instead of query() method
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

            // Set the table
            String tableName = null;
            // Stays null for collection routes. Row routes set "_id==<id>", which appendWhere
            // later combines with the caller's selection.
            String whereString = null;
            // The column list used by checkProjection. It stays null for rawQuery and closeDB,
            // which never reach that check.
            String[] availableColumns = null;

            int uriType = uriMatcher.match(uri);
            switch (uriType) {
                case CCCP_URI_TYPE_TEST:
                    availableColumns = TestDataColumns.columns;
                    tableName = "test_data_table";
                    queryBuilder.setTables(tableName);
                    break;
                case CCCP_URI_TYPE_TEST_ROW:
                    availableColumns = TestDataColumns.columns;
                    tableName = "test_data_table";
                    queryBuilder.setTables(tableName);
                    whereString = BaseColumns._ID + "==" + uri.getLastPathSegment();
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_CELLS:
                    availableColumns = NeighbourCellColumns.columns;
                    tableName = "neighbouring_cell_table";
                    queryBuilder.setTables(tableName);
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_CELL_ROW:
                    availableColumns = NeighbourCellColumns.columns;
                    tableName = "neighbouring_cell_table";
                    queryBuilder.setTables(tableName);
                    whereString = BaseColumns._ID + "==" + uri.getLastPathSegment();
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_WIFI:
                    // Both Wi-Fi routes check projections against DbColumns.columns.
                    availableColumns = DbColumns.columns;
                    tableName = "neighbouring_wifi_table";
                    queryBuilder.setTables(tableName);
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_WIFI_ROW:
                    availableColumns = DbColumns.columns;
                    tableName = "neighbouring_wifi_table";
                    queryBuilder.setTables(tableName);
                    whereString = BaseColumns._ID + "==" + uri.getLastPathSegment();
                    break;
                case CCCP_URI_TYPE_RECENT_SPEED_TEST:
                    availableColumns = RecentSpeedTestColumns.columns;
                    tableName = "recent_speed_test_table";
                    queryBuilder.setTables(tableName);
                    break;
                case CCCP_URI_TYPE_REPORT:
                    availableColumns = ReportColumns.columns;
                    tableName = "report_table";
                    queryBuilder.setTables(tableName);
                    break;
                case CCCP_URI_TYPE_REPORT_ROW:
                    availableColumns = ReportColumns.columns;
                    tableName = "report_table";
                    queryBuilder.setTables(tableName);
                    whereString = BaseColumns._ID + "==" + uri.getLastPathSegment();
                    break;
                case CCCP_URI_TYPE_HEARTBEAT:
                    availableColumns = HeartbeatColumns.columns;
                    tableName = "heartbeat_table";
                    queryBuilder.setTables(tableName);
                    break;
                case CCCP_URI_TYPE_HEARTBEAT_ROW:
                    availableColumns = HeartbeatColumns.columns;
                    tableName = "heartbeat_table";
                    queryBuilder.setTables(tableName);
                    whereString = BaseColumns._ID + "==" + uri.getLastPathSegment();
                    break;
                // rawQuery and closeDB set no table. Both are handled before the query builder is
                // used.
                case CCCP_URI_TYPE_RAW_QUERY:
                    break;
                case CCCP_URI_TYPE_CLOSE_DATABASE:
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URITYPE: " + uriType + " URI: " + uri);
            }

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // A null or closed handle is only logged, and null is returned.
                if (db == null || !db.isOpen()) {
                    CCLog.e(getContext(), TAG, "CC_CONTENT_PROVIDER CANNOT OPEN READABLE DATABASE FOR QUERY URI:" + uri);
                } else {
                    // closeDB yields no cursor: the caller only gets the side effect of closing
                    // the handle the helper returned.
                    if (uriType == CCCP_URI_TYPE_CLOSE_DATABASE) {
                        db.close();
                        CCLog.i(getContext(), TAG, "DATABASE CLOSED.");
                    } else if (uriType == CCCP_URI_TYPE_RAW_QUERY) {
                        // The selection string itself runs as SQL with no bound arguments, so
                        // values must already be written into it. projection, selectionArgs and
                        // sortOrder are ignored.
                        cursor = db.rawQuery(selection, null);
                    } else {
                        // The IllegalArgumentException from checkProjection is thrown inside this
                        // try, so it is caught below and the caller gets null instead of the
                        // exception.
                        checkProjection(projection, availableColumns);

                        // Add the where clause if necessary
                        if (whereString != null)
                            queryBuilder.appendWhere(whereString);

                        // Run the query
                        cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                        // Registers the cursor for change notifications on the request URI, the
                        // kind of URI that insert, update and delete notify.
                        if (getContext() != null && getContext().getContentResolver() != null)
                            cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    }
                }
            } catch (Throwable e) {
                // Exceptions are not rethrown: the method returns whatever cursor holds, usually
                // null. SQLiteFullException also calls clearAllData.
                CCLog.e(getContext(), TAG, "THROW:" + e.getMessage());
                CrashlyticsLogger.recordException(e);
                if (e instanceof SQLiteFullException) dbHelper.clearAllData(getContext());
            }

            // Callers must handle null. It comes back for closeDB, for an unopened database and
            // for any caught failure.
            return cursor;
        }
    }

    /**
     * Implements the update command for the content provider
     *
     * @param uri the URI of the data to be updated
     * @param values the new values to be set
     * @param selection the selection where clause
     * @param selectionArgs the substitution strings
     * @return the number of rows affected hopefully 1
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Shares the static lock with the other data operations.
        synchronized (lock) {
            int rowsUpdated = 0;
            String id = null;
            String tableName = null;
            // Every table route is accepted, collection or row. deleteAll, rawQuery and closeDB
            // fall to default and throw.
            int uriType = uriMatcher.match(uri);
            switch (uriType) {
                case CCCP_URI_TYPE_TEST:
                    tableName = "test_data_table";
                    break;
                case CCCP_URI_TYPE_TEST_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "test_data_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_CELLS:
                    tableName = "neighbouring_cell_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_CELL_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "neighbouring_cell_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_WIFI:
                    tableName = "neighbouring_wifi_table";
                    break;
                case CCCP_URI_TYPE_NEIGHBOURING_WIFI_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "neighbouring_wifi_table";
                    break;
                case CCCP_URI_TYPE_RECENT_SPEED_TEST:
                    tableName = "recent_speed_test_table";
                    break;
                case CCCP_URI_TYPE_REPORT:
                    tableName = "report_table";
                    break;
                case CCCP_URI_TYPE_REPORT_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "report_table";
                    break;
                case CCCP_URI_TYPE_HEARTBEAT:
                    tableName = "heartbeat_table";
                    break;
                case CCCP_URI_TYPE_HEARTBEAT_ROW:
                    id = uri.getLastPathSegment();
                    tableName = "heartbeat_table";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // As in delete, the database is opened outside the try, so an exception while opening
            // reaches the caller.
            SQLiteDatabase writeableDB = dbHelper.getWritableDatabase();
            if (writeableDB != null) {
                try {
                    if (id == null) {
                        // Collection routes pass the caller's where clause as it is. A null
                        // selection updates every row of the table.
                        rowsUpdated = writeableDB.update(tableName, values, selection, selectionArgs);
                    } else {
                        // Row routes combine the id with the selection as delete does. For
                        // heartbeat/5 with "col = ?" the clause is "_id==5 and col = ?". With an
                        // empty selection only "_id==5" is used and the args are dropped.
                        if (TextUtils.isEmpty(selection)) {
                            rowsUpdated = writeableDB.update(tableName, values, BaseColumns._ID + "==" + id, null);
                        } else {
                            rowsUpdated = writeableDB.update(tableName, values, BaseColumns._ID + "==" + id + " and " + selection, selectionArgs);
                        }
                    }

                    // Observers of the request URI are notified even when no row changed.
                    if (getContext() != null && getContext().getContentResolver() != null)
                        getContext().getContentResolver().notifyChange(uri, null);
                } catch (Throwable e) {
                    // Failures are logged and recorded, and the count so far, normally 0, is
                    // returned. A full database also calls clearAllData.
                    CCLog.e(getContext(), TAG, "THROW:" + e.getMessage());
                    CrashlyticsLogger.recordException(e);
                    if (e instanceof SQLiteFullException) dbHelper.clearAllData(getContext());
                }
            } else {
                // A null database is only logged, and 0 is returned without notifying.
                CCLog.e(getContext(), TAG, "CC_CONTENT_PROVIDER CANNOT OPEN WRITABLE DATABASE FOR UPDATE URI:" + uri);
            }
            return rowsUpdated;
        }
    }
}
