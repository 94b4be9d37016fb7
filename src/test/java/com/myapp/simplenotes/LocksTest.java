/*
 * Exercises locking, unlocking, and opening or deleting locked notes through the main list's
 * context menu and the LockActivity and UnlockActivity screens. lock() and unlock() fill the
 * password fields and call the save handlers directly. The caller then uses App.back to hand the
 * result to MainActivity.
 */
package com.myapp.simplenotes;

import static android.app.Activity.RESULT_CANCELED;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocksTest {

    /**
     * Positions in the note's context menu. The LOCK item reads "Lock" or "Unlock" depending on
     * the note.
     */
    private static final int OPEN = 0, DELETE = 1, LOCK = 2;

    private LockActivity lock(MainActivity main, String password, String confirm) {
        assertEquals("Lock", App.contextItem(main, 0, LOCK));
        LockActivity lock = App.next(main, LockActivity.class);
        App.type(lock, R.id.editTextPassword, password);
        App.type(lock, R.id.editTextConfirmPassword, confirm);
        // The handler is called with a null View, so it must not use its argument.
        lock.onLockSave(null);
        return lock;
    }

    private UnlockActivity unlock(MainActivity main, String password) {
        // The caller must first make main request UnlockActivity, by a list tap or a context item.
        UnlockActivity unlock = App.next(main, UnlockActivity.class);
        App.type(unlock, R.id.edTextUnlockPassword, password);
        unlock.onUnlockSave(null);
        return unlock;
    }

    @Test
    public void lockANote() {
        App.seed(0, "Plain", 0, null);
        MainActivity main = App.start();
        App.back(main, lock(main, "pw", "pw"));

        assertEquals(asList("Plain*"), App.list(main));
        String row = App.rows().get(0);
        // Only the lock flag is checked exactly. The stored password must not end as the typed "
        // pw".
        assertTrue(row, row.startsWith("0 Plain Plain text 1 ") && !row.endsWith(" pw"));

        // Picking the item again on a locked note goes through UnlockActivity and clears lock to 0
        // and password to NULL.
        App.contextItem(main, 0, LOCK);
        UnlockActivity unlock = unlock(main, "p");
        // A wrong password keeps UnlockActivity open for another try on the same screen.
        assertFalse(unlock.isFinishing());
        App.type(unlock, R.id.edTextUnlockPassword, "pw");
        unlock.onUnlockSave(null);
        App.back(main, unlock);
        assertEquals(asList("0 Plain Plain text 0 null"), App.rows());
    }

    @Test
    public void lockWithMismatchedOrEmptyPasswords() {
        App.seed(0, "Plain", 0, null);
        MainActivity main = App.start();
        LockActivity lock = lock(main, "pw", "other");
        assertEquals("Passwords are mismatched", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        App.type(lock, R.id.editTextPassword, "");
        App.type(lock, R.id.editTextConfirmPassword, "");
        lock.onLockSave(null);
        // Empty passwords cancel instead of showing the mismatch toast, and the note stays
        // unlocked.
        assertEquals(RESULT_CANCELED, shadowOf(lock).getResultCode());
        App.back(main, lock);
        assertEquals(asList("Plain"), App.list(main));
        assertEquals(asList("0 Plain Plain text 0 null"), App.rows());
    }

    @Test
    public void unlockANote() {
        App.seed(0, "Locked", 1, "pw");
        MainActivity main = App.start();
        assertEquals("Unlock", App.contextItem(main, 0, LOCK));
        UnlockActivity unlock = unlock(main, "wrong");
        assertEquals("Password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isFinishing());

        App.type(unlock, R.id.edTextUnlockPassword, "pw");
        unlock.onUnlockSave(null);
        App.back(main, unlock);
        assertEquals(asList("Locked"), App.list(main));
        assertEquals(asList("0 Locked Locked text 0 null"), App.rows());
    }

    @Test
    public void openALockedNote() {
        App.seed(0, "Locked", 1, "pw");
        MainActivity main = App.start();
        App.click(main, 0);
        // A tap on a locked note opens UnlockActivity first. Only after a correct password does
        // main start UpdateActivity, which next() then checks.
        App.back(main, unlock(main, "pw"));
        UpdateActivity update = App.next(main, UpdateActivity.class);
        App.type(update, R.id.editText4, "edited");
        update.findViewById(R.id.button_update).performClick();
        App.back(main, update);
        assertEquals(asList("Locked*"), App.list(main));
        // Editing through the unlock path keeps lock 1 and the stored password.
        assertEquals(asList("0 Locked edited 1 pw"), App.rows());

        // Open from the context menu follows the same unlock-then-edit path as a tap.
        App.contextItem(main, 0, OPEN);
        App.back(main, unlock(main, "pw"));
        App.next(main, UpdateActivity.class);
    }

    @Test
    public void deleteALockedNote() {
        App.seed(0, "Locked", 1, "pw");
        MainActivity main = App.start();
        App.contextItem(main, 0, DELETE);
        App.back(main, unlock(main, "pw"));
        // Even after unlocking, deletion still waits for confirmation.
        assertEquals("Are you sure you want to delete this Note?", App.dialogTitle());
        App.press(BUTTON_POSITIVE);
        assertEquals(emptyList(), App.list(main));
        assertEquals(emptyList(), App.rows());
    }
}
