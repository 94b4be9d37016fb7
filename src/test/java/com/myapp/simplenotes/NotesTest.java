/*
 * Covers adding, editing and deleting notes through AddActivity, UpdateActivity and the main list.
 * It includes the save prompt on back, blank titles and emptied notes. add() and open() leave the
 * new screen open, so each test chooses how it closes: save, cancel, back or a menu item. Every
 * test checks both the list shown and the raw table rows.
 */
package com.myapp.simplenotes;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private AddActivity add(MainActivity main, String title, String note) {
        shadowOf(main).clickMenuItem(R.id.action_add);
        // Nothing is saved until the caller clicks save or presses back.
        AddActivity add = App.next(main, AddActivity.class);
        App.type(add, R.id.editText1, title);
        App.type(add, R.id.editText2, note);
        return add;
    }

    private UpdateActivity open(MainActivity main) {
        // Always opens the first list row.
        App.click(main, 0);
        return App.next(main, UpdateActivity.class);
    }

    @Test
    public void addSavesTheNote() {
        MainActivity main = App.start();
        AddActivity add = add(main, "Groceries", "milk");
        add.findViewById(R.id.button_save).performClick();
        App.back(main, add);

        assertEquals(asList("Groceries"), App.list(main));
        assertEquals(asList("0 Groceries milk 0 null"), App.rows());
        // A fresh MainActivity shows the note again, so it reached the table.
        assertEquals(asList("Groceries"), App.list(App.start()));
    }

    @Test
    public void addUntitledEmptyAndBack() {
        MainActivity main = App.start();
        AddActivity add = add(main, "", "no title");
        // An empty title is saved as "Untitled".
        add.findViewById(R.id.button_save).performClick();
        App.back(main, add);

        add = add(main, "", "");
        // A note with both fields empty is not stored; the final rows hold only two entries.
        add.findViewById(R.id.button_save).performClick();
        App.back(main, add);

        add = add(main, "Kept", "yes");
        add.onBackPressed();
        assertEquals("Do you want to save this Note?", App.dialogTitle());
        // Back with content asks to save. Positive saves like the button, and negative discards.
        App.press(BUTTON_POSITIVE);
        App.back(main, add);

        add = add(main, "Dropped", "no");
        add.onBackPressed();
        App.press(BUTTON_NEGATIVE);
        App.back(main, add);

        // Ids run 0 and 1 with no gap, so the discarded and empty notes took no id.
        assertEquals(asList("Untitled", "Kept"), App.list(main));
        assertEquals(asList("0 Untitled no title 0 null", "1 Kept yes 0 null"), App.rows());
    }

    @Test
    public void addWithLock() {
        MainActivity main = App.start();
        AddActivity add = add(main, "Secret", "hidden");
        // LockActivity returns its result to AddActivity, which stores lock 1 when the note is
        // first saved.
        shadowOf(add).clickMenuItem(R.id.action_lock);
        LockActivity lock = App.next(add, LockActivity.class);
        App.type(lock, R.id.editTextPassword, "pw");
        App.type(lock, R.id.editTextConfirmPassword, "pw");
        lock.onLockSave(null);
        App.back(add, lock);
        add.findViewById(R.id.button_save).performClick();
        App.back(main, add);

        assertEquals(asList("Secret*"), App.list(main));
        String row = App.rows().get(0);
        assertTrue(row, row.startsWith("0 Secret hidden 1 ") && !row.endsWith(" pw"));
    }

    @Test
    public void openAndEdit() {
        App.seed(0, "Old", 0, null);
        MainActivity main = App.start();
        UpdateActivity update = open(main);
        assertEquals("Old", ((EditText) update.findViewById(R.id.editText3)).getText().toString());
        assertEquals("Old text", ((EditText) update.findViewById(R.id.editText4)).getText().toString());
        App.type(update, R.id.editText3, "New");
        update.findViewById(R.id.button_update).performClick();
        App.back(main, update);

        assertEquals(asList("New"), App.list(main));
        // Only the title changed; the note text keeps its seeded value.
        assertEquals(asList("0 New Old text 0 null"), App.rows());
    }

    @Test
    public void editUntitledCancelBackAndEmptied() {
        App.seed(0, "Old", 0, null);
        MainActivity main = App.start();

        UpdateActivity update = open(main);
        App.type(update, R.id.editText3, "Changed");
        update.findViewById(R.id.button_cancel).performClick();
        App.back(main, update);
        // Cancel discards the typed title, so the row still reads "Old".
        assertEquals(asList("0 Old Old text 0 null"), App.rows());

        update = open(main);
        App.type(update, R.id.editText3, "");
        update.onBackPressed();
        assertEquals("Do you want to save this Note?", App.dialogTitle());
        App.press(BUTTON_POSITIVE);
        App.back(main, update);
        assertEquals(asList("Untitled"), App.list(main));
        // Blanking the title on edit stores "Untitled", as add does.
        assertEquals(asList("0 Untitled Old text 0 null"), App.rows());

        update = open(main);
        App.type(update, R.id.editText3, "");
        App.type(update, R.id.editText4, "");
        // Updating with both fields empty becomes a delete request: main asks for confirmation
        // after the result comes back.
        update.findViewById(R.id.button_update).performClick();
        App.back(main, update);
        assertEquals("Are you sure you want to delete this Note?", App.dialogTitle());
        App.press(BUTTON_POSITIVE);
        assertEquals(emptyList(), App.list(main));
        assertEquals(emptyList(), App.rows());
    }

    @Test
    public void deleteFromContextMenuAndFromUpdate() {
        App.seed(0, "First", 0, null);
        App.seed(1, "Second", 0, null);
        MainActivity main = App.start();

        // Item 1 is Delete. Pressing the negative button keeps both notes.
        assertEquals("Delete", App.contextItem(main, 0, 1));
        assertEquals("Are you sure you want to delete this Note?", App.dialogTitle());
        App.press(BUTTON_NEGATIVE);
        assertEquals(asList("First", "Second"), App.list(main));

        App.contextItem(main, 0, 1);
        App.press(BUTTON_POSITIVE);
        assertEquals(asList("Second"), App.list(main));
        // Second keeps id 1, so ids are not renumbered after a delete.
        assertEquals(asList("1 Second Second text 0 null"), App.rows());

        UpdateActivity update = open(main);
        // The update screen's delete item also finishes back to main, which then asks for
        // confirmation.
        shadowOf(update).clickMenuItem(R.id.action_delete);
        App.back(main, update);
        assertEquals("Are you sure you want to delete this Note?", App.dialogTitle());
        App.press(BUTTON_POSITIVE);
        assertEquals(emptyList(), App.list(main));
        assertEquals(emptyList(), App.rows());
    }
}
