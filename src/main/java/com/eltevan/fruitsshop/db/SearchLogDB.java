/*
 * Keeps a history of search words in one SQLite table, log_map, with each word stored under an
 * integer log type. A caller first passes a Context to LogDB, then calls open to create or open
 * the database, then inserts, queries or clears rows, and finally calls close. insertListMap runs
 * the two-argument fetchSearchList before writing, and both of them use the mDb that open sets.
 */
package com.eltevan.fruitsshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SearchLogDB {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String KEY_NAME = "name";
    public static final String KEY_MAP_LOG_TYPE = "log_type";
    public static final String KEY_MAP_SEARCH_WORD = "searchword";

    private static final String TAG = "DbAdapter";
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private static final String DATABASE_NAME = "fruitsshop.db";
    private static final String DATABASE_MAP_TABLE = "log_map";
    /**
     * Raising this number makes onUpgrade run on installed copies. onUpgrade drops log_map and
     * recreates it, so every saved word is lost.
     */
    private static final int DATABASE_VERSION = 101;



    public class DatabaseHelper extends SQLiteOpenHelper {
        @Override
        public void onCreate(SQLiteDatabase db) {
                db.execSQL(LOG_MAP_DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading db from version" + oldVersion + " to"
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_MAP_TABLE);
            onCreate(db);
        }

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

            // Stores the context in the outer mContext. open does not read that field; it builds
            // the helper from mCtx.
            mContext = context;
        }

    }	// End of class


    /**
     * Both columns are not null. insertListMap checks first, so each (log_type, searchword) pair
     * is stored at most once.
     */
    private static final String LOG_MAP_DB_CREATE =
                    "create table log_map (_id integer primary key autoincrement,"
                    + "log_type integer not null, searchword text not null);";



    private Context mCtx = null;
    private Context mContext = null;
    private  SharedPreferences  pref = null;


    /**
     * This is an ordinary void method, not a constructor. It must be called before open, because
     * open builds the helper from mCtx.
     */
    public void LogDB(Context ctx) {
        mCtx = ctx;
    }


    /**
     * getWritableDatabase creates the file and runs onCreate the first time. Returning this lets a
     * caller chain open with the next call.
     */
    public SearchLogDB open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
                return this;
    }


    public void close() {
        mDbHelper.close();
    }



    /**
     * Returns 0 when the pair is already stored, and then nothing is written. Otherwise it returns
     * the row id from insert, which SQLiteDatabase gives as -1 when the insert fails. For example,
     * calling it twice with (1, "apple") adds one row, and the second call returns 0.
     */
    public long insertListMap(int nType, String strSearchWord) {


        Cursor cursor = fetchSearchList(strSearchWord, nType);

        long ret = 0;

        if (cursor.getCount() == 0) {
            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_MAP_LOG_TYPE, nType);
            initialValues.put(KEY_MAP_SEARCH_WORD, strSearchWord);

            ret = mDb.insert(DATABASE_MAP_TABLE, null, initialValues);
        }

        return ret;
    }




    /**
     * Removes every row of every log type. Returns false only when the table was already empty.
     */
    public boolean deleteLogList() {
        return mDb.delete(DATABASE_MAP_TABLE, null, null) > 0;
    }



    /**
     * The returned cursor has already been moved to its first row. When nothing matches, it sits
     * past the end, so callers check getCount. The log type is written into the SQL as a number
     * rather than bound as an argument.
     */
    public Cursor fetchSearchList(String strSearchWord, int nLogType) throws SQLException {

        // the search word is bound as an argument, a null word matches the text "null"
        Cursor mCursor = mDb.query(true, DATABASE_MAP_TABLE,
                new String[] { KEY_MAP_SEARCH_WORD }, KEY_MAP_SEARCH_WORD + "=?"
                        + " AND " + KEY_MAP_LOG_TYPE + "=" + nLogType,
                new String[] { String.valueOf(strSearchWord) }, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }




    /**
     * Reads distinct words across all log types, so a word saved under types 1 and 2 comes back
     * once. Its single column is at index 0.
     */
    public Cursor fetchSearchList() throws SQLException {

        Cursor mCursor = mDb
                .query(true, DATABASE_MAP_TABLE, new String[] {
                                KEY_MAP_SEARCH_WORD // 0
                        }, null, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

}
