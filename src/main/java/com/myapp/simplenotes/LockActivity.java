/*
 * Lets the user choose a password for a note and returns it to the caller only in hashed form.
 * Both fields must match. The password is then hashed with a fresh random salt and put in the
 * result together with the pos received at launch, so the caller knows which list entry to lock.
 * Leaving both fields blank or cancelling ends the screen without RESULT_OK.
 */
package com.myapp.simplenotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LockActivity extends AppCompatActivity {

    /**
     * Launch extras, -1 when the caller did not supply them. pos is echoed back in the result.
     */
    private int id;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        id = getIntent().getIntExtra("id",-1);
        pos = getIntent().getIntExtra("pos",-1);

        HideSoftKeyboard keyboard = new HideSoftKeyboard(this);
        keyboard.touchListener(findViewById(R.id.lock_layout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lock, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onLockCancel(View view) {

        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();

    }

    public void onLockSave(View view) {

        EditText editTextPass = (EditText)findViewById(R.id.editTextPassword);
        String pass = editTextPass.getText().toString();

        EditText editTextPassConfirm = (EditText)findViewById(R.id.editTextConfirmPassword);
        String confirmPass = editTextPassConfirm.getText().toString();

        // Both fields blank counts as giving up: the screen closes without setting a result, so
        // the caller sees a cancel.
        if (pass.isEmpty() && confirmPass.isEmpty()) {

            super.onBackPressed();

        } else {

            if (pass.equals(confirmPass)) {

                Intent intent = new Intent();
                // A fresh 16-byte salt each time means the same password gives a different stored
                // value. Its Base64 form, 24 characters, is what hash receives.
                byte[] salt = new byte[16];
                new SecureRandom().nextBytes(salt);
                intent.putExtra("password", hash(pass, Base64.encodeToString(salt, Base64.NO_WRAP)));
                intent.putExtra("pos",pos);
                setResult(RESULT_OK, intent);
                super.onBackPressed();

            } else {

                // On mismatch the screen stays open so the user can retype.
                Toast.makeText(getApplicationContext(),"Passwords are mismatched",Toast.LENGTH_LONG).show();

            }

        }
    }

    // the password is kept as "salt:PBKDF2 hash", never as typed
    static String hash(String pass, String salt) {
        try {
            // Uses 10000 iterations and a 256-bit key. The bytes of the salt text, not the decoded
            // random bytes, are what PBKDF2 gets, so reproducing a stored value means passing the
            // text before the colon back in with the password. Example: a 24-character salt plus
            // the 32-byte key encoded as 44 characters gives a 69-character result.
            PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), salt.getBytes(), 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return salt + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // This only happens if the platform lacks the algorithm or rejects the key spec; the
            // checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

}
