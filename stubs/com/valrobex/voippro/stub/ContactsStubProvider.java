/*
 * Stand-in for the device's contacts provider (a device's own data, not to be had here): phone
 * entries with a name, a number and a photo address, for the authority ContactsContract.AUTHORITY.
 * A test registers it and fills it through insert; query gives the entries, sorted by name when
 * asked.
 */
package com.valrobex.voippro.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactsStubProvider extends ContentProvider {

    private static final String[] COLUMNS = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI};
    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> sorted = new ArrayList<>(rows);
        if (sortOrder != null && sortOrder.startsWith(Phone.DISPLAY_NAME))
            sorted.sort(Comparator.comparing(row -> String.valueOf(row[1])));
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : sorted) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
                values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(columns[i])];
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = rows.size() + 1;
        rows.add(new Object[]{id, values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER),
                values.getAsString(Phone.PHOTO_URI)});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Contacts are only added here");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Contacts are only added here");
    }

    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_ITEM_TYPE;
    }
}
