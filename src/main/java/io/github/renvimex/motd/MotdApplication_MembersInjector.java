/*
 * Fills the dependency fields of a MotdApplication instance through Dagger's MembersInjector
 * contract. The static create method stores fifteen Providers, one per field. injectMembers then
 * asks each provider for a value and passes it to the matching static inject method, which writes
 * it straight into the instance field. Nothing is resolved when the injector is built, only when
 * injectMembers runs, so applying the same injector again calls get() anew each time. The static
 * inject methods hold no state and can be called on their own to set a single field.
 */
package io.github.renvimex.motd;

import dagger.MembersInjector;
import dagger.internal.Provider;

import io.github.renvimex.motd.ai.AiExecutionCoordinator;
import io.github.renvimex.motd.ai.AiLabsRepository;
import io.github.renvimex.motd.appearance.LauncherIconController;
import io.github.renvimex.motd.audio.AudioCacheStore;
import io.github.renvimex.motd.audio.NetworkMediaHttp;
import io.github.renvimex.motd.avatar.LocalAvatarStore;
import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.prefs.AppearancePrefs;
import io.github.renvimex.motd.data.sync.HistoryPrunerImpl;
import io.github.renvimex.motd.di.AppVisibilityImpl;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.push.PushInstanceCoordinator;
import io.github.renvimex.motd.push.PushLifecycleCoordinator;
import io.github.renvimex.motd.service.AutoAwayCoordinator;

import kotlinx.coroutines.CoroutineScope;

/**
 * Injects fields into {@link MotdApplication}.
 */
public final class MotdApplication_MembersInjector implements MembersInjector<MotdApplication> {
  /**
   * Each provider stays unresolved until injectMembers runs. The fields are final and set once by
   * the constructor, so an injector never changes where a dependency comes from after it is
   * created.
   */
  private final Provider<PushInstanceCoordinator> pushInstanceCoordinatorProvider;

  private final Provider<PushLifecycleCoordinator> pushLifecycleCoordinatorProvider;

  private final Provider<AutoAwayCoordinator> autoAwayCoordinatorProvider;

  private final Provider<DiagnosticLogger> diagnosticLoggerProvider;

  private final Provider<AppVisibilityImpl> appVisibilityProvider;

  private final Provider<AiExecutionCoordinator> aiExecutionCoordinatorProvider;

  private final Provider<AiLabsRepository> aiLabsRepositoryProvider;

  private final Provider<AppearancePrefs> appearancePrefsProvider;

  private final Provider<LauncherIconController> launcherIconControllerProvider;

  private final Provider<MotdDatabase> databaseProvider;

  private final Provider<LocalAvatarStore> localAvatarStoreProvider;

  private final Provider<AudioCacheStore> audioCacheStoreProvider;

  private final Provider<NetworkMediaHttp> networkMediaHttpProvider;

  private final Provider<HistoryPrunerImpl> historyPrunerProvider;

