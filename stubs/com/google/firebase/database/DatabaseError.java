// Stand-in for an error of the online database service, which can't be reached here. The
// in-memory tree never fails a read, so nothing makes one yet.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
