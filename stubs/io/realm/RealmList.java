// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of model objects. A managed list (the list of a managed object) stores each unmanaged
 * object added to it and holds the stored one, which needs a write transaction.
 */
public class RealmList<E> extends ArrayList<E> {
    boolean managed;

    public RealmList() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean add(E object) {
        if (managed) {
            Realm.checkInTransaction();
            object = (E) Realm.stored((RealmObject) object);
        }
        return super.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends E> objects) {
        for (E object : objects) {
            add(object);
        }
        return !objects.isEmpty();
    }
}
