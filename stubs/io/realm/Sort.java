// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
