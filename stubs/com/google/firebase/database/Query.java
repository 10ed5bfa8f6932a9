// Stand-in for a query on the online database service: reads the in-memory tree, ordered by a
// child's value, and delivers the result on the main looper as the service would.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Query {

    /** Maps beans to and from the plain tree values (maps, lists, strings, numbers, booleans). */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setDefaultPropertyInclusion(JsonInclude.Value.construct(
                    JsonInclude.Include.NON_NULL, JsonInclude.Include.NON_NULL));

    /** The whole tree, held under the key "" so that the root is a node like any other. */
    private static final Map<String, Object> TOP = new HashMap<>();

    final String path;
    private final String orderBy;

    Query(String path, String orderBy) {
        this.path = normal(path);
        this.orderBy = orderBy;
    }

    public Query orderByChild(String key) {
        return new Query(path, key);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(key(path), read(path), orderBy));
            }
        });
    }

    static String key(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A bean, map or list as a fresh copy made of plain tree values. */
    static Object plain(Object value) {
        return value == null ? null : MAPPER.convertValue(value, Object.class);
    }

    /** The path without empty keys: "/a//b/" is "a/b", and the root is "". */
    static String normal(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    /** The keys from the top down to path: "" (the root), then each of path's own. */
    private static String[] keys(String path) {
        path = normal(path);
        return (path.isEmpty() ? "" : "/" + path).split("/");
    }

    /** A copy of the value at path, or null when there is none. */
    static Object read(String path) {
        Object node = TOP;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map) node).get(key) : null;
        }
        return plain(node);
    }

    /** Puts a copy of value at path, making the nodes on the way; null deletes. */
    @SuppressWarnings("unchecked")
    static void write(String path, Object value) {
        value = plain(value);
        String[] keys = keys(path);
        Map<String, Object> node = TOP;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
    }
}
