package com.tallenex.customerconnectsdk.dao.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.tallenex.customerconnectsdk.db.ReportColumns;
import com.tallenex.customerconnectsdk.model.ReportData;

import java.util.Arrays;
import java.util.List;

/**
 * Maps a ReportData to and from a report_table row. No _id is put, so the row id comes from the
 * table; fromCursor reads it back.
 */
public class ReportDataMapper {

    public static ContentValues toContentValues(final ReportData report) {
        final ContentValues values = new ContentValues();
        values.put("timestamp", report.getTimestamp());
        values.put("comment", report.getComment());
        values.put("category", report.getCategory());
        values.put("duration", report.getDuration());
        values.put("test_id", report.getTestId());
        return values;
    }

    /**
     * Positions come from ReportColumns.columns, so the cursor must hold the whole row in that order.
     */
    public static ReportData fromCursor(final Cursor cursor) {
        final List<String> columnsList = Arrays.asList(ReportColumns.columns);
        final ReportData report = new ReportData();
        report.setId(CursorHelper.getLong(cursor, columnsList, "_id"));
        report.setTimestamp(CursorHelper.getLong(cursor, columnsList, "timestamp"));
        report.setComment(CursorHelper.getString(cursor, columnsList, "comment"));
        report.setCategory(CursorHelper.getString(cursor, columnsList, "category"));
        report.setDuration(CursorHelper.getString(cursor, columnsList, "duration"));
        report.setTestId(CursorHelper.getLong(cursor, columnsList, "test_id"));
        return report;
    }
}
