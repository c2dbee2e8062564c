/*
 * Supplies NotificationSettingsViewModel instances from five providers: notification settings,
 * network repository, buffer repository, settings repository and the app clock. create stores the
 * providers. Each get call pulls one value from every provider and passes them to newInstance,
 * which calls the constructor. The view model depends on the NotificationSettings type, not on
 * NotificationSettingsImpl directly, so whatever binding Dagger has for NotificationSettings is
 * what arrives here.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.di.AppClock;
import io.github.renvimex.motd.service.NotificationSettings;

public final class NotificationSettingsViewModel_Factory implements Factory<NotificationSettingsViewModel> {
  /**
   * The five provider fields are assigned once in the constructor and never reassigned. They are
   * read only in get.
   */
  private final Provider<NotificationSettings> notificationSettingsProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<BufferRepository> bufferRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AppClock> clockProvider;

  /**
   * Private, so create is the only way in. The constructor stores the providers without validating
   * them.
   */
  private NotificationSettingsViewModel_Factory(
      Provider<NotificationSettings> notificationSettingsProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<AppClock> clockProvider) {
    this.notificationSettingsProvider = notificationSettingsProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.bufferRepositoryProvider = bufferRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public NotificationSettingsViewModel get() {
    // Providers are queried left to right in the constructor's order: notification settings,
    // network, buffer, settings, clock. Each call returns a new view model.
    return newInstance(notificationSettingsProvider.get(), networkRepositoryProvider.get(), bufferRepositoryProvider.get(), settingsRepositoryProvider.get(), clockProvider.get());
  }

  public static NotificationSettingsViewModel_Factory create(
      Provider<NotificationSettings> notificationSettingsProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<BufferRepository> bufferRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<AppClock> clockProvider) {
    return new NotificationSettingsViewModel_Factory(notificationSettingsProvider, networkRepositoryProvider, bufferRepositoryProvider, settingsRepositoryProvider, clockProvider);
  }

  public static NotificationSettingsViewModel newInstance(
      NotificationSettings notificationSettings, NetworkRepository networkRepository,
      BufferRepository bufferRepository, SettingsRepository settingsRepository, AppClock clock) {
    // Any change to the view model's constructor parameters must be mirrored in this signature, in
    // get, in create and in the fields. Otherwise the arguments no longer line up.
    return new NotificationSettingsViewModel(notificationSettings, networkRepository, bufferRepository, settingsRepository, clock);
  }
}
