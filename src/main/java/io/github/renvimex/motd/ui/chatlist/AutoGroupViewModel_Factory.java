/*
 * Supplies AutoGroupViewModel to Dagger. create() stores a folder repository provider and a buffer
 * repository provider, and each get() resolves both and passes them to newInstance, which calls
 * the constructor.
 */
package io.github.renvimex.motd.ui.chatlist;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.ChatFolderRepository;

public final class AutoGroupViewModel_Factory implements Factory<AutoGroupViewModel> {
  private final Provider<ChatFolderRepository> folderRepositoryProvider;

  private final Provider<BufferRepository> buffersProvider;

  private AutoGroupViewModel_Factory(Provider<ChatFolderRepository> folderRepositoryProvider,
      Provider<BufferRepository> buffersProvider) {
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.buffersProvider = buffersProvider;
  }

  @Override
  public AutoGroupViewModel get() {
    // Both providers are read on every call, so each call returns a new view model; no instance is
    // cached here.
    return newInstance(folderRepositoryProvider.get(), buffersProvider.get());
  }

  public static AutoGroupViewModel_Factory create(
      Provider<ChatFolderRepository> folderRepositoryProvider,
      Provider<BufferRepository> buffersProvider) {
    return new AutoGroupViewModel_Factory(folderRepositoryProvider, buffersProvider);
  }

  /**
   * Folder repository first, then buffers, matching the constructor order.
   */
  public static AutoGroupViewModel newInstance(ChatFolderRepository folderRepository,
      BufferRepository buffers) {
    return new AutoGroupViewModel(folderRepository, buffers);
  }
}
