/*
 * Holds one note in memory: an id, title and body, plus an int lock flag and a password string.
 * Everything except the id can be changed after construction.
 */
package com.myapp.simplenotes;

public class MyNote {

    private int id;
    private String title,note;
    private int locked;
    private String password;

    public MyNote(int newId, String newTitle, String newNote)
    {
       // A note built this way starts with lock flag 0 and no password.
       this(newId,newTitle,newNote,0,null);
    }

    public MyNote(int newId, String newTitle, String newNote, int newLocked, String newPass)
    {
        id = newId;
        title = newTitle;
        note = newNote;
        locked = newLocked;
        password = newPass;
    }


    public void setTitle(String newTitle)
    {
        title = newTitle;
    }

    public void setNote(String newNote)
    {
        note = newNote;
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getNote()
    {
        return note;
    }

    public int getLock()
    {
        return locked;
    }

    public void setLock(int l)
    {
        locked = l;
    }


    public String getPassword() {return password;}

    public void setPassword(String pass) {password = pass;}



}
