package calvirix.brewbrewbrew;

import io.realm.Realm;

/**
 * Set-up shared by the screen tests. The Realm stand-in's store is static and outlives a test, so
 * each test starts by emptying it.
 */
final class TestData {

    static void clearRealm() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Brew.class).findAll().deleteAllFromRealm();
        realm.where(BrewStep.class).findAll().deleteAllFromRealm();
        realm.where(Log.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }
}
