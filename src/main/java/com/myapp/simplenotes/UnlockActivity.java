/*
 * Asks for a note's password and tells the caller whether it matched. The stored password and list
 * position arrive as extras; a match returns the position with RESULT_OK, and cancelling returns
 * RESULT_CANCELED.
 */
package com.myapp.simplenotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class UnlockActivity extends AppCompatActivity {

    private String password;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);

        password = getIntent().getStringExtra("password");
        // -1 means no position was given; it is passed back unchanged on success.
        pos = getIntent().getIntExtra("pos",-1);

        HideSoftKeyboard keyboard = new HideSoftKeyboard(this);
        keyboard.touchListener(findViewById(R.id.unlock_layout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_unlock, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onUnlockCancel(View view) {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    public void onUnlockSave(View view) {

        EditText edTextUnlockPass = (EditText) findViewById(R.id.edTextUnlockPassword);
        String pass = edTextUnlockPass.getText().toString();

        // a password kept before hashing was stored as typed
        int colon = password.indexOf(':');
        if (pass.equals(password) || colon > 0 && LockActivity.hash(pass, password.substring(0, colon)).equals(password)) {
            Intent intent = new Intent();

            intent.putExtra("pos", pos);

            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Password is incorrect",Toast.LENGTH_LONG).show();
        }
    }


}
