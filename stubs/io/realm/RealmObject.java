// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

/**
 * Base of the models. A managed object is the very instance held in the store, so changing its
 * fields changes what is stored.
 */
public abstract class RealmObject {
    boolean managed;
    boolean deleted;

    /**
     * Removes this object from the store. It must be managed, not yet deleted, and the call must
     * come inside a write transaction.
     */
    public final void deleteFromRealm() {
        if (!managed || deleted) {
            throw new IllegalStateException("Only a valid managed object can be deleted from Realm.");
        }
        Realm.checkInTransaction();
        Realm.remove(this);
    }
}
