// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields a migration added to one class, with their types.
 */
public class RealmObjectSchema {
    final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema() {
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        fields.put(fieldName, fieldType);
        return this;
    }
}
