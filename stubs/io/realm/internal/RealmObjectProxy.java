// Stand-in for Realm's Android library, whose native core does not load on the JVM.
package io.realm.internal;

/**
 * Marks a generated proxy of a model. Nothing here implements it, so the models' proxy branch
 * never runs.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
