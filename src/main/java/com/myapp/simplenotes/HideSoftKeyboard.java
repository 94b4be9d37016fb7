/*
 * Makes every view in a tree close the soft keyboard when touched, except text fields, so tapping
 * a field can still bring the keyboard up. The constructor keeps the activity that supplies the
 * input service and window token. Callers pass a root view to touchListener, which recurses
 * through each ViewGroup's children.
 */
package com.myapp.simplenotes;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class HideSoftKeyboard {

    private final Activity activity;

    public HideSoftKeyboard(Activity activity) {
        this.activity = activity;
    }

    public void touchListener(View view) {

        if (!(view instanceof EditText)) {

            // setOnTouchListener replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });

        }

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                touchListener(((ViewGroup) view).getChildAt(i));
            }

        }
    }

}
