package com.valrobex.voippro.calllog.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One call log entry, kept in the app's database zuniro.db; the newest entries come first.
 */
public class StoreCallLog implements Serializable {

    private static final String TABLE = "call_log";

    private long id;
    private final String name;
    private final String number;
    private final String datetime;
    private final String callType;
    private final String duration;
    private final String imageUri;

    /**
     * @param datetime as "EEE dd/MM/yyyy hh:mm a"
     * @param callType "Dialed call", "Incoming call" or "Missed call"
     */
    public StoreCallLog(String name, String number, String datetime, String callType, String duration, String imageUri) {
        this.name = name;
        this.number = number;
        this.datetime = datetime;
        this.callType = callType;
        this.duration = duration;
        this.imageUri = imageUri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getCallType() {
        return callType;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void save(Context context) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("datetime", datetime);
        values.put("call_type", callType);
        values.put("duration", duration);
        values.put("image_uri", imageUri);
        try (SQLiteDatabase db = new Database(context).getWritableDatabase()) {
            id = db.insert(TABLE, null, values);
        }
    }

    public void delete(Context context) {
        try (SQLiteDatabase db = new Database(context).getWritableDatabase()) {
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public static ArrayList<StoreCallLog> loadAll(Context context) {
        ArrayList<StoreCallLog> logs = new ArrayList<>();
        try (SQLiteDatabase db = new Database(context).getReadableDatabase();
             Cursor c = db.query(TABLE, null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                StoreCallLog log = new StoreCallLog(c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("number")), c.getString(c.getColumnIndexOrThrow("datetime")),
                        c.getString(c.getColumnIndexOrThrow("call_type")), c.getString(c.getColumnIndexOrThrow("duration")),
                        c.getString(c.getColumnIndexOrThrow("image_uri")));
                log.id = c.getLong(c.getColumnIndexOrThrow("id"));
                logs.add(log);
            }
        }
        return logs;
    }

    public static void deleteAll(Context context) {
        try (SQLiteDatabase db = new Database(context).getWritableDatabase()) {
            db.delete(TABLE, null, null);
        }
    }

    private static class Database extends SQLiteOpenHelper {
        Database(Context context) {
            super(context, "zuniro.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT,"
                    + " datetime TEXT, call_type TEXT, duration TEXT, image_uri TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
