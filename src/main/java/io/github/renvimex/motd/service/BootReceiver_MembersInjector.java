/*
 * Fills the injectable fields of a BootReceiver that was constructed elsewhere, so values arrive
 * by field assignment instead of through a constructor. injectMembers pulls one value from each of
 * five providers and hands each to a static setter, which writes the matching field directly. The
 * static setters can also be called one at a time, with no providers involved.
 */
package io.github.renvimex.motd.service;

import dagger.MembersInjector;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.prefs.PushPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.push.PushHealthStore;

import kotlinx.coroutines.CoroutineScope;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<MotdDatabase> dbProvider;

  private final Provider<PushPrefs> pushPrefsProvider;

  private final Provider<PushHealthStore> pushHealthStoreProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private BootReceiver_MembersInjector(Provider<SettingsRepository> settingsProvider,
      Provider<MotdDatabase> dbProvider, Provider<PushPrefs> pushPrefsProvider,
      Provider<PushHealthStore> pushHealthStoreProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.settingsProvider = settingsProvider;
    this.dbProvider = dbProvider;
    this.pushPrefsProvider = pushPrefsProvider;
    this.pushHealthStoreProvider = pushHealthStoreProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  /**
   * Assigns settings, db, pushPrefs, pushHealthStore and applicationScope in that order; if a
   * provider throws midway, the earlier fields stay set and the later ones keep their previous
   * values.
   */
  @Override
  public void injectMembers(BootReceiver instance) {
    injectSettings(instance, settingsProvider.get());
    injectDb(instance, dbProvider.get());
    injectPushPrefs(instance, pushPrefsProvider.get());
    injectPushHealthStore(instance, pushHealthStoreProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  public static MembersInjector<BootReceiver> create(Provider<SettingsRepository> settingsProvider,
      Provider<MotdDatabase> dbProvider, Provider<PushPrefs> pushPrefsProvider,
      Provider<PushHealthStore> pushHealthStoreProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new BootReceiver_MembersInjector(settingsProvider, dbProvider, pushPrefsProvider, pushHealthStoreProvider, applicationScopeProvider);
  }

  /**
   * Writes the field from another class, so BootReceiver's field cannot be private; any value,
   * including null, is stored as given.
   */
  public static void injectSettings(BootReceiver instance, SettingsRepository settings) {
    instance.settings = settings;
  }

  public static void injectDb(BootReceiver instance, MotdDatabase db) {
    instance.db = db;
  }

  public static void injectPushPrefs(BootReceiver instance, PushPrefs pushPrefs) {
    instance.pushPrefs = pushPrefs;
  }

  public static void injectPushHealthStore(BootReceiver instance, PushHealthStore pushHealthStore) {
    instance.pushHealthStore = pushHealthStore;
  }

  /**
   * Same direct field write as the other setters; the receiver holds a reference to the given
   * scope object, not a copy.
   */
  public static void injectApplicationScope(BootReceiver instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
