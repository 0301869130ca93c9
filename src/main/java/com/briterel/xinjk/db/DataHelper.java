/*
 * Stores and reads search history in the SQLite table that SqliteHelper creates. Each method opens
 * a writable database from the shared helper, runs its statement and closes it, so no connection
 * is held between calls. inertHistoryToo deletes earlier rows with the same name before inserting,
 * so a repeated entry gets the newest id and selectHistoryAll, sorted by id descending, lists it
 * first.
 */
package com.briterel.xinjk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briterel.xinjk.vo.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {

    private SqliteHelper helper;

    private static final String TABLENAME_HISTORY = "historytable";

    public DataHelper(Context context) {
        helper = new SqliteHelper(context);
    }

    public void inertHistory(String historyName, int historyType, String historyDate) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("historyName", historyName);
        cv.put("historyType", historyType);
        cv.put("historyDate", historyDate);
        db.insert(TABLENAME_HISTORY, null, cv);
        db.close();
    }

    public void deleteHistoryAllRows() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLENAME_HISTORY, null, null);
        db.close();
    }

    public List<SearchHistoryBean> selectHistoryAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<SearchHistoryBean> data = new ArrayList<>();
        SearchHistoryBean bean = null;
        // Newest first: ids come from autoincrement, so a higher id means a later insert.
        String sql = "select * from " + TABLENAME_HISTORY + " order by id desc";
        Cursor result = db.rawQuery(sql, null);
        result.moveToFirst();
        while (!result.isAfterLast()) {
            // Column indexes follow the create-table order in SqliteHelper: id, historyName,
            // historyType, historyDate.
            bean = new SearchHistoryBean(result.getInt(0), result
                    .getString(1), result.getInt(2), result.getString(3));
            data.add(bean);
            result.moveToNext();
        }
        result.close();
        db.close();
        // bean stays null only when the cursor had no rows, so callers get null rather than an
        // empty list and must check for it.
        if (bean == null) {
            data = null;
        }
        return data;
    }

    public void inertHistoryToo(String historyName, int historyType, String historyDate) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String whereClause = "historyName =?";
        String[] whereArgs = {historyName};
        db.delete(TABLENAME_HISTORY, whereClause, whereArgs);
        // The database is closed here because inertHistory opens and closes its own.
        db.close();
        inertHistory(historyName, historyType, historyDate);
    }
}
