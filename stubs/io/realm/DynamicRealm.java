// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

/**
 * The realm as a migration sees it: only its schema.
 */
public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
