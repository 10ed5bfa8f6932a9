// Stand-in for a location in the online database service, which can't be reached here: writes
// go to the in-memory tree at once; transactions are queued on the main looper and run in order.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.Map;

public class DatabaseReference extends Query {

    private static long lastPush;

    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference("");
    }

    public String getKey() {
        return key(path);
    }

    /** A new child whose key is unique and sorts after every key pushed before it. */
    public DatabaseReference push() {
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis() * 1000);
        return child(String.format(Locale.US, "-%019d", lastPush));
    }

    /** Stores value (a bean, map, list or plain value) here; null deletes. */
    public void setValue(Object value) {
        write(path, value);
    }

    /** Sets each value at its path ("a/b" or "/a/b") below this location; null deletes. */
    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            write(path + "/" + entry.getKey(), entry.getValue());
        }
    }

    public void runTransaction(final Transaction.Handler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                write(path, handler.doTransaction(new MutableData(read(path))).data.value);
                handler.onComplete(null, true, new DataSnapshot(getKey(), read(path), null));
            }
        });
    }
}
