/*
 * Builds HistoryResyncCoordinator objects from eight providers, one per constructor argument. The
 * private constructor only stores the providers, so create is the way to get a factory, and
 * nothing is resolved until get is called. Each get call asks every provider for a value and hands
 * the results to newInstance, which calls the coordinator's constructor directly. Whether the
 * database, scope, pruner and other values are shared between calls depends on the providers
 * passed in, not on this class.
 */
package io.github.renvimex.motd.service;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.prefs.HistorySyncPrefs;
import io.github.renvimex.motd.data.sync.EventProcessor;
import io.github.renvimex.motd.data.sync.HistoryPageLoader;
import io.github.renvimex.motd.data.sync.HistoryPruner;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;

import kotlinx.coroutines.CoroutineScope;

public final class HistoryResyncCoordinator_Factory implements Factory<HistoryResyncCoordinator> {
  private final Provider<MotdDatabase> dbProvider;

  private final Provider<EventProcessor> processorProvider;

  private final Provider<HistorySyncPrefs> syncPrefsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<HistoryPageLoader> loaderProvider;

  private final Provider<ForegroundBufferTracker> foregroundBuffersProvider;

  private final Provider<HistoryPruner> prunerProvider;

  /**
   * Providers are kept instead of their values, so each get call resolves them again rather than
   * reusing one set of dependencies.
   */
  private HistoryResyncCoordinator_Factory(Provider<MotdDatabase> dbProvider,
      Provider<EventProcessor> processorProvider, Provider<HistorySyncPrefs> syncPrefsProvider,
      Provider<CoroutineScope> scopeProvider, Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<HistoryPageLoader> loaderProvider,
      Provider<ForegroundBufferTracker> foregroundBuffersProvider,
      Provider<HistoryPruner> prunerProvider) {
    this.dbProvider = dbProvider;
    this.processorProvider = processorProvider;
    this.syncPrefsProvider = syncPrefsProvider;
    this.scopeProvider = scopeProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.loaderProvider = loaderProvider;
    this.foregroundBuffersProvider = foregroundBuffersProvider;
    this.prunerProvider = prunerProvider;
  }

  @Override
  public HistoryResyncCoordinator get() {
    // Values are resolved one at a time in constructor-parameter order, database first and pruner
    // last. If a provider throws, newInstance never runs and no coordinator is returned.
    return newInstance(dbProvider.get(), processorProvider.get(), syncPrefsProvider.get(), scopeProvider.get(), diagnosticsProvider.get(), loaderProvider.get(), foregroundBuffersProvider.get(), prunerProvider.get());
  }

  /**
   * This static entry point exists because the constructor is private. It only stores the
   * providers and checks none of them.
   */
  public static HistoryResyncCoordinator_Factory create(Provider<MotdDatabase> dbProvider,
      Provider<EventProcessor> processorProvider, Provider<HistorySyncPrefs> syncPrefsProvider,
      Provider<CoroutineScope> scopeProvider, Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<HistoryPageLoader> loaderProvider,
      Provider<ForegroundBufferTracker> foregroundBuffersProvider,
      Provider<HistoryPruner> prunerProvider) {
    return new HistoryResyncCoordinator_Factory(dbProvider, processorProvider, syncPrefsProvider, scopeProvider, diagnosticsProvider, loaderProvider, foregroundBuffersProvider, prunerProvider);
  }

  /**
   * Builds a coordinator from values that are already resolved, bypassing the providers. Callers
   * that hold all eight values can use it without a factory instance.
   */
  public static HistoryResyncCoordinator newInstance(MotdDatabase db, EventProcessor processor,
      HistorySyncPrefs syncPrefs, CoroutineScope scope, DiagnosticLogger diagnostics,
      HistoryPageLoader loader, ForegroundBufferTracker foregroundBuffers, HistoryPruner pruner) {
    return new HistoryResyncCoordinator(db, processor, syncPrefs, scope, diagnostics, loader, foregroundBuffers, pruner);
  }
}
