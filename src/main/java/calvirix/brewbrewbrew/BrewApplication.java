package calvirix.brewbrewbrew;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import calvirix.brewbrewbrew.Helpers.Migration;

/**
 * Sets up the default Realm once for the whole app, so every Realm.getDefaultInstance() uses the
 * current schema version and the app's migration.
 */
public class BrewApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(5)
                .migration(new Migration())
                .build());
    }
}
