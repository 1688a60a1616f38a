/*
 * Keeps tags and recorded places in the SQLite database "antiloss.db", whose two tables db() opens
 * lazily and shares with every static method. Each per-tag getter runs a one-row query by address
 * and falls back to the same value as the column's DEFAULT when the tag has no row, so a value
 * reads the same whether stored or not. Places are appended by addRecord and split by their lost
 * flag into the located list and the lost history.
 */
package com.zalralix.etracing.antiloss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalralix.etracing.antiloss.MyApplication;
import com.zalralix.etracing.antiloss.model.DeviceState;
import com.zalralix.etracing.antiloss.model.TimedRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The known tags, keyed by MAC address, and the places recorded for them.
 * Defaults follow DeviceState: volume 5, mode 0, alarm on.
 */
public class DeviceStore {

    /**
     * The open handle and the Application it was opened from, shared by all calls.
     */
    private static SQLiteDatabase database;
    private static MyApplication owner;

    private static SQLiteDatabase db() {
        // Reopens when the Application instance has changed, so the handle belongs to the current
        // one; both CREATE statements use IF NOT EXISTS, so repeating them leaves existing tables
        // and rows as they are.
        if (database == null || owner != MyApplication.getInstance()) {
            owner = MyApplication.getInstance();
            database = owner.openOrCreateDatabase("antiloss.db", Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS device (address TEXT PRIMARY KEY, name TEXT,"
                    + " alias TEXT, alarm_volume INTEGER DEFAULT 5, alarm_mode INTEGER DEFAULT 0,"
                    + " find_volume INTEGER DEFAULT 5, find_mode INTEGER DEFAULT 0,"
                    + " alarm INTEGER DEFAULT 1, double_alarm INTEGER DEFAULT 0)");
            database.execSQL("CREATE TABLE IF NOT EXISTS record (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " lost INTEGER, label TEXT, place TEXT, latitude REAL, longitude REAL, time INTEGER)");
        }
        return database;
    }

    private static Cursor query(String sql, String... args) {
        return db().rawQuery(sql, args);
    }

    /**
     * Reads one integer column of the tag's row, returning missing when no row matches; column is
     * spliced into the SQL, so it must be a fixed column name, while the address is bound as an
     * argument.
     */
    private static int intColumn(String address, String column, int missing) {
        Cursor c = query("SELECT " + column + " FROM device WHERE address = ?", address);
        try {
            return c.moveToFirst() ? c.getInt(0) : missing;
        } finally {
            c.close();
        }
    }

    public static boolean contains(String address) {
        return findDevice(address) != null;
    }

    public static void add(String address, String name) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("name", name);
        // insert does not replace: a second add for a stored address breaks the primary key,
        // SQLiteDatabase.insert then returns -1 instead of throwing, and the first name stays.
        db().insert("device", null, values);
    }

    public static String getName(String address) {
        DeviceState device = findDevice(address);
        // findDevice places the name column in address, so this returns the stored label, or null
        // for an unknown tag.
        return device == null ? null : device.getAddress();
    }

    /**
     * The label that location records of this tag carry.
     */
    public static String getLocationName(String address) {
        return getName(address);
    }

    /**
     * name holds the MAC address, address the stored label and picturePath the picture path.
     */
    public static DeviceState findDevice(String address) {
        Cursor c = query("SELECT name, alias FROM device WHERE address = ?", address);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DeviceState device = new DeviceState();
            device.setName(address);
            device.setAddress(c.getString(0));
            device.setPicturePath(c.getString(1));
            return device;
        } finally {
            c.close();
        }
    }

    /**
     * A distinct number per tag: its row id.
     */
    public static int getNotifyId(String address) {
        // rowid is SQLite's implicit row number, distinct for each row; an unknown tag gets 0.
        return intColumn(address, "rowid", 0);
    }

    public static int getAlarmVolume(String address) {
        return intColumn(address, "alarm_volume", 5);
    }

    public static int getAlarmMode(String address) {
        return intColumn(address, "alarm_mode", 0);
    }

    public static int getDisconnectAlarmVolume(String address) {
        return intColumn(address, "find_volume", 5);
    }

    public static int getDisconnectAlarmMode(String address) {
        return intColumn(address, "find_mode", 0);
    }

    public static boolean supportsAlarm(String address) {
        // save stores 1 or 0; any other value reads as false.
        return intColumn(address, "alarm", 1) == 1;
    }

    public static boolean isDoubleAlarm(String address) {
        return intColumn(address, "double_alarm", 0) == 1;
    }

    public static boolean isDoubleAlarmPending(String address) {
        return isDoubleAlarm(address);
    }

    /**
     * What the device settings screen edits.
     */
    public static void save(String address, String name, String picturePath, int alarmVolume, int alarmMode,
            int findVolume, int findMode, boolean alarm, boolean doubleAlarm) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The alias column holds the picture path, which findDevice reads back as picturePath.
        values.put("alias", picturePath);
        values.put("alarm_volume", alarmVolume);
        values.put("alarm_mode", alarmMode);
        values.put("find_volume", findVolume);
        values.put("find_mode", findMode);
        values.put("alarm", alarm ? 1 : 0);
        values.put("double_alarm", doubleAlarm ? 1 : 0);
        // Only updates an existing row; for an address never added nothing is written.
        db().update("device", values, "address = ?", new String[] { address });
    }

    public static void addRecord(boolean lost, String label, String place, double latitude,
            double longitude, long time) {
        ContentValues values = new ContentValues();
        values.put("lost", lost ? 1 : 0);
        values.put("label", label);
        values.put("place", place);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("time", time);
        db().insert("record", null, values);
    }

    public static void deleteRecord(int id) {
        // An unknown id deletes nothing.
        db().delete("record", "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Places recorded on a single click, newest first.
     */
    public static List<TimedRecord> getLocatedDevices() {
        return getRecords("0");
    }

    /**
     * Places where tags were lost, newest first.
     */
    public static List<TimedRecord> getLostHistory() {
        return getRecords("1");
    }

    private static List<TimedRecord> getRecords(String lost) {
        List<TimedRecord> records = new ArrayList<TimedRecord>();
        // AUTOINCREMENT ids grow with each insert, so id DESC lists the newest first; the flag is
        // bound as text "0" or "1", and the column's INTEGER affinity makes SQLite compare it as a
        // number.
        Cursor c = query("SELECT id, label, place, latitude, longitude, time FROM record"
                + " WHERE lost = ? ORDER BY id DESC", lost);
        try {
            while (c.moveToNext()) {
                TimedRecord record = new TimedRecord();
                record.setId(c.getInt(0));
                record.setLabel(c.getString(1));
                record.setPlace(c.getString(2));
                record.setLatitude(c.getDouble(3));
                record.setLongitude(c.getDouble(4));
                record.setTimestamp(c.getLong(5));
                records.add(record);
            }
        } finally {
            c.close();
        }
        return records;
    }
}
