/*
 * Builds a ReadMarkerRepository around the MotdDatabase resolved from its single provider,
 * creating a new repository on every get call.
 */
package io.github.renvimex.motd.service;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;

public final class ReadMarkerRepository_Factory implements Factory<ReadMarkerRepository> {
  private final Provider<MotdDatabase> dbProvider;

  private ReadMarkerRepository_Factory(Provider<MotdDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ReadMarkerRepository get() {
    // The database is resolved at call time rather than when the factory is built, so creating the
    // factory touches no database.
    return newInstance(dbProvider.get());
  }

  public static ReadMarkerRepository_Factory create(Provider<MotdDatabase> dbProvider) {
    return new ReadMarkerRepository_Factory(dbProvider);
  }

  public static ReadMarkerRepository newInstance(MotdDatabase db) {
    return new ReadMarkerRepository(db);
  }
}
