/*
 * Stores each level's id, status, total and required circle counts in one SQLite table and turns
 * rows into Level objects and back. A single shared instance opens the writable database in its
 * constructor and keeps it in mDb, which every instance read and write uses. getLevelsFromAssets
 * parses the levels.txt asset into locked levels that addLevels can insert. getLevels and
 * updateLevel then read and change progress, and resetLevels locks every level but the first.
 */
package com.dorlezo.colorpop.levels;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlezo.colorpop.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this version makes onUpgrade drop the table, losing all stored progress.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "LevelsDatabase";
    private static final String TABLE_LEVELS = "Levels";

    //Columns
    private static final String KEY_ID = "id";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TOTAL_CIRCLES = "total";
    private static final String KEY_REQUIRED_CIRCLES = "required";


    private Context mContext;
    /**
     * Set by the constructor and, on first creation, also by onCreate; every instance query and
     * write goes through it.
     */
    SQLiteDatabase mDb;


    private static DatabaseHelper sInstance;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here runs onCreate on first install, before this call returns.
        mDb = this.getWritableDatabase();
        mContext = context;
    }


    /**
     * Returns the first instance created; later calls ignore their context argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context);
        }
        return sInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        mDb = db;
        // Column order here is id, status, total, required; getLevels reads its SELECT * cursor by
        // index 0 to 3 and depends on this order.
        String CREATE_LEVELS_TABLE = "CREATE TABLE " + TABLE_LEVELS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_STATUS + " INTEGER,"
                + KEY_TOTAL_CIRCLES + " INTEGER," + KEY_REQUIRED_CIRCLES + " INTEGER)";
        db.execSQL(CREATE_LEVELS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVELS);

        // Create tables again
        onCreate(db);
    }

    // Adding new level
    public void addLevel(Level level) {
        // Each row gets its own transaction; insertOrThrow throws on a duplicate id, and the
        // finally block then ends the transaction without committing.
        mDb.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, level.getId());
        values.put(KEY_STATUS, level.getStatus());
        values.put(KEY_TOTAL_CIRCLES, level.getTotal());
        values.put(KEY_REQUIRED_CIRCLES, level.getRequired());

        //First level should always start as being unlocked.
        if (level.getId() == 1) {
            values.put(KEY_STATUS, Utils.UNLOCKED);
        }

        // Inserting Row
        try {
            mDb.insertOrThrow(TABLE_LEVELS, null, values);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }


    /**
     * Queries the row with a matching id and returns null when none exists, otherwise a Level
     * built from the four columns in the order requested.
     */
    public Level getLevel(int id) {
        Cursor cursor = mDb.query(TABLE_LEVELS, new String[]{KEY_ID,
                        KEY_STATUS, KEY_TOTAL_CIRCLES, KEY_REQUIRED_CIRCLES}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        Level level = new Level(cursor.getInt(0),
                cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
        // close cursor
        cursor.close();

        return level;
    }

    public ArrayList<Level> getLevels() {
        // Returns null rather than an empty list when no database is open; an empty table gives an
        // empty list.
        if (mDb == null) return null;
        ArrayList<Level> levelsList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LEVELS;

        Cursor cursor = mDb.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Level level = new Level(cursor.getInt(0),
                        cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
                levelsList.add(level);
            } while (cursor.moveToNext());
        }

        // close cursor
        cursor.close();
        return levelsList;
    }


    /**
     * Updates a level.
     */
    public int updateLevel(Level level) {

        // The id is only used in the WHERE clause, so a level's id never changes; the return is
        // the count of rows matched, 0 when the id is absent.
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, level.getStatus());
        values.put(KEY_TOTAL_CIRCLES, level.getTotal());
        values.put(KEY_REQUIRED_CIRCLES, level.getRequired());

        // updating row
        return mDb.update(TABLE_LEVELS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(level.getId())});
    }

    /**
     * Each line of levels.txt must read id,total,required; for example 3,10,6 gives Level(3,
     * LOCKED, 10, 6). Any IOException while opening or reading makes the method return null
     * instead of a partial list.
     */
    public static ArrayList<Level> getLevelsFromAssets(Context c) {
        BufferedReader reader = null;
        ArrayList<Level> levels = new ArrayList<>();
        try {
            AssetManager am = c.getAssets();
            InputStream assetsFile = am.open("levels.txt");
            reader = new BufferedReader(new InputStreamReader(assetsFile));

            String line = reader.readLine();
            while (line != null) {
                String[] pieces = line.split(",");


                int levelNum = Integer.valueOf(pieces[0]);
                int totalCircles = Integer.parseInt(pieces[1]);
                int requiredCircles = Integer.parseInt(pieces[2]);
                Level level = new Level(levelNum, Utils.LOCKED, totalCircles, requiredCircles);
                levels.add(level);
                line = reader.readLine();
            }

        } catch (IOException e) {
            levels = null;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                // Only closing is left; a failed close changes no level read.
            }
        }

        return levels;
    }

    /**
     * Inserts one level at a time, each in its own transaction, so a duplicate id throws after the
     * earlier levels are already committed.
     */
    public void addLevels(ArrayList<Level> levels) {
        for (Level l : levels) {
            this.addLevel(l);
        }
    }

    //Reset levelsList back to initial status, only unlocking the first level and return a levelsList of levels
    public ArrayList<Level> resetLevels() {
        ArrayList<Level> levels = getLevels();
        for (Level l : levels) {
            // Every level is first locked, then level 1 alone is unlocked, and each row is written
            // back even if its status did not change.
            l.setStatus(Utils.LOCKED);
            if (l.getId() == 1) l.setStatus(Utils.UNLOCKED);
            updateLevel(l);
        }

        return levels;

    }

}
