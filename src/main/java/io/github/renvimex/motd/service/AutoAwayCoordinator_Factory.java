/*
 * Builds AutoAwayCoordinator instances for Dagger from an Android Context, the connection manager,
 * settings, app visibility, a diagnostic logger and a coroutine scope. create stores the six
 * providers, and get() resolves each once per call and passes the values to newInstance.
 * newInstance invokes the constructor, so every get() yields a new coordinator.
 */
package io.github.renvimex.motd.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;

import kotlinx.coroutines.CoroutineScope;

public final class AutoAwayCoordinator_Factory implements Factory<AutoAwayCoordinator> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AppVisibility> visibilityProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Private so that instances come only from create; it stores providers without calling them, so
   * building the factory creates no dependencies.
   */
  private AutoAwayCoordinator_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVisibility> visibilityProvider,
      Provider<DiagnosticLogger> diagnosticsProvider, Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.connectionsProvider = connectionsProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.visibilityProvider = visibilityProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AutoAwayCoordinator get() {
    // Resolution happens here, one get() per provider in parameter order, so a provider that
    // creates fresh objects yields fresh ones for each coordinator.
    return newInstance(contextProvider.get(), connectionsProvider.get(), settingsRepositoryProvider.get(), visibilityProvider.get(), diagnosticsProvider.get(), scopeProvider.get());
  }

  public static AutoAwayCoordinator_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVisibility> visibilityProvider,
      Provider<DiagnosticLogger> diagnosticsProvider, Provider<CoroutineScope> scopeProvider) {
    return new AutoAwayCoordinator_Factory(contextProvider, connectionsProvider, settingsRepositoryProvider, visibilityProvider, diagnosticsProvider, scopeProvider);
  }

  /**
   * Direct construction path for a caller that already holds all six values; no providers are
   * involved.
   */
  public static AutoAwayCoordinator newInstance(Context context, ConnectionManager connections,
      SettingsRepository settingsRepository, AppVisibility visibility,
      DiagnosticLogger diagnostics, CoroutineScope scope) {
    return new AutoAwayCoordinator(context, connections, settingsRepository, visibility, diagnostics, scope);
  }
}
