/*
 * Collects a new note's title and body, lets the user attach a password through LockActivity, and
 * inserts the note as a row of the simpleNote table. The row id comes from MainActivity.rowId.
 * After a successful insert, the same fields go back to the caller with RESULT_OK, so it can add
 * the note to its list without rereading the database. Leaving with unsaved text first asks
 * whether to save, and the answer is routed through the save or cancel button.
 */
package com.myapp.simplenotes;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AddActivity extends AppCompatActivity {

    /**
     * The password value returned by LockActivity, in its salt:hash form. It stays null until a
     * lock is set and is saved with the note exactly as received.
     */
    private String tempPass;
    /**
     * Set to 1 once a password has been chosen, else 0. It is stored in the lock column, which the
     * list and MainActivity treat as the locked flag.
     */
    private int tempLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);


        HideSoftKeyboard keyboard = new HideSoftKeyboard(this);
        keyboard.touchListener(findViewById(R.id.add_parent));

        // Every new note starts unlocked; only a successful LockActivity result changes these.
        tempLock = 0;
        tempPass = null;

        //AdMob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        int id = item.getItemId();

        // Request code 1 pairs with the check in onActivityResult.
        if (id == R.id.action_lock) {
            Intent intent = new Intent(this, LockActivity.class);
            startActivityForResult(intent, 1);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            // A cancelled lock screen keeps any earlier choice, so choosing lock twice keeps the
            // last confirmed password.
            if (resultCode == RESULT_OK) {

                tempPass = data.getStringExtra("password");
                tempLock = 1;

            }

        }

    }

    public void onCancel(View view) {

        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();

    }

    public void onSave(View view) {

        EditText edTitle = (EditText) findViewById(R.id.editText1);
        String noteTitle = edTitle.getText().toString();

        EditText edNote = (EditText) findViewById(R.id.editText2);
        String note = edNote.getText().toString();

        // With both fields blank, nothing is written and no result with note data is set.
        if (noteTitle.isEmpty() && note.isEmpty()) {

            super.onBackPressed();

        } else {

            // Only the title gets a default; a titled note with an empty body is saved as is.
            // Example: an empty title with body "milk" is stored as "Untitled" / "milk".
            if (noteTitle.isEmpty()) {
                noteTitle = "Untitled";
            }

            NoteDbHelper dbNote = new NoteDbHelper(view.getContext());
            SQLiteDatabase db = dbNote.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The id comes from MainActivity's counter, not from the database. MainActivity
            // advances that counter only after this activity reports RESULT_OK.
            values.put("id", MainActivity.rowId);
            values.put("title", noteTitle);
            values.put("note", note);
            values.put("lock", tempLock);
            values.put("password", tempPass);

            // insert returns -1 on failure, which decides below whether the caller sees RESULT_OK.
            long returnId = db.insert("simpleNote", null, values);

            db.close();

            Intent intent = new Intent();

            // These extras mirror the inserted columns, so MainActivity can build the same MyNote
            // from them.
            if (returnId != -1) {

                intent.putExtra("id", MainActivity.rowId);
                intent.putExtra("title", noteTitle);
                intent.putExtra("note", note);
                intent.putExtra("lock", tempLock);
                intent.putExtra("password", tempPass);
                setResult(RESULT_OK, intent);


            } else {

                setResult(RESULT_CANCELED, intent);

            }

        }

        super.onBackPressed();
    }

    public void onBackPressed() {

        EditText edTitle = (EditText) findViewById(R.id.editText1);
        String noteTitle = edTitle.getText().toString();

        EditText edNote = (EditText) findViewById(R.id.editText2);
        String note = edNote.getText().toString();

        // Blank fields close the screen without a prompt; otherwise the dialog decides.
        if (note.isEmpty() && noteTitle.isEmpty()) {

            super.onBackPressed();

        } else {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked

                            Button button = (Button) findViewById(R.id.button_save);
                            // Clicking the save button runs that button's own click handling, so
                            // Yes behaves exactly like pressing Save, and No like pressing Cancel.
                            button.performClick();

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked

                            Button b = (Button) findViewById(R.id.button_cancel);
                            b.performClick();

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Do you want to save this Note?");
            builder.setPositiveButton("Yes", dialogClickListener);
            builder.setNegativeButton("No", dialogClickListener);
            builder.show();

        }
    }

}
