/*
 * Binds the caller's list of MyNote objects to list rows, showing each note's title and a lock
 * icon for locked notes. The adapter holds the caller's list object, so changes made to it show
 * after notifyDataSetChanged.
 */
package com.myapp.simplenotes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<MyNote>{

    private final Activity context;
    private final ArrayList<MyNote> noteList;

    public CustomAdapter(Activity context, int resource, ArrayList<MyNote> noteList) {
        super(context, resource, noteList);

        this.context = context;
        this.noteList = noteList;
    }

    /**
     * Reads from the held list directly; pos must be within its bounds.
     */
    public MyNote getItem(int pos)
    {
        if (noteList != null)
            return noteList.get(pos);

        return null;
    }

    public View getView(int position, View view, ViewGroup parent) {

        Holder holder;

        // Row views are inflated once and then recycled. The Holder kept in the view's tag avoids
        // repeated findViewById calls on each bind.
        if (view == null) {

            holder = new Holder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listview_row,null);

            holder.textView = (TextView)view.findViewById(R.id.text1);
            holder.imageView = (ImageView)view.findViewById(R.id.listView_image);

            view.setTag(holder);

        } else {

            holder = (Holder)view.getTag();

        }

        MyNote note = getItem(position);

        holder.textView.setText(note.getTitle());

        if (note.getLock() == 1) {

            holder.imageView.setImageResource(R.drawable.lock);

        } else {

            // Clearing the image is needed because a recycled row may still show the icon of a
            // locked note it displayed before.
            holder.imageView.setImageDrawable(null);

        }


        return view;
    }

    private class Holder {
        TextView textView;
        ImageView imageView;
    }

}
