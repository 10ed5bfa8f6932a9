package calvirix.brewbrewbrew.Helpers;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Realm migration when changes
 * have been made to the schema
 *
 */

public class Migration implements RealmMigration {

    /**
     * The steps run in order from the stored version, and each one raises oldVersion so a single
     * call can chain. For example, a version 2 database runs 2→3, then 3→4, then 4→5.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        System.out.println("OLDVERSION " + oldVersion);
        System.out.println("NEW VERSION " + newVersion);

        // Version 0 to 1 needs no schema changes
        if (oldVersion == 0) {
            oldVersion ++;
        }

        // Migrate from 1 to 2 by adding roastDate fields
        if (oldVersion == 1) {
            schema.get("Brew")
                    .addField("roastDate", String.class);
            schema.get("Log")
                    .addField("roastDate", Date.class);
            oldVersion++;
        }

        // Migrate from 2 to 3 add several fields
        if (oldVersion == 2) {
            schema.get("Log")
                    .addField("beanAge", String.class)
                    .addField("colour", int.class)
                    .addField("brewId", String.class)
                    .addField("brewName", String.class);
            oldVersion++;
        }

        // Migrate from 3 to 4 add several fields
        if (oldVersion == 3) {
            schema.get("Log")
                    .addField("roastedDate", String.class)
                    .addField("prefix1", String.class)
                    .addField("prefix2", String.class);
            oldVersion++;
        }

        // Migrate from 4 to 5 add several fields
        if (oldVersion == 4) {
            schema.get("BrewStep")
                    .addField("isWeightCoffee",boolean.class)
                    .addField("startTimer",boolean.class);
            oldVersion++;
        }

        // This is reached only when newVersion is above 5, the last version with a step. Throwing
        // here stops the schema being left behind the declared version.
        if (oldVersion < newVersion) {
            throw new IllegalStateException(String.format("Migration missing from v%d to v%d", oldVersion, newVersion));
        }
    }

}
