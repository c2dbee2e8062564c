/*
 * Produces FolderManagementViewModel for Dagger from a folder repository provider and a buffer
 * repository provider. create() stores them, and each get() resolves both and calls the
 * constructor through newInstance.
 */
package io.github.renvimex.motd.ui.chatlist;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.ChatFolderRepository;

public final class FolderManagementViewModel_Factory implements Factory<FolderManagementViewModel> {
  private final Provider<ChatFolderRepository> foldersProvider;

  private final Provider<BufferRepository> buffersProvider;

  private FolderManagementViewModel_Factory(Provider<ChatFolderRepository> foldersProvider,
      Provider<BufferRepository> buffersProvider) {
    this.foldersProvider = foldersProvider;
    this.buffersProvider = buffersProvider;
  }

  @Override
  public FolderManagementViewModel get() {
    // Both providers are read on every call, so each call yields a new view model; nothing is
    // cached.
    return newInstance(foldersProvider.get(), buffersProvider.get());
  }

  public static FolderManagementViewModel_Factory create(
      Provider<ChatFolderRepository> foldersProvider,
      Provider<BufferRepository> buffersProvider) {
    return new FolderManagementViewModel_Factory(foldersProvider, buffersProvider);
  }

  /**
   * Folders first, then buffers, matching the constructor order.
   */
  public static FolderManagementViewModel newInstance(ChatFolderRepository folders,
      BufferRepository buffers) {
    return new FolderManagementViewModel(folders, buffers);
  }
}
