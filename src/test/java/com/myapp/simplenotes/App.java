/*
 * Helpers that drive the notes app under Robolectric. They read and write the simpleNote table
 * directly through NoteDbHelper, start MainActivity, and simulate taps, context-menu picks,
 * typing, dialog buttons and results passed between activities. Tests call next() to launch the
 * activity a screen asked for and back() to return its result, always in that order for each
 * request. Each helper acts on shared state left by the step before: the table, the latest dialog
 * and the pending started intents.
 */
package com.myapp.simplenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user would: its screens, menus, dialogs, and the simpleNote table. */
final class App {

    /**
     * Stores the note text as the title plus " text", so seed(1, "Plain", 0, null) stores "Plain
     * text". A null password is stored as NULL, and rows() prints it as "null".
     */
    static void seed(int id, String title, int lock, String password) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("note", title + " text");
        values.put("lock", lock);
        values.put("password", password);
        // Each call opens and closes its own connection, so no handle stays open while the
        // activity reads the table.
        SQLiteDatabase db = new NoteDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("simpleNote", null, values);
        db.close();
    }

    /** The rows of simpleNote as "id title note lock password". */
    static List<String> rows() {
        SQLiteDatabase db = new NoteDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id, title, note, lock, password FROM simpleNote ORDER BY id", null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getInt(3) + " " + cursor.getString(4));
        }
        cursor.close();
        db.close();
        return rows;
    }

    static MainActivity start() {
        // setup() runs create, start and resume and makes the activity visible, so the list and
        // options menu exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The titles in the main list, a locked one marked with "*". */
    static List<String> list(MainActivity main) {
        ListView listView = main.findViewById(R.id.listView);
        // Robolectric does not lay out list rows by itself; populateItems creates the child views
        // that the loop below reads.
        shadowOf(listView).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            ImageView mark = listView.getChildAt(i).findViewById(R.id.listView_image);
            // A row counts as locked when its image has a drawable, so a locked "Diary" is listed
            // as "Diary*".
            titles.add(((MyNote) listView.getItemAtPosition(i)).getTitle() + (mark.getDrawable() != null ? "*" : ""));
        }
        return titles;
    }

    static void click(MainActivity main, int position) {
        ListView listView = main.findViewById(R.id.listView);
        shadowOf(listView).performItemClick(position);
    }

    /** Opens the context menu on a note and picks an item; returns the item's title. */
    static String contextItem(MainActivity main, int position, int item) {
        ListView listView = main.findViewById(R.id.listView);
        shadowOf(listView).populateItems();
        listView.showContextMenuForChild(listView.getChildAt(position));
        ListView menu = dialog().getListView();
        String title = menu.getAdapter().getItem(item).toString();
        shadowOf(menu).performItemClick(item);
        return title;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued; back() later removes it with getNextStartedActivity.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void back(Activity from, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // Fails while the activity is still open, for example a lock screen after mismatched
        // passwords.
        assertTrue(finished.isFinishing());
        // receiveResult matches the popped intent to its request code and delivers the finished
        // activity's result code and data to from's onActivityResult.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadow.getResultCode(), shadow.getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogTitle() {
        return shadowOf(dialog()).getTitle().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper runs any work the click posted before the test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
