/*
 * Creates and opens the single-table SQLite store for notes, with one row per note holding an
 * integer key, title, body, lock flag and password text. The platform helper calls onCreate on
 * first open and onUpgrade when DB_VERSION rises.
 */
package com.myapp.simplenotes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "note.db";

    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "simpleNote";
    public static final String ID_COL = "id";
    public static final String TITLE_COL = "title";
    public static final String NOTE_COL = "note";
    public static final String LOCK_COL = "lock";
    public static final String PASS_COL = "password";

    public static final String CREATE_TABLE = "CREATE TABLE " +
            TABLE_NAME+"("+
            ID_COL +" INTEGER PRIMARY KEY, "+
            TITLE_COL +" TEXT,"+
            NOTE_COL +" TEXT, "+
            LOCK_COL +" INTEGER, "+
            PASS_COL +" TEXT)";

    private static final String DELETE_TABLE = "DROP TABLE IF EXISTS "+TABLE_NAME;

    public NoteDbHelper(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table and rebuilds it empty, so every stored note is discarded
        // rather than migrated.
        db.execSQL(DELETE_TABLE);
        onCreate(db);

    }

}
