/*
 * Checks what MainActivity shows at launch and that About opens a screen headed by the app name.
 * It also checks that a touch on the add screen's background hides a visible soft keyboard.
 */
package com.myapp.simplenotes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheStoredNotesAndMenu() {
        App.seed(0, "Shopping", 0, null);
        App.seed(1, "Diary", 1, "secret");
        MainActivity main = App.start();

        // Only Diary, seeded with lock 1, gets the star.
        assertEquals(asList("Shopping", "Diary*"), App.list(main));
        Menu menu = shadowOf(main).getOptionsMenu();
        // Adding a menu item breaks this count as well as the title checks below.
        assertEquals(4, menu.size());
        assertEquals("Add", menu.findItem(R.id.action_add).getTitle().toString());
        assertEquals("Export", menu.findItem(R.id.action_export).getTitle().toString());
        assertEquals("Import", menu.findItem(R.id.action_import).getTitle().toString());
        assertEquals("About", menu.findItem(R.id.action_about).getTitle().toString());
    }

    @Test
    public void aboutShowsTheAppName() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.action_about);
        AboutActivity about = App.next(main, AboutActivity.class);
        // The inflated layout is the first child of android.R.id.content, and the name must be
        // that layout's first TextView, so reordering activity_about breaks this.
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Simple Notes", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void touchOutsideTheFieldsHidesTheKeyboard() {
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        EditText title = add.findViewById(R.id.editText1);
        title.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) add.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(title, 0);
        // The keyboard is shown first, so the later false can only come from the touch.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) on add_parent is enough; no ACTION_UP is sent.
        add.findViewById(R.id.add_parent).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
