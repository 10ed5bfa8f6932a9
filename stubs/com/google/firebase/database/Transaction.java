// Stand-in for transactions of the online database service, which can't be reached here:
// DatabaseReference.runTransaction runs each on the in-memory tree.
package com.google.firebase.database;

public class Transaction {

    public interface Handler {

        Result doTransaction(MutableData data);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot);
    }

    public static class Result {

        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    /** The transaction keeps data's value as the node's new value. */
    public static Result success(MutableData data) {
        return new Result(data);
    }
}
