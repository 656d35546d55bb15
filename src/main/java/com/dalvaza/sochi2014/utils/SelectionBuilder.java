/*
 * Collects a table, where clauses with their arguments, column aliases, and the distinct, group-by
 * and limit settings, then passes them to SQLiteDatabase in query, update or delete. Each where
 * call appends its clause and its arguments in the same order, so placeholders and arguments stay
 * aligned. table, where and mapToTable return the builder for chaining. With no where clause the
 * selection is empty, which SQLite treats as no filter, so update and delete then touch every row
 * of the table.
 */
package com.dalvaza.sochi2014.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the table, selection and arguments of a provider call step by step; each where clause
 * is ANDed with the others.
 */
public class SelectionBuilder {

    private String mTable = null;
    private final HashMap<String, String> mProjectionMap = new HashMap<String, String>();
    private final StringBuilder mSelection = new StringBuilder();
    private final ArrayList<String> mSelectionArgs = new ArrayList<String>();
    private boolean mDistinct = false;
    private String mGroupBy = null;
    private String mLimit = null;

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /**
     * Adds a clause; an empty one is skipped.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        // An empty clause also drops its arguments, even when some are passed.
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // The parentheses keep an OR inside one clause from spreading across the AND. For example,
        // where("a=? OR b=?", x, y) then where("c=?", z) gives (a=? OR b=?) AND (c=?) with
        // arguments x, y, z.
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                mSelectionArgs.add(arg);
            }
        }
        return this;
    }

    /**
     * Reads a projected column from the given table, for columns that joined tables share.
     */
    public SelectionBuilder mapToTable(String column, String table) {
        // For example, mapToTable("_id", "games") makes a requested _id read as games._id AS _id,
        // so the cursor still names the column _id.
        mProjectionMap.put(column, table + "." + column + " AS " + column);
        return this;
    }

    public void setDisinctFlag(boolean distinct) {
        mDistinct = distinct;
    }

    public void setGroupBy(String groupBy) {
        mGroupBy = groupBy;
    }

    public void setSelectionLimit(String limit) {
        mLimit = limit;
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        if (columns != null) {
            // The array is cloned so the caller's projection is not rewritten. Columns without a
            // mapping pass through unchanged.
            columns = columns.clone();
            for (int i = 0; i < columns.length; i++) {
                final String mapped = mProjectionMap.get(columns[i]);
                if (mapped != null) {
                    columns[i] = mapped;
                }
            }
        }
        // No having clause is passed. mLimit and mGroupBy stay null unless their setters were
        // called.
        return db.query(mDistinct, mTable, columns, getSelection(), getSelectionArgs(), mGroupBy, null,
                orderBy, mLimit);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }

    private String getSelection() {
        return mSelection.toString();
    }

    private String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }
}
