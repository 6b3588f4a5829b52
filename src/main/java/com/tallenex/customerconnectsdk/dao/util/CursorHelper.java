/*
 * Static helpers that read nullable typed values from a cursor row by column name and encode
 * nullable booleans as integers. The caller's column list maps a name to its cursor position. Each
 * getter checks isNull first, so a SQL NULL comes back as Java null instead of a primitive
 * default.
 */
package com.tallenex.customerconnectsdk.dao.util;

import android.database.Cursor;

import java.util.List;

public class CursorHelper {

    // Booleans are stored inverted: 0 means true, any other value means false.
    static Boolean getBoolean(final Cursor cursor, final List<String> columnsList,
                              final String columnName){
        final Integer intValue = getInt(cursor, columnsList, columnName);
        if(intValue == null){
            return null;
        }
        // Example: a stored 0 gives true, 1 or 5 give false, and NULL returns null before this
        // comparison runs.
        return intValue == 0 ? true : false;
    }

    // Inverse of getBoolean: true is stored as 0, false as 1.
    static Integer boolToInt(final Boolean booleanValue){
        // The nested ternary is read right to left: null stays null, false becomes 1, true becomes
        // 0.
        return booleanValue == null ? null: !booleanValue ? 1 : 0;
    }

    static Double getDouble(final Cursor cursor, final List<String> columnsList,
                            final String columnName){
        // The list position must equal the cursor column position. A name not in the list gives
        // -1, which the isNull call receives unchecked.
        int i = columnsList.indexOf(columnName);
        return cursor.isNull(i) ? null : cursor.getDouble(i);
    }

    public static Integer getInt(final Cursor cursor, final List<String> columnsList,
                                 final String columnName){
        int i = columnsList.indexOf(columnName);
        return cursor.isNull(i) ? null : cursor.getInt(i);
    }

    public static Long getLong(final Cursor cursor, final List<String> columnsList,
                               final String columnName){
        int i = columnsList.indexOf(columnName);
        return cursor.isNull(i) ? null : cursor.getLong(i);
    }

    public static String getString(final Cursor cursor, final List<String> columnsList,
                                   final String columnName){
        int i = columnsList.indexOf(columnName);
        return cursor.isNull(i) ? null: cursor.getString(i);
    }


}
