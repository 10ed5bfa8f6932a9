// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

/**
 * Run when the stored schema version is older than the configured one.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
