/*
 * Checks that export from the options menu writes the notes database to a backup file on secondary
 * storage. It also checks that import adds the backed-up notes after the current ones instead of
 * replacing them. Each test starts with no backup file.
 */
package com.myapp.simplenotes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

    /**
     * If SECONDARY_STORAGE is unset, the parent is null and the File is just the relative child
     * path.
     */
    private final File backup = new File(System.getenv("SECONDARY_STORAGE"), "Android/data/com.myapp.simplenotes/notesbk/note.db");

    @Before
    public void emptySdCard() {
        // Deleting first stops a backup from an earlier test from satisfying isFile or import.
        backup.delete();
        new File(System.getenv("SECONDARY_STORAGE")).mkdirs();
    }

    @Test
    public void exportThenImport() {
        App.seed(0, "Locked", 1, "pw");
        App.seed(1, "Plain", 0, null);
        shadowOf(App.start()).clickMenuItem(R.id.action_export);
        assertEquals("export successful", ShadowToast.getTextOfLatestToast());
        assertTrue(backup.isFile());

        SQLiteDatabase db = new NoteDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("simpleNote", null, null);
        db.close();
        App.seed(0, "Other", 0, null);
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.action_import);

        assertEquals(asList("Other", "Locked*", "Plain"), App.list(main));
        // Imported rows get new ids after the existing row. Locked and Plain were backed up as 0
        // and 1 and come back as 1 and 2, keeping their lock flags and passwords.
        assertEquals(asList("0 Other Other text 0 null", "1 Locked Locked text 1 pw", "2 Plain Plain text 0 null"), App.rows());
    }

    @Test
    public void importWithNoBackup() {
        App.seed(0, "Other", 0, null);
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.action_import);
        assertEquals("No notes to import", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Other"), App.list(main));
        assertEquals(asList("0 Other Other text 0 null"), App.rows());
    }
}
