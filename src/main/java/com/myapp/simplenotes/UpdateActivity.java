/*
 * Edits an existing note and hands the outcome back to the launching activity as a result Intent
 * instead of writing to storage itself. The note's fields and its list position arrive as extras
 * and are kept in aNote and position. The result carries an action of update, delete or cancel,
 * along with the id and position, so the caller can apply it. Back press compares the fields with
 * the originals and, if anything changed, offers to save through the same buttons.
 */
package com.myapp.simplenotes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UpdateActivity extends AppCompatActivity {

    private int position;
    /**
     * Snapshot of the note as received: its title and body are the baseline onBackPressed compares
     * against, and its id, lock and password are copied unchanged into an update result.
     */
    private MyNote aNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);

        HideSoftKeyboard keyboard = new HideSoftKeyboard(this);
        keyboard.touchListener(findViewById(R.id.parent));

        String title = getIntent().getStringExtra("title");
        String note = getIntent().getStringExtra("note");
        int id = getIntent().getIntExtra("id",-1);
        // -1 marks a missing extra for id, lock and position alike.
        int lock = getIntent().getIntExtra("lock",-1);
        String pass = getIntent().getStringExtra("pass");
        position = getIntent().getIntExtra("pos",-1);

        aNote = new MyNote(id, title, note, lock, pass);

        EditText edTitle = (EditText) findViewById(R.id.editText3);
        edTitle.setText(title);

        EditText edNote = (EditText)findViewById(R.id.editText4);
        edNote.setText(note);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean done = false;

        if (id == R.id.action_delete)
        {
            Intent intent = new Intent();
            intent.putExtra("action", "delete");
            intent.putExtra("id",aNote.getId());
            intent.putExtra("pos", position);
            setResult(RESULT_OK, intent);
            // Calls the superclass back handling directly, so this activity's own onBackPressed
            // and its unsaved-changes prompt are skipped.
            super.onBackPressed();
            done =true;
        }

        if (!done)
            return super.onOptionsItemSelected(item);
        else
            return true;
    }

    public void onCancel(View view) {

        Intent intent = new Intent();
        intent.putExtra("action", "cancel");

        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();

    }

    public void onUpdate(View view) {
        EditText edTitle = (EditText) findViewById(R.id.editText3);
        String noteTitle = edTitle.getText().toString();

        EditText edNote = (EditText) findViewById(R.id.editText4);
        String note = edNote.getText().toString();

        // Clearing both fields counts as a delete rather than saving an empty note.
        if (noteTitle.isEmpty()&&note.isEmpty())
        {
            Intent intent = new Intent();
            intent.putExtra("action", "delete");
            intent.putExtra("id", aNote.getId());
            intent.putExtra("pos", position);

            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
        else
        {
            // Only an empty title with a body present reaches here; it is saved as "Untitled".
            if (noteTitle.isEmpty())
                noteTitle = "Untitled";

            Intent intent = new Intent();
            intent.putExtra("action","update");
            intent.putExtra("title",noteTitle);
            intent.putExtra("note",note);
            intent.putExtra("id",aNote.getId());
            intent.putExtra("pos",position);
            // The lock flag and password are not editable here, so they are sent back exactly as
            // received.
            intent.putExtra("lock",aNote.getLock());
            intent.putExtra("pass",aNote.getPassword());

            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {

        String oldNote    = aNote.getNote();
        String oldTitle = aNote.getTitle();

        EditText edTitle = (EditText) findViewById(R.id.editText3);
        String noteTitle = edTitle.getText().toString();

        EditText edNote = (EditText) findViewById(R.id.editText4);
        String note = edNote.getText().toString();

        // With both fields unchanged the activity closes without setting a result here, so the
        // caller gets whatever result was already set, by default RESULT_CANCELED.
        if (oldNote.equals(note) && oldTitle.equals(noteTitle))
        {
            super.onBackPressed();
        }
        else
        {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // Choosing Yes or No simulates a tap on the matching layout button, so
                            // the outcome is whatever that button's click handling produces rather
                            // than logic repeated here.
                            Button button = (Button) findViewById(R.id.button_update);
                            button.performClick();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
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
            // Dismissing the dialog any other way fires neither branch and leaves the activity
            // open.
            builder.show();
        }

    }
}