  /**
   * Supplies the value for applicationScope. Its type is the coroutines library's CoroutineScope
   * interface rather than a class of this app, so which scope arrives depends entirely on the
   * binding behind this provider.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * Private, so create is the only way to build the injector. This parameter list and create's
   * list are in the same order and must stay aligned.
   */
  private MotdApplication_MembersInjector(
      Provider<PushInstanceCoordinator> pushInstanceCoordinatorProvider,
      Provider<PushLifecycleCoordinator> pushLifecycleCoordinatorProvider,
      Provider<AutoAwayCoordinator> autoAwayCoordinatorProvider,
      Provider<DiagnosticLogger> diagnosticLoggerProvider,
      Provider<AppVisibilityImpl> appVisibilityProvider,
      Provider<AiExecutionCoordinator> aiExecutionCoordinatorProvider,
      Provider<AiLabsRepository> aiLabsRepositoryProvider,
      Provider<AppearancePrefs> appearancePrefsProvider,
      Provider<LauncherIconController> launcherIconControllerProvider,
      Provider<MotdDatabase> databaseProvider, Provider<LocalAvatarStore> localAvatarStoreProvider,
      Provider<AudioCacheStore> audioCacheStoreProvider,
      Provider<NetworkMediaHttp> networkMediaHttpProvider,
      Provider<HistoryPrunerImpl> historyPrunerProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    // Plain assignments with no null checks. A null provider is only noticed when injectMembers
    // calls get() on it, which throws a NullPointerException.
    this.pushInstanceCoordinatorProvider = pushInstanceCoordinatorProvider;
    this.pushLifecycleCoordinatorProvider = pushLifecycleCoordinatorProvider;
    this.autoAwayCoordinatorProvider = autoAwayCoordinatorProvider;
    this.diagnosticLoggerProvider = diagnosticLoggerProvider;
    this.appVisibilityProvider = appVisibilityProvider;
    this.aiExecutionCoordinatorProvider = aiExecutionCoordinatorProvider;
    this.aiLabsRepositoryProvider = aiLabsRepositoryProvider;
    this.appearancePrefsProvider = appearancePrefsProvider;
    this.launcherIconControllerProvider = launcherIconControllerProvider;
    this.databaseProvider = databaseProvider;
    this.localAvatarStoreProvider = localAvatarStoreProvider;
    this.audioCacheStoreProvider = audioCacheStoreProvider;
    this.networkMediaHttpProvider = networkMediaHttpProvider;
    this.historyPrunerProvider = historyPrunerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  /**
   * Runs the fifteen assignments in the order listed and calls get() on each provider exactly once
   * per call. The steps are not atomic: if the seventh provider, aiLabsRepositoryProvider, throws,
   * the six fields before it are already set and the eight after it keep their previous values.
   */
  @Override
  public void injectMembers(MotdApplication instance) {
    // Each value is fetched just before its own write. Providers are therefore asked to build
    // their objects in this sequence, and reordering these lines changes that sequence.
    injectPushInstanceCoordinator(instance, pushInstanceCoordinatorProvider.get());
    injectPushLifecycleCoordinator(instance, pushLifecycleCoordinatorProvider.get());
    injectAutoAwayCoordinator(instance, autoAwayCoordinatorProvider.get());
    injectDiagnosticLogger(instance, diagnosticLoggerProvider.get());
    injectAppVisibility(instance, appVisibilityProvider.get());
    injectAiExecutionCoordinator(instance, aiExecutionCoordinatorProvider.get());
    injectAiLabsRepository(instance, aiLabsRepositoryProvider.get());
    injectAppearancePrefs(instance, appearancePrefsProvider.get());
    injectLauncherIconController(instance, launcherIconControllerProvider.get());
    injectDatabase(instance, databaseProvider.get());
    injectLocalAvatarStore(instance, localAvatarStoreProvider.get());
    injectAudioCacheStore(instance, audioCacheStoreProvider.get());
    injectNetworkMediaHttp(instance, networkMediaHttpProvider.get());
    injectHistoryPruner(instance, historyPrunerProvider.get());
    // applicationScope is the last field written. When injectMembers returns normally, all fifteen
    // fields hold the values their providers returned on this call.
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  /**
   * Static entry point for obtaining the injector. It returns the interface type, so callers
   * depend only on MembersInjector<MotdApplication> and not on this class.
   */
  public static MembersInjector<MotdApplication> create(
      Provider<PushInstanceCoordinator> pushInstanceCoordinatorProvider,
      Provider<PushLifecycleCoordinator> pushLifecycleCoordinatorProvider,
      Provider<AutoAwayCoordinator> autoAwayCoordinatorProvider,
      Provider<DiagnosticLogger> diagnosticLoggerProvider,
      Provider<AppVisibilityImpl> appVisibilityProvider,
      Provider<AiExecutionCoordinator> aiExecutionCoordinatorProvider,
      Provider<AiLabsRepository> aiLabsRepositoryProvider,
      Provider<AppearancePrefs> appearancePrefsProvider,
      Provider<LauncherIconController> launcherIconControllerProvider,
      Provider<MotdDatabase> databaseProvider, Provider<LocalAvatarStore> localAvatarStoreProvider,
      Provider<AudioCacheStore> audioCacheStoreProvider,
      Provider<NetworkMediaHttp> networkMediaHttpProvider,
      Provider<HistoryPrunerImpl> historyPrunerProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    // Arguments pass positionally into the constructor. All fifteen Provider type arguments
    // differ, so swapping two of them fails to compile instead of wiring a value into the wrong
    // field.
    return new MotdApplication_MembersInjector(pushInstanceCoordinatorProvider, pushLifecycleCoordinatorProvider, autoAwayCoordinatorProvider, diagnosticLoggerProvider, appVisibilityProvider, aiExecutionCoordinatorProvider, aiLabsRepositoryProvider, appearancePrefsProvider, launcherIconControllerProvider, databaseProvider, localAvatarStoreProvider, audioCacheStoreProvider, networkMediaHttpProvider, historyPrunerProvider, applicationScopeProvider);
  }

  /**
   * Injects the field {@code pushInstanceCoordinator}.
   */
  public static void injectPushInstanceCoordinator(MotdApplication instance,
      PushInstanceCoordinator pushInstanceCoordinator) {
    // Writes directly to the field, so the field must be reachable from this package. No check is
    // made, so a null argument is stored as null.
    instance.pushInstanceCoordinator = pushInstanceCoordinator;
  }

  /**
   * Injects the field {@code pushLifecycleCoordinator}.
   */
  public static void injectPushLifecycleCoordinator(MotdApplication instance,
      PushLifecycleCoordinator pushLifecycleCoordinator) {
    instance.pushLifecycleCoordinator = pushLifecycleCoordinator;
  }

  /**
   * Injects the field {@code autoAwayCoordinator}.
   */
  public static void injectAutoAwayCoordinator(MotdApplication instance,
      AutoAwayCoordinator autoAwayCoordinator) {
    instance.autoAwayCoordinator = autoAwayCoordinator;
  }

  /**
   * Injects the field {@code diagnosticLogger}.
   */
  public static void injectDiagnosticLogger(MotdApplication instance,
      DiagnosticLogger diagnosticLogger) {
    instance.diagnosticLogger = diagnosticLogger;
  }

  /**
   * Injects the field {@code appVisibility}.
   */
  public static void injectAppVisibility(MotdApplication instance, AppVisibilityImpl appVisibility) {
    // The parameter is the concrete AppVisibilityImpl class, so the matching field and its binding
    // must both use that class and not a wider type.
    instance.appVisibility = appVisibility;
  }

  /**
   * Injects the field {@code aiExecutionCoordinator}.
   */
  public static void injectAiExecutionCoordinator(MotdApplication instance,
      AiExecutionCoordinator aiExecutionCoordinator) {
    instance.aiExecutionCoordinator = aiExecutionCoordinator;
  }

  /**
   * Injects the field {@code aiLabsRepository}.
   */
  public static void injectAiLabsRepository(MotdApplication instance,
      AiLabsRepository aiLabsRepository) {
    instance.aiLabsRepository = aiLabsRepository;
  }

  /**
   * Injects the field {@code appearancePrefs}.
   */
  public static void injectAppearancePrefs(MotdApplication instance,
      AppearancePrefs appearancePrefs) {
    instance.appearancePrefs = appearancePrefs;
  }

  /**
   * Injects the field {@code launcherIconController}.
   */
  public static void injectLauncherIconController(MotdApplication instance,
      LauncherIconController launcherIconController) {
    instance.launcherIconController = launcherIconController;
  }

  /**
   * Injects the field {@code database}.
   */
  public static void injectDatabase(MotdApplication instance, MotdDatabase database) {
    instance.database = database;
  }

  /**
   * Injects the field {@code localAvatarStore}.
   */
  public static void injectLocalAvatarStore(MotdApplication instance,
      LocalAvatarStore localAvatarStore) {
    instance.localAvatarStore = localAvatarStore;
  }

  /**
   * Injects the field {@code audioCacheStore}.
   */
  public static void injectAudioCacheStore(MotdApplication instance,
      AudioCacheStore audioCacheStore) {
    instance.audioCacheStore = audioCacheStore;
  }

  /**
   * Injects the field {@code networkMediaHttp}.
   */
  public static void injectNetworkMediaHttp(MotdApplication instance,
      NetworkMediaHttp networkMediaHttp) {
    instance.networkMediaHttp = networkMediaHttp;
  }

  /**
   * Injects the field {@code historyPruner}.
   */
  public static void injectHistoryPruner(MotdApplication instance, HistoryPrunerImpl historyPruner) {
    // Like appVisibility, this takes the concrete HistoryPrunerImpl, so the binding must supply
    // exactly that class.
    instance.historyPruner = historyPruner;
  }

  /**
   * Injects the field {@code applicationScope}.
   */
  public static void injectApplicationScope(MotdApplication instance,
      CoroutineScope applicationScope) {
    // Like the other setters, this only overwrites the field. Calling it again replaces any scope
    // stored earlier.
    instance.applicationScope = applicationScope;
  }
}
