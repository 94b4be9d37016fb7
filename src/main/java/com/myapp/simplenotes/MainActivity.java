/*
 * Shows all notes in a list backed by the simpleNote table and drives every change through child
 * activities and their results. noteList is the in-memory copy. Each change updates it, notifies
 * the adapter, then writes the same row by id. The static rowId holds the next id to assign and is
 * shared with AddActivity. Locked notes need an UnlockActivity result before opening, deleting or
 * unlocking, and the request code of each launch picks the follow-up in onActivityResult.
 */
package com.myapp.simplenotes;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Next id to give a note. loadDB sets it, AddActivity reads it when inserting, and this class
     * advances it after each added or imported row.
     */
    public static int rowId;

    private CustomAdapter adapter;

    /**
     * The same list object the adapter displays. Positions in it are the pos values sent to and
     * returned from child activities.
     */
    private ArrayList<MyNote> noteList;

    /**
     * Overwritten in onCreate; export copies the file found at this path.
     */
    private String dbPath = "/data/data/com.myapp.simplenotes/databases/note.db";

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The path the platform gives for note.db replaces the default above.
        dbPath = getDatabasePath("note.db").getPath();

        noteList = new ArrayList<>();

        adapter = new CustomAdapter(this, R.layout.listview_row, noteList);

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // Long-pressing a row opens the context menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        // Runs after the adapter is attached, because it notifies the adapter when rows are read.
        loadDB();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap behaves like the context menu's open item, including the unlock step for
                // locked notes.
                openWithLock(position);

            }
        });

        //AdMob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    public void loadDB() {

        // Reset so that an empty table starts numbering at 0.
        rowId = 0;

        String selectAll = "SELECT * FROM simpleNote";

        NoteDbHelper dbNote = new NoteDbHelper(this);
        SQLiteDatabase db = dbNote.getReadableDatabase();


        Cursor cursor = db.rawQuery(selectAll, null);

        // An empty table leaves the list unchanged and rowId at 0.
        if (cursor.getCount() != 0) {

            if (cursor.moveToFirst()) {

                do {

                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String Note = cursor.getString(cursor.getColumnIndex("note"));

                    int lock = cursor.getInt(cursor.getColumnIndex("lock"));
                    String pass = cursor.getString(cursor.getColumnIndex("password"));

                    MyNote temp = new MyNote(id, title, Note, lock, pass);
                    noteList.add(temp);

                    // rowId ends as one past the id of the last row the cursor returns. Example:
                    // rows with ids 0, 1 and 4, read in that order, leave rowId at 5.
                    rowId = id + 1;

                } while (cursor.moveToNext());

            }
            adapter.notifyDataSetChanged();

        }
        cursor.close();
        db.close();

    }

    /**
     * Unlocked notes go straight to the editor. Locked ones first go to UnlockActivity with the
     * stored salt:hash value, and request 5 opens the editor only after it returns RESULT_OK.
     */
    public void openWithLock(int position) {

        MyNote aNote = noteList.get(position);

        if (aNote.getLock() == 0) {

            updateNote(position);

        } else {

            Intent intent = new Intent(getApplicationContext(), UnlockActivity.class);
            intent.putExtra("pos", position);
            intent.putExtra("password", aNote.getPassword());
            startActivityForResult(intent, 5);

        }

    }

    /**
     * Starts UpdateActivity under request 2 with the note's fields and its list position. The
     * password travels under the key "pass", the same key the update result is read with.
     */
    public void updateNote(int position) {

        MyNote selectedNote = noteList.get(position);

        String selectedTitle = selectedNote.getTitle();

        String note = selectedNote.getNote();

        int noteId = selectedNote.getId();

        int lock = selectedNote.getLock();
        String pass = selectedNote.getPassword();


        Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
        intent.putExtra("title", selectedTitle);
        intent.putExtra("note", note);
        intent.putExtra("id", noteId);
        intent.putExtra("pos", position);
        intent.putExtra("lock", lock);
        intent.putExtra("pass", pass);
        startActivityForResult(intent, 2);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        int id = item.getItemId();

        if (id == R.id.action_about) {

            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);

            result = true;

        } else if (id == R.id.action_add) {

            Intent intent = new Intent(this, AddActivity.class);
            // Request 1: the new note is appended in onActivityResult.
            startActivityForResult(intent, 1);

            result = true;

        } else if (id == R.id.action_export) {

            exportNotes();
            result = true;

        } else if (id == R.id.action_import) {

            importNotes();
            result = true;

        } else {

            result = super.onOptionsItemSelected(item);

        }

        return result;
    }

    /**
     * * return a File object representing the internal or external
     * secondary storage
     */
    public File getRemovableStorage () {

        // SECONDARY_STORAGE may list several paths separated by colons. The first that is an
        // existing directory is returned, and null means the variable is unset, empty or names no
        // directory. Example: "a:b" with only b present returns b.
        String value = System.getenv("SECONDARY_STORAGE");

        if ( !TextUtils.isEmpty( value ) ) {

            // can there be more than one of these?
            String[] paths = value.split( ":" );

            for ( String path : paths ) {
                File file = new File( path );

                if ( file.isDirectory() )
                    return file;
            }

        }

        return null;
    }

    /**
     * Copies the whole database file, byte for byte, to notesbk/note.db under the removable
     * storage's app folder, replacing an earlier backup.
     */
    public void exportNotes() {

        File sd = getRemovableStorage();

        if (sd == null) {

            Toast.makeText(getApplicationContext(),"Please insert your SDCARD and try again",Toast.LENGTH_LONG).show();

        } else {

            String packageName = String.valueOf(getApplicationContext().getExternalCacheDir());
            String sdPath = sd.getAbsolutePath() + "/Android/data/com.myapp.simplenotes/notesbk";
            File notefolder = new File(sdPath);

            File fin = new File(dbPath);

            String noteDB = notefolder.getAbsolutePath() + "/note.db";
            File fout = new File(noteDB);
            try {

                // The folder is created with any missing parents. If it neither exists nor can be
                // made, the path that failed is shown.
                if (notefolder.exists() || notefolder.mkdirs()) {
                    if (!fout.exists()) {
                        boolean result = fout.createNewFile();
                        if (!result) {

                            Toast.makeText(getApplicationContext(),"export can't create dbfile",Toast.LENGTH_LONG).show();
                            return;

                        }
                    }

                    // Opening the output stream truncates an existing backup before the copy. Both
                    // channels are closed in the finally block even when the transfer throws.
                    FileChannel src = new FileInputStream(fin).getChannel();
                    FileChannel dst = new FileOutputStream(fout).getChannel();
                    try {
                        // A zero-length database file counts as having no notes, and the backup
                        // file is left empty.
                        if (src.size() > 0) {

                            dst.transferFrom(src, 0, src.size());

                            Toast.makeText(getApplicationContext(),"export successful",Toast.LENGTH_LONG).show();

                        } else {

                            Toast.makeText(getApplicationContext(),"You have no notes to export",Toast.LENGTH_LONG).show();

                        }
                    } finally {
                        src.close();
                        dst.close();
                    }
                } else {

                    Toast.makeText(getApplicationContext(),"export can't write to sdcard:" + sdPath,Toast.LENGTH_LONG).show();

                }

            } catch (IOException e) {
                e.printStackTrace();

                Toast.makeText(getApplicationContext(),"export failed",Toast.LENGTH_LONG).show();

            }

        }

    }

    /**
     * Reads the backup as an SQLite database and appends each of its rows to both the list and the
     * local table. Existing notes stay, so importing the same backup twice gives two copies.
     */
    public void importNotes() {

        File sd = getRemovableStorage();

        if (sd == null) {

            Toast.makeText(getApplicationContext(),"Please insert your SDCARD and try again",Toast.LENGTH_LONG).show();

        } else {


            String packageName = String.valueOf(getApplicationContext().getExternalCacheDir());
            String sdPath = sd.getAbsolutePath() + "/Android/data/com.myapp.simplenotes/notesbk/note.db";

            File fin = new File(sdPath);
            File fout = new File(dbPath);

            // Checked first, because openOrCreateDatabase would otherwise create an empty database
            // at the backup path.
            if (!fin.exists()) {

                Toast.makeText(getApplicationContext(),"No notes to import",Toast.LENGTH_LONG).show();


            } else {

                SQLiteDatabase sdDB = openOrCreateDatabase(sdPath, MODE_PRIVATE, null);

                String selectAll = "Select * from simpleNote";

                Cursor cursor = sdDB.rawQuery(selectAll, null);

                if (cursor.getCount() != 0) {

                    if (cursor.moveToFirst()) {

                        do {

                            String title = cursor.getString(cursor.getColumnIndex("title"));
                            String Note = cursor.getString(cursor.getColumnIndex("note"));
                            int lock = cursor.getInt(cursor.getColumnIndex("lock"));
                            String pass = cursor.getString(cursor.getColumnIndex("password"));

                            // The backup's own ids are ignored; each row takes the current rowId.
                            // Example: rowId 3 and two backup rows give ids 3 and 4, leaving rowId
                            // at 5.
                            MyNote temp = new MyNote(rowId, title, Note, lock, pass);
                            noteList.add(temp);

                            // The local database is opened and closed once for every imported row.
                            NoteDbHelper dbNote = new NoteDbHelper(getApplicationContext());
                            SQLiteDatabase db = dbNote.getWritableDatabase();

                            ContentValues values = new ContentValues();
                            values.put("id", rowId);
                            values.put("title", title);
                            values.put("note", Note);
                            values.put("lock", lock);
                            values.put("password", pass);

                            db.insert("simpleNote", null, values);
                            db.close();

                            rowId++;

                        } while (cursor.moveToNext());

                    }
                    // The adapter is notified once, after all rows are added.
                    adapter.notifyDataSetChanged();
                }
                cursor.close();
                sdDB.close();


            }

        }
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select your action:");

        // position is the long-pressed row; the lock item's title is chosen from that note's lock
        // flag.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;

        MyNote note = noteList.get(position);

        if (v.getId()== R.id.listView) {

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_context, menu);
        }

        // This lookup needs menu_context to have been inflated above, which happens only for the
        // list view.
        MenuItem menuItem = menu.findItem(R.id.context_lock);
        if (note.getLock() == 1) {

            menuItem.setTitle("Unlock");

        } else {

            menuItem.setTitle("Lock");
        }
    }

    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean result;

        switch(item.getItemId()) {
            case R.id.context_open:

                openWithLock(info.position);
                result = true;

                break;
            case R.id.context_delete:

                // Locked notes need the password first; request 6 shows the delete confirmation
                // after a successful unlock.
                if (noteList.get(info.position).getLock() == 0) {

                    confirmMessage(noteList.get(info.position).getId(), info.position);

                } else {

                    Intent intent = new Intent(getApplicationContext(), UnlockActivity.class);
                    intent.putExtra("pos",info.position);
                    intent.putExtra("password", noteList.get(info.position).getPassword());
                    startActivityForResult(intent, 6);

                }

                result = true;

                break;
            case R.id.context_lock:

                lockManager(info.position);
                result = true;

                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Toggles protection. A locked note goes to UnlockActivity under request 3 to remove the lock,
     * and an unlocked one goes to LockActivity under request 4 to set one. Lock values other than
     * 0 and 1 start nothing.
     */
    public void lockManager(int pos) {

        MyNote aNote = noteList.get(pos);

        if (aNote.getLock() == 1) {

            Intent intent = new Intent(getApplicationContext(), UnlockActivity.class);
            intent.putExtra("pos", pos);
            intent.putExtra("password", aNote.getPassword());
            startActivityForResult(intent, 3);

        } else if (aNote.getLock() == 0) {

            Intent intent = new Intent(getApplicationContext(), LockActivity.class);
            intent.putExtra("id", aNote.getId());
            intent.putExtra("pos", pos);
            startActivityForResult(intent, 4);

        }
    }

    public void confirmMessage(int rowId,int pos) {

        // Copied into finals so the anonymous listener can use them. Here the parameter rowId
        // hides the static field of the same name.
        final int rId = rowId;
        final int position = pos;

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    // Delete removes the note by list position from noteList and by id from the
                    // table, so both must refer to the same note. Cancel changes nothing.
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked

                        noteList.remove(position);
                        adapter.notifyDataSetChanged();

                        NoteDbHelper dbNote = new NoteDbHelper(getApplicationContext());
                        SQLiteDatabase db = dbNote.getWritableDatabase();

                        db.delete("simpleNote", "id=" + rId, null);

                        db.close();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure you want to delete this Note?");
        builder.setPositiveButton("Delete", dialogClickListener);
        builder.setNegativeButton("Cancel", dialogClickListener);
        builder.show();

    }

    /**
     * Request codes: 1 add, 2 editor, 3 lock removal, 4 lock set, 5 open after unlock, 6 delete
     * after unlock. Any result other than RESULT_OK is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                int id = data.getIntExtra("id", -1);
                String title = data.getStringExtra("title");
                String note = data.getStringExtra("note");
                String pass = data.getStringExtra("password");
                int lock = data.getIntExtra("lock", -1);

                MyNote aNote = new MyNote(id, title, note, lock, pass);
                noteList.add(aNote);

                adapter.notifyDataSetChanged();

                // Keeps rowId one past the id AddActivity just used. A failed insert comes back
                // cancelled and leaves rowId unchanged.
                rowId++;
            }

        } else if (requestCode == 2) {

            if (resultCode == RESULT_OK) {

                String action = data.getStringExtra("action");
                int rId = data.getIntExtra("id", -1);
                int pos = data.getIntExtra("pos", -1);

                // UpdateActivity returns an action. "delete" goes through the same confirmation as
                // the context menu, so nothing is removed until the user agrees.
                if (action.equals("delete")) {

                    confirmMessage(rId,pos);

                } else if (action.equals("update")) {

                    String newTitle = data.getStringExtra("title");
                    String newNote = data.getStringExtra("note");
                    String pass = data.getStringExtra("pass");
                    int lock = data.getIntExtra("lock", -1);

                    MyNote uNote = new MyNote(rId,newTitle,newNote,lock,pass);
                    // The list entry is replaced at the returned position.
                    noteList.set(pos, uNote);
                    adapter.notifyDataSetChanged();

                    ContentValues values = new ContentValues();
                    values.put("id", rId);
                    values.put("title", newTitle);
                    values.put("note", newNote);
                    values.put("lock", lock);
                    values.put("password",pass);

                    NoteDbHelper dbNote = new NoteDbHelper(getApplicationContext());
                    SQLiteDatabase db = dbNote.getWritableDatabase();

                    // Writes every column, so the row matches the MyNote just placed in the list.
                    db.update("simpleNote",values, "id=" + rId, null);
                    db.close();

                }

            }

        } else if (requestCode == 3) {

            if (resultCode == RESULT_OK) {

                int pos = data.getIntExtra("pos",-1);

                MyNote myNote = noteList.get(pos);
                // After a successful unlock, the note becomes unlocked and its stored password is
                // cleared, both in the list and in the table.
                myNote.setLock(0);
                myNote.setPassword(null);
                noteList.set(pos, myNote);
                adapter.notifyDataSetChanged();

                ContentValues values = new ContentValues();
                values.put("id", myNote.getId());
                values.put("title", myNote.getTitle());
                values.put("note", myNote.getNote());
                values.put("lock", myNote.getLock());
                values.put("password", myNote.getPassword());

                NoteDbHelper dbNote = new NoteDbHelper(getApplicationContext());
                SQLiteDatabase db = dbNote.getWritableDatabase();

                db.update("simpleNote",values, "id=" + myNote.getId(), null);
                db.close();

            }

        } else if (requestCode == 4) {

            if (resultCode == RESULT_OK) {

                int pos = data.getIntExtra("pos", -1);
                // LockActivity's salt:hash value is stored; the typed password never reaches this
                // activity.
                String returnPass = data.getStringExtra("password");

                MyNote myNote = noteList.get(pos);
                myNote.setLock(1);
                myNote.setPassword(returnPass);
                noteList.set(pos, myNote);
                adapter.notifyDataSetChanged();

                ContentValues values = new ContentValues();
                values.put("id", myNote.getId());
                values.put("title", myNote.getTitle());
                values.put("note", myNote.getNote());
                values.put("lock", myNote.getLock());
                values.put("password", myNote.getPassword());

                NoteDbHelper dbNote = new NoteDbHelper(getApplicationContext());
                SQLiteDatabase db = dbNote.getWritableDatabase();

                db.update("simpleNote",values, "id=" + myNote.getId(), null);
                db.close();

            }

        } else if (requestCode == 5) {

            if (resultCode == RESULT_OK) {

                int pos = data.getIntExtra("pos", -1);
                // The unlock succeeded, so the editor opens as it would for an unlocked note.
                updateNote(pos);

            }

        } else if (requestCode == 6) {

            if (resultCode == RESULT_OK) {

                int pos = data.getIntExtra("pos", -1);
                // The note's id is read from the list at the returned position to drive the delete
                // confirmation.
                confirmMessage(noteList.get(pos).getId(), pos);

            }

        }

    }
}
