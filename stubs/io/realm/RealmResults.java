// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The objects a query found when it ran, as a read-only list. Objects deleted since then drop out
 * of it.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Class<E> clazz, List<E> items) {
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int index) {
        dropDeleted();
        return items.get(index);
    }

    @Override
    public int size() {
        dropDeleted();
        return items.size();
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    /**
     * New results ordered by a field of a String, number, boolean or Date type. Nulls come first
     * in ascending order and last in descending order; equal values keep their order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        final Field field = Realm.field(clazz, fieldName);
        Class<?> type = field.getType();
        if (!type.isPrimitive() && !Comparable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted on.");
        }
        Comparator<E> comparator = (a, b) -> {
            Comparable x = (Comparable) Realm.value(field, a);
            Comparable y = (Comparable) Realm.value(field, b);
            if (x == null || y == null) {
                return x == y ? 0 : x == null ? -1 : 1;
            }
            return x.compareTo(y);
        };
        List<E> sorted = new ArrayList<>(this);
        Collections.sort(sorted, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return new RealmResults<>(clazz, sorted);
    }

    /**
     * Deletes every object in these results from the store, inside a write transaction.
     */
    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        dropDeleted();
        boolean deleted = !items.isEmpty();
        for (E item : items) {
            Realm.remove(item);
        }
        items.clear();
        return deleted;
    }

    private void dropDeleted() {
        items.removeIf(item -> item.deleted);
    }
}
