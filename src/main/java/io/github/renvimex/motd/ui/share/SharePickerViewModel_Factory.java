/*
 * Builds SharePickerViewModel instances for Dagger from four dependency providers: the buffer
 * repository, the pending share store, the composer draft store and the agentwire preferences.
 * create() only stores the providers. Each get() then takes a value from every provider and passes
 * them to newInstance(), which calls the view model constructor with the arguments in the same
 * order.
 */
package io.github.renvimex.motd.ui.share;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.agentwire.AgentwirePrefs;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.ui.chat.ComposerDraftStore;

public final class SharePickerViewModel_Factory implements Factory<SharePickerViewModel> {
  private final Provider<BufferRepository> bufferRepositoryProvider;

  private final Provider<PendingShareStore> storeProvider;

  private final Provider<ComposerDraftStore> draftStoreProvider;

  private final Provider<AgentwirePrefs> agentwirePrefsProvider;

  private SharePickerViewModel_Factory(Provider<BufferRepository> bufferRepositoryProvider,
      Provider<PendingShareStore> storeProvider, Provider<ComposerDraftStore> draftStoreProvider,
      Provider<AgentwirePrefs> agentwirePrefsProvider) {
    this.bufferRepositoryProvider = bufferRepositoryProvider;
    this.storeProvider = storeProvider;
    this.draftStoreProvider = draftStoreProvider;
    this.agentwirePrefsProvider = agentwirePrefsProvider;
  }

  @Override
  public SharePickerViewModel get() {
    // The providers are read on every call rather than when the factory is built, so each new view
    // model receives whatever each provider returns at that moment, whether a shared object or a
    // fresh one.
    return newInstance(bufferRepositoryProvider.get(), storeProvider.get(), draftStoreProvider.get(), agentwirePrefsProvider.get());
  }

  public static SharePickerViewModel_Factory create(Provider<BufferRepository> bufferRepositoryProvider,
      Provider<PendingShareStore> storeProvider, Provider<ComposerDraftStore> draftStoreProvider,
      Provider<AgentwirePrefs> agentwirePrefsProvider) {
    return new SharePickerViewModel_Factory(bufferRepositoryProvider, storeProvider, draftStoreProvider, agentwirePrefsProvider);
  }

  /**
   * Needs no providers, so code that already holds the four dependencies can build the view model
   * directly.
   */
  public static SharePickerViewModel newInstance(BufferRepository bufferRepository,
      PendingShareStore store, ComposerDraftStore draftStore, AgentwirePrefs agentwirePrefs) {
    return new SharePickerViewModel(bufferRepository, store, draftStore, agentwirePrefs);
  }
}
