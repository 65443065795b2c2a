// Stand-in for the WuKong IM SDK's database helper (the SDK is not served here): one SQLite
// database on the device. Each manager creates its own table (CREATE TABLE IF NOT EXISTS) before
// first use, so areas add tables without touching each other.
package com.xinbida.wukongim.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WKDBHelper extends SQLiteOpenHelper {

    public WKDBHelper(Context context) {
        super(context, "wk_im.db", null, 1);
    }

    /** The database, with the given table created if it is not there yet. */
    public SQLiteDatabase getDb(String createTableSql) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(createTableSql);
        return db;
    }

    /** Deletes the rows that match; a table not made yet has none. */
    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?", new String[]{table}) == 0) {
            return 0;
        }
        return db.delete(table, whereClause, whereArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
