// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Class schemas by simple class name. The store reads fields from the model classes, so a schema
 * only records what a migration adds.
 */
public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        RealmObjectSchema schema = classes.get(className);
        if (schema == null) {
            schema = new RealmObjectSchema();
            classes.put(className, schema);
        }
        return schema;
    }
}
