/*
 * Defines the one history table of the app's database and rebuilds it when the version changes.
 * SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade when
 * DATABASEVERSION is raised.
 */
package com.briterel.xinjk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {

    private static final String DATABASENAME = "huadashopdb";
    private static final int DATABASEVERSION = 1;
    // HISTORY
    private static final String TABLENAME_HISTORY = "historytable";

    public SqliteHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 历史记录数据表
        String sql_history = "create table "
                + TABLENAME_HISTORY
                + " (id integer primary key autoincrement,historyName varchar not null,"
                + "historyType integer not null,historyDate varchar not null)";

        db.execSQL(sql_history);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so every stored history row is lost before onCreate rebuilds
        // it empty.
        String sql_history = "drop table if exists " + TABLENAME_HISTORY;
        db.execSQL(sql_history);

        onCreate(db);
    }

}
