/*
 * Fills fourteen dependency fields of a MainActivity from providers. The static create factory
 * stores one provider per dependency. injectMembers then calls each provider's get() once, in a
 * fixed order, and hands the result to a matching static inject method that writes exactly one
 * field. The static inject methods take the value directly, so a single field can also be set
 * without going through any provider.
 */
package io.github.renvimex.motd;

import dagger.MembersInjector;
import dagger.internal.Provider;

import io.github.renvimex.motd.audio.NetworkMediaHttp;
import io.github.renvimex.motd.avatar.AvatarPrefs;
import io.github.renvimex.motd.avatar.AvatarStore;
import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.fonts.CustomFontStore;
import io.github.renvimex.motd.data.prefs.AppearancePrefs;
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.di.NotificationPermissionStatus;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.dickord.DickordLabsPrefs;
import io.github.renvimex.motd.service.ConnectionManager;
import io.github.renvimex.motd.ui.components.RemoteMediaNetworkMonitor;
import io.github.renvimex.motd.ui.share.PendingShareStore;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are stored rather than their values, so no get() runs until injectMembers. One
  // injector can serve many activities, and each call asks every provider again.
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AppearancePrefs> appearancePrefsProvider;

  private final Provider<AvatarPrefs> avatarPrefsProvider;

  private final Provider<AvatarStore> avatarStoreProvider;

  private final Provider<ContentPreviewPrefs> contentPreviewPrefsProvider;

  private final Provider<RemoteMediaNetworkMonitor> remoteMediaNetworkMonitorProvider;

  private final Provider<NetworkMediaHttp> networkMediaHttpProvider;

  private final Provider<CustomFontStore> customFontStoreProvider;

  // This provider feeds injectDb, which writes MainActivity.db. The setter pairing, not the type
  // name, decides the target field.
  private final Provider<MotdDatabase> dbProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  // The type is NotificationPermissionStatus but the target field is named notificationPermission,
  // so search by field name when tracing uses.
  private final Provider<NotificationPermissionStatus> notificationPermissionProvider;

  private final Provider<PendingShareStore> pendingShareStoreProvider;

  // A DiagnosticLogger that ends up in the field named diagnostics.
  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<DickordLabsPrefs> dickordLabsPrefsProvider;

  // Private, so create is the only way to build an injector.
  private MainActivity_MembersInjector(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppearancePrefs> appearancePrefsProvider,
      Provider<AvatarPrefs> avatarPrefsProvider, Provider<AvatarStore> avatarStoreProvider,
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider,
      Provider<RemoteMediaNetworkMonitor> remoteMediaNetworkMonitorProvider,
      Provider<NetworkMediaHttp> networkMediaHttpProvider,
      Provider<CustomFontStore> customFontStoreProvider, Provider<MotdDatabase> dbProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<NotificationPermissionStatus> notificationPermissionProvider,
      Provider<PendingShareStore> pendingShareStoreProvider,
      Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<DickordLabsPrefs> dickordLabsPrefsProvider) {
    // Plain stores with no null checks. A null provider is accepted here and only fails, with a
    // NullPointerException, when injectMembers calls get() on it.
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appearancePrefsProvider = appearancePrefsProvider;
    this.avatarPrefsProvider = avatarPrefsProvider;
    this.avatarStoreProvider = avatarStoreProvider;
    this.contentPreviewPrefsProvider = contentPreviewPrefsProvider;
    this.remoteMediaNetworkMonitorProvider = remoteMediaNetworkMonitorProvider;
    this.networkMediaHttpProvider = networkMediaHttpProvider;
    this.customFontStoreProvider = customFontStoreProvider;
    this.dbProvider = dbProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.notificationPermissionProvider = notificationPermissionProvider;
    this.pendingShareStoreProvider = pendingShareStoreProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.dickordLabsPrefsProvider = dickordLabsPrefsProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Java evaluates the get() argument before the call. With a null instance, this provider's
    // get() still runs, and the NullPointerException comes only at the field write inside
    // injectSettingsRepository.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectAppearancePrefs(instance, appearancePrefsProvider.get());
    injectAvatarPrefs(instance, avatarPrefsProvider.get());
    injectAvatarStore(instance, avatarStoreProvider.get());
    injectContentPreviewPrefs(instance, contentPreviewPrefsProvider.get());
    injectRemoteMediaNetworkMonitor(instance, remoteMediaNetworkMonitorProvider.get());
    injectNetworkMediaHttp(instance, networkMediaHttpProvider.get());
    injectCustomFontStore(instance, customFontStoreProvider.get());
    // A null returned from dbProvider is written as is, since no setter checks its value.
    injectDb(instance, dbProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectNotificationPermission(instance, notificationPermissionProvider.get());
    injectPendingShareStore(instance, pendingShareStoreProvider.get());
    injectDiagnostics(instance, diagnosticsProvider.get());
    // Last write in the sequence. When it returns, all fourteen fields hold whatever their
    // providers yielded at this moment.
    injectDickordLabsPrefs(instance, dickordLabsPrefsProvider.get());
  }

  // Parameters are positional and mirror the constructor. Each has a distinct generic type, so
  // passing them out of order fails to compile instead of wiring the wrong field.
  public static MembersInjector<MainActivity> create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppearancePrefs> appearancePrefsProvider,
      Provider<AvatarPrefs> avatarPrefsProvider, Provider<AvatarStore> avatarStoreProvider,
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider,
      Provider<RemoteMediaNetworkMonitor> remoteMediaNetworkMonitorProvider,
      Provider<NetworkMediaHttp> networkMediaHttpProvider,
      Provider<CustomFontStore> customFontStoreProvider, Provider<MotdDatabase> dbProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<NotificationPermissionStatus> notificationPermissionProvider,
      Provider<PendingShareStore> pendingShareStoreProvider,
      Provider<DiagnosticLogger> diagnosticsProvider,
      Provider<DickordLabsPrefs> dickordLabsPrefsProvider) {
    // Forwards every argument unchanged, in the same order as the constructor's parameters.
    return new MainActivity_MembersInjector(settingsRepositoryProvider, appearancePrefsProvider, avatarPrefsProvider, avatarStoreProvider, contentPreviewPrefsProvider, remoteMediaNetworkMonitorProvider, networkMediaHttpProvider, customFontStoreProvider, dbProvider, connectionManagerProvider, notificationPermissionProvider, pendingShareStoreProvider, diagnosticsProvider, dickordLabsPrefsProvider);
  }

  // Each static setter writes one field of the given instance and has no other effect. Because
  // they assign MainActivity fields from this package, those fields cannot be private.
  public static void injectSettingsRepository(MainActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectAppearancePrefs(MainActivity instance,
      AppearancePrefs appearancePrefs) {
    instance.appearancePrefs = appearancePrefs;
  }

  // Writes avatarPrefs and nothing else.
  public static void injectAvatarPrefs(MainActivity instance, AvatarPrefs avatarPrefs) {
    instance.avatarPrefs = avatarPrefs;
  }

  // Writes avatarStore and nothing else.
  public static void injectAvatarStore(MainActivity instance, AvatarStore avatarStore) {
    instance.avatarStore = avatarStore;
  }

  public static void injectContentPreviewPrefs(MainActivity instance,
      ContentPreviewPrefs contentPreviewPrefs) {
    instance.contentPreviewPrefs = contentPreviewPrefs;
  }

  public static void injectRemoteMediaNetworkMonitor(MainActivity instance,
      RemoteMediaNetworkMonitor remoteMediaNetworkMonitor) {
    instance.remoteMediaNetworkMonitor = remoteMediaNetworkMonitor;
  }

  public static void injectNetworkMediaHttp(MainActivity instance,
      NetworkMediaHttp networkMediaHttp) {
    instance.networkMediaHttp = networkMediaHttp;
  }

  public static void injectCustomFontStore(MainActivity instance,
      CustomFontStore customFontStore) {
    instance.customFontStore = customFontStore;
  }

  // Named after the field, not the type, matching the field name db.
  public static void injectDb(MainActivity instance, MotdDatabase db) {
    instance.db = db;
  }

  public static void injectConnectionManager(MainActivity instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  // Writes the field notificationPermission, whose name differs from its type
  // NotificationPermissionStatus.
  public static void injectNotificationPermission(MainActivity instance,
      NotificationPermissionStatus notificationPermission) {
    instance.notificationPermission = notificationPermission;
  }

  public static void injectPendingShareStore(MainActivity instance,
      PendingShareStore pendingShareStore) {
    instance.pendingShareStore = pendingShareStore;
  }

  // Writes the field diagnostics with the given DiagnosticLogger.
  public static void injectDiagnostics(MainActivity instance, DiagnosticLogger diagnostics) {
    instance.diagnostics = diagnostics;
  }

  // Last setter. injectMembers also calls it last, so this field is the final one to be set.
  public static void injectDickordLabsPrefs(MainActivity instance,
      DickordLabsPrefs dickordLabsPrefs) {
    instance.dickordLabsPrefs = dickordLabsPrefs;
  }
}
