/*
 * Creates BackupRestoreViewModel instances for Dagger from providers of the configuration backup
 * repository, an Android Context and a coroutine dispatcher. create stores the three providers.
 * get resolves them in that order on every call and forwards them to newInstance, which calls the
 * view model constructor, so each call gives a new view model.
 */
package io.github.renvimex.motd.ui.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.backup.ConfigurationBackupRepository;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BackupRestoreViewModel_Factory implements Factory<BackupRestoreViewModel> {
  private final Provider<ConfigurationBackupRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  // The component's binding decides which dispatcher arrives here; this factory passes it through
  // unchanged.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private BackupRestoreViewModel_Factory(
      Provider<ConfigurationBackupRepository> repositoryProvider,
      Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BackupRestoreViewModel get() {
    return newInstance(repositoryProvider.get(), contextProvider.get(), ioDispatcherProvider.get());
  }

  public static BackupRestoreViewModel_Factory create(
      Provider<ConfigurationBackupRepository> repositoryProvider,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BackupRestoreViewModel_Factory(repositoryProvider, contextProvider, ioDispatcherProvider);
  }

  // Argument order matches the view model constructor, and callers with ready values can use this
  // method directly.
  public static BackupRestoreViewModel newInstance(ConfigurationBackupRepository repository,
      Context context, CoroutineDispatcher ioDispatcher) {
    return new BackupRestoreViewModel(repository, context, ioDispatcher);
  }
}
