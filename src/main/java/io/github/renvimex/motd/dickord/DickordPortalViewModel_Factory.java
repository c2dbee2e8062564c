/*
 * Builds DickordPortalViewModel for Dagger from four dependencies: a SavedStateHandle,
 * DickordLabsPrefs, BufferRepository and ConnectionManager. create() stores one provider per
 * dependency. get() resolves all four in that order on each call and hands them to newInstance,
 * which calls the view-model constructor. Nothing is cached here, so two get() calls give two view
 * models, each built from whatever its providers return at that moment.
 */
package io.github.renvimex.motd.dickord;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.service.ConnectionManager;

public final class DickordPortalViewModel_Factory implements Factory<DickordPortalViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<DickordLabsPrefs> prefsProvider;

  private final Provider<BufferRepository> bufferRepositoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private DickordPortalViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DickordLabsPrefs> prefsProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.prefsProvider = prefsProvider;
    this.bufferRepositoryProvider = bufferRepositoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public DickordPortalViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in declaration order. The
    // four parameter types all differ, so reordering them by mistake fails to compile instead of
    // passing wrong values.
    return newInstance(savedStateHandleProvider.get(), prefsProvider.get(), bufferRepositoryProvider.get(), connectionManagerProvider.get());
  }

  public static DickordPortalViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DickordLabsPrefs> prefsProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new DickordPortalViewModel_Factory(savedStateHandleProvider, prefsProvider, bufferRepositoryProvider, connectionManagerProvider);
  }

  public static DickordPortalViewModel newInstance(SavedStateHandle savedStateHandle,
      DickordLabsPrefs prefs, BufferRepository bufferRepository, ConnectionManager connectionManager) {
    return new DickordPortalViewModel(savedStateHandle, prefs, bufferRepository, connectionManager);
  }
}
