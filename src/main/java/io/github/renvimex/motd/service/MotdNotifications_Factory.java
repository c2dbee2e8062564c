/*
 * Creates MotdNotifications from seven dependencies: an Android Context, the database, the
 * foreground buffer tracker, the settings repository, DickordLabsPrefs, the diagnostic logger and
 * an application coroutine scope. The factory holds a provider for each and resolves all seven on
 * every get call, then forwards them to newInstance, which invokes the constructor. No result is
 * cached, so each get returns a new object; a single shared instance has to come from the
 * providers or from whatever wraps this factory.
 */
package io.github.renvimex.motd.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.dickord.DickordLabsPrefs;

import kotlinx.coroutines.CoroutineScope;

public final class MotdNotifications_Factory implements Factory<MotdNotifications> {
  private final Provider<Context> contextProvider;

  private final Provider<MotdDatabase> dbProvider;

  private final Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<DickordLabsPrefs> dickordLabsPrefsProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private MotdNotifications_Factory(Provider<Context> contextProvider,
      Provider<MotdDatabase> dbProvider,
      Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DickordLabsPrefs> dickordLabsPrefsProvider,
      Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.foregroundBufferTrackerProvider = foregroundBufferTrackerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.dickordLabsPrefsProvider = dickordLabsPrefsProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public MotdNotifications get() {
    // Values are fetched in constructor order, Context first and application scope last, and
    // passed by position.
    return newInstance(contextProvider.get(), dbProvider.get(), foregroundBufferTrackerProvider.get(), settingsRepositoryProvider.get(), dickordLabsPrefsProvider.get(), diagnosticsProvider.get(), applicationScopeProvider.get());
  }

  /**
   * Public entry point, since the constructor is private. It only stores the providers and
   * resolves none of them.
   */
  public static MotdNotifications_Factory create(Provider<Context> contextProvider,
      Provider<MotdDatabase> dbProvider,
      Provider<ForegroundBufferTracker> foregroundBufferTrackerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DickordLabsPrefs> dickordLabsPrefsProvider,
      Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new MotdNotifications_Factory(contextProvider, dbProvider, foregroundBufferTrackerProvider, settingsRepositoryProvider, dickordLabsPrefsProvider, diagnosticsProvider, applicationScopeProvider);
  }

  /**
   * Lets callers that already hold every dependency build MotdNotifications without going through
   * providers.
   */
  public static MotdNotifications newInstance(Context context, MotdDatabase db,
      ForegroundBufferTracker foregroundBufferTracker, SettingsRepository settingsRepository,
      DickordLabsPrefs dickordLabsPrefs, DiagnosticLogger diagnostics,
      CoroutineScope applicationScope) {
    return new MotdNotifications(context, db, foregroundBufferTracker, settingsRepository, dickordLabsPrefs, diagnostics, applicationScope);
  }
}
