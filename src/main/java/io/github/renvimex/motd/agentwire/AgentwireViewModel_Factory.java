/*
 * Supplies AgentwireViewModel objects to Dagger by gathering seven dependencies from providers and
 * passing them to the view model's constructor. create stores the providers without resolving
 * them. get() calls each provider's get() once, in constructor order, and newInstance builds a
 * fresh view model from those values. newInstance can also be called directly with ready-made
 * arguments, which skips the providers.
 */
package io.github.renvimex.motd.agentwire;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.di.AppClock;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.service.ConnectionManager;
import io.github.renvimex.motd.ui.share.PendingShareStore;

public final class AgentwireViewModel_Factory implements Factory<AgentwireViewModel> {
  /**
   * The SavedStateHandle is resolved on each get() rather than when the factory is built, so the
   * factory itself never holds a handle.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AgentwirePrefs> prefsProvider;

  private final Provider<BufferRepository> buffersProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<PendingShareStore> pendingSharesProvider;

  private final Provider<AppClock> clockProvider;

  private AgentwireViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AgentwirePrefs> prefsProvider, Provider<BufferRepository> buffersProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<PendingShareStore> pendingSharesProvider, Provider<AppClock> clockProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.prefsProvider = prefsProvider;
    this.buffersProvider = buffersProvider;
    this.connectionsProvider = connectionsProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.pendingSharesProvider = pendingSharesProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public AgentwireViewModel get() {
    // Java evaluates arguments left to right, so providers are queried in this order:
    // savedStateHandle, prefs, buffers, connections, diagnostics, pendingShares, clock. If one
    // throws, the later providers are not called and no view model is built.
    return newInstance(savedStateHandleProvider.get(), prefsProvider.get(), buffersProvider.get(), connectionsProvider.get(), diagnosticsProvider.get(), pendingSharesProvider.get(), clockProvider.get());
  }

  public static AgentwireViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<AgentwirePrefs> prefsProvider,
      Provider<BufferRepository> buffersProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<PendingShareStore> pendingSharesProvider, Provider<AppClock> clockProvider) {
    return new AgentwireViewModel_Factory(savedStateHandleProvider, prefsProvider, buffersProvider, connectionsProvider, diagnosticsProvider, pendingSharesProvider, clockProvider);
  }

  public static AgentwireViewModel newInstance(SavedStateHandle savedStateHandle,
      AgentwirePrefs prefs, BufferRepository buffers, ConnectionManager connections,
      DiagnosticLogger diagnostics, PendingShareStore pendingShares, AppClock clock) {
    // Returns a new object on every call; nothing is cached here.
    return new AgentwireViewModel(savedStateHandle, prefs, buffers, connections, diagnostics, pendingShares, clock);
  }
}
