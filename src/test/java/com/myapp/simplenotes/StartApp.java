/*
 * A manual run that launches MainActivity under Robolectric and prints its title, its options menu
 * and each stored note, marking locked notes with "[locked]". It asserts nothing, so it passes
 * whatever the screen shows.
 */
package com.myapp.simplenotes;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints its main screen: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle() + " ==");
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
        ListView listView = activity.findViewById(R.id.listView);
        // getCount counts adapter items, unlike App.list, which reads laid-out child rows.
        System.out.println("notes: " + listView.getCount());
        for (int i = 0; i < listView.getCount(); i++) {
            MyNote note = (MyNote) listView.getItemAtPosition(i);
            System.out.println((note.getLock() == 1 ? "[locked] " : "") + note.getTitle());
        }
    }
}
