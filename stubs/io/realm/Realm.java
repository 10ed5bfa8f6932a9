// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory object store, one per process, shared by every instance. Each model class has a
 * table of stored objects; queries and sorts read the models' own fields by name.
 */
public class Realm {
    private static final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    // The schema version of the store; -1 until it is first opened.
    private static long storedVersion = -1;
    // The instance in a write transaction, or null. Only one write transaction at a time.
    private static Realm writer;

    private boolean closed;

    private Realm() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Opens the store. A store whose version is older than the configuration's is migrated
     * first; a fresh store takes the configured version.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        long version = defaultConfiguration.schemaVersion;
        if (storedVersion > version) {
            throw new IllegalArgumentException("The stored schema version " + storedVersion + " is newer than " + version + ".");
        }
        if (storedVersion >= 0 && storedVersion < version) {
            if (defaultConfiguration.migration == null) {
                throw new IllegalStateException("A migration is needed from version " + storedVersion + " to " + version + ".");
            }
            defaultConfiguration.migration.migrate(new DynamicRealm(), storedVersion, version);
        }
        storedVersion = version;
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores a copy of an unmanaged object, with the unmanaged objects it links to, and returns
     * the stored copy. A managed object is returned as it is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return stored(object);
    }

    /**
     * Detached copies of managed objects, with detached copies of what they link to.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            if (!object.managed || object.deleted) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(copy(object, false));
        }
        return copies;
    }

    public void beginTransaction() {
        checkOpen();
        if (writer != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writer = this;
    }

    public void commitTransaction() {
        if (writer != this) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction.");
        }
        writer = null;
    }

    /**
     * Runs the transaction between begin and commit. If it throws, the transaction ends without
     * commit; there is no undo, so changes made before the throw stay.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            writer = null;
            throw e;
        }
        commitTransaction();
    }

    /**
     * Closing ends a write transaction this instance left open.
     */
    public void close() {
        if (writer == this) {
            writer = null;
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    static void checkInTransaction() {
        if (writer == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    static void remove(RealmObject object) {
        table(object.getClass()).removeIf(stored -> stored == object);
        object.deleted = true;
    }

    /**
     * The stored form of an object: itself when managed, else a new stored copy.
     */
    static <E extends RealmObject> E stored(E object) {
        if (object == null || object.managed) {
            return object;
        }
        return copy(object, true);
    }

    /**
     * The model's own persisted fields: every non-static, non-transient field declared below
     * RealmObject.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in '" + clazz.getSimpleName() + "'.");
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies every field into a new instance. Into the store, linked objects and list items are
     * stored too (managed ones kept as they are); out of it, they are detached copies. Lists are
     * never null in either copy.
     */
    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object, boolean intoStore) {
        try {
            Constructor<E> constructor = (Constructor<E>) object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = constructor.newInstance();
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                if (value instanceof RealmObject) {
                    value = intoStore ? stored((RealmObject) value) : copy((RealmObject) value, false);
                } else if (field.getType() == RealmList.class) {
                    RealmList<RealmObject> list = new RealmList<>();
                    if (value != null) {
                        for (Object item : (RealmList<?>) value) {
                            RealmObject element = (RealmObject) item;
                            list.add(intoStore ? stored(element) : element == null ? null : copy(element, false));
                        }
                    }
                    list.managed = intoStore;
                    value = list;
                }
                field.set(copy, value);
            }
            if (intoStore) {
                copy.managed = true;
                table(copy.getClass()).add(copy);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
