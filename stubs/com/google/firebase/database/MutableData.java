// Stand-in for a node's value inside a transaction of the online database service, which can't
// be reached here.
package com.google.firebase.database;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** The value as a bean of the given class, or null when the node is empty. */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : Query.MAPPER.convertValue(value, type);
    }

    /** A bean, map, list or plain value; null deletes the node. */
    public void setValue(Object value) {
        this.value = Query.plain(value);
    }
}
