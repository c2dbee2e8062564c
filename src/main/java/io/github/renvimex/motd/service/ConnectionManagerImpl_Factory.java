/*
 * Builds ConnectionManagerImpl instances for Dagger from twenty-one dependencies. These are
 * storage and preference stores, transport and SOCKS providers, and coordinators for history, read
 * markers, presets and avatars. The rest are notification and sound output, push health and
 * registration, diagnostics, a coroutine scope and a buffer store. create stores the providers.
 * get() resolves twenty of them immediately, wraps the WebPushRegistrar provider in a memoizing
 * Lazy, and then newInstance calls the constructor with all twenty-one arguments. Every get()
 * builds a new manager; sharing of the underlying objects depends on provider scoping.
 */
package io.github.renvimex.motd.service;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.avatar.AvatarCoordinator;
import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.prefs.CertTrustStore;
import io.github.renvimex.motd.data.prefs.DataStoreSettingsRepository;
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore;
import io.github.renvimex.motd.data.prefs.PushPrefs;
import io.github.renvimex.motd.data.prefs.ReplyPrefs;
import io.github.renvimex.motd.data.sync.BufferStore;
import io.github.renvimex.motd.data.sync.ChatSoundPlayer;
import io.github.renvimex.motd.data.sync.EventProcessor;
import io.github.renvimex.motd.data.sync.MessageNotifier;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.irc.transport.TransportFactory;
import io.github.renvimex.motd.push.PushHealthStore;
import io.github.renvimex.motd.push.WebPushRegistrar;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectionManagerImpl_Factory implements Factory<ConnectionManagerImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<MotdDatabase> dbProvider;

  private final Provider<EventProcessor> eventProcessorProvider;

  /**
   * Typed as the concrete DataStoreSettingsRepository, unlike the SettingsRepository the other
   * factories in this package take, so the graph must supply a binding for this exact class.
   */
  private final Provider<DataStoreSettingsRepository> settingsProvider;

  private final Provider<PushPrefs> pushPrefsProvider;

  private final Provider<ReplyPrefs> replyPrefsProvider;

  private final Provider<CertTrustStore> certStoreProvider;

  private final Provider<InviteEnrollmentStore> inviteEnrollmentStoreProvider;

  private final Provider<TransportFactory> baseTransportFactoryProvider;

  /**
   * LocalSocksProvider is itself the dependency type here; this field is the Dagger Provider that
   * supplies it, hence the name lacks a second Provider suffix.
   */
  private final Provider<LocalSocksProvider> localSocksProvider;

  private final Provider<HistoryResyncCoordinator> historyResyncCoordinatorProvider;

  private final Provider<ReadMarkerRepository> readMarkerRepositoryProvider;

  private final Provider<MessageNotifier> messageNotifierProvider;

  /**
   * Requested as ChatSoundPlayer rather than AndroidChatSoundPlayer, so which object arrives is
   * decided by the graph's binding for that type.
   */
  private final Provider<ChatSoundPlayer> chatSoundPlayerProvider;

  private final Provider<PresetEnrollmentCoordinator> presetEnrollmentCoordinatorProvider;

  private final Provider<AvatarCoordinator> avatarCoordinatorProvider;

  private final Provider<PushHealthStore> pushHealthStoreProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Stored as a plain Provider like the others; the deferral happens only when get() wraps it.
   */
  private final Provider<WebPushRegistrar> webPushRegistrarProvider;

  private final Provider<BufferStore> bufferStoreProvider;

  /**
   * Private; the constructor only copies the twenty-one providers into fields, so no dependency is
   * resolved until get() is called.
   */
  private ConnectionManagerImpl_Factory(Provider<Context> appContextProvider,
      Provider<MotdDatabase> dbProvider, Provider<EventProcessor> eventProcessorProvider,
      Provider<DataStoreSettingsRepository> settingsProvider,
      Provider<PushPrefs> pushPrefsProvider, Provider<ReplyPrefs> replyPrefsProvider,
      Provider<CertTrustStore> certStoreProvider,
      Provider<InviteEnrollmentStore> inviteEnrollmentStoreProvider,
      Provider<TransportFactory> baseTransportFactoryProvider,
      Provider<LocalSocksProvider> localSocksProvider,
      Provider<HistoryResyncCoordinator> historyResyncCoordinatorProvider,
      Provider<ReadMarkerRepository> readMarkerRepositoryProvider,
      Provider<MessageNotifier> messageNotifierProvider,
      Provider<ChatSoundPlayer> chatSoundPlayerProvider,
      Provider<PresetEnrollmentCoordinator> presetEnrollmentCoordinatorProvider,
      Provider<AvatarCoordinator> avatarCoordinatorProvider,
      Provider<PushHealthStore> pushHealthStoreProvider,
      Provider<DiagnosticLogger> diagnosticsProvider, Provider<CoroutineScope> scopeProvider,
      Provider<WebPushRegistrar> webPushRegistrarProvider,
      Provider<BufferStore> bufferStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.dbProvider = dbProvider;
    this.eventProcessorProvider = eventProcessorProvider;
    this.settingsProvider = settingsProvider;
    this.pushPrefsProvider = pushPrefsProvider;
    this.replyPrefsProvider = replyPrefsProvider;
    this.certStoreProvider = certStoreProvider;
    this.inviteEnrollmentStoreProvider = inviteEnrollmentStoreProvider;
    this.baseTransportFactoryProvider = baseTransportFactoryProvider;
    this.localSocksProvider = localSocksProvider;
    this.historyResyncCoordinatorProvider = historyResyncCoordinatorProvider;
    this.readMarkerRepositoryProvider = readMarkerRepositoryProvider;
    this.messageNotifierProvider = messageNotifierProvider;
    this.chatSoundPlayerProvider = chatSoundPlayerProvider;
    this.presetEnrollmentCoordinatorProvider = presetEnrollmentCoordinatorProvider;
    this.avatarCoordinatorProvider = avatarCoordinatorProvider;
    this.pushHealthStoreProvider = pushHealthStoreProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.scopeProvider = scopeProvider;
    this.webPushRegistrarProvider = webPushRegistrarProvider;
    this.bufferStoreProvider = bufferStoreProvider;
  }

  @Override
  public ConnectionManagerImpl get() {
    // All providers except webPushRegistrarProvider are called here, in constructor order.
    // DoubleCheck.lazy returns a Lazy whose first get() calls the provider and whose later get()
    // calls return that same object under double-checked locking. The registrar is therefore
    // resolved at most once per manager, and only if the manager asks for it. If any eagerly
    // called provider throws, no manager is built.
    return newInstance(appContextProvider.get(), dbProvider.get(), eventProcessorProvider.get(), settingsProvider.get(), pushPrefsProvider.get(), replyPrefsProvider.get(), certStoreProvider.get(), inviteEnrollmentStoreProvider.get(), baseTransportFactoryProvider.get(), localSocksProvider.get(), historyResyncCoordinatorProvider.get(), readMarkerRepositoryProvider.get(), messageNotifierProvider.get(), chatSoundPlayerProvider.get(), presetEnrollmentCoordinatorProvider.get(), avatarCoordinatorProvider.get(), pushHealthStoreProvider.get(), diagnosticsProvider.get(), scopeProvider.get(), DoubleCheck.lazy(webPushRegistrarProvider), bufferStoreProvider.get());
  }

  /**
   * Every provider here has a distinct type argument and Provider's type parameter is invariant,
   * so passing two of them in swapped positions fails to compile.
   */
  public static ConnectionManagerImpl_Factory create(Provider<Context> appContextProvider,
      Provider<MotdDatabase> dbProvider, Provider<EventProcessor> eventProcessorProvider,
      Provider<DataStoreSettingsRepository> settingsProvider,
      Provider<PushPrefs> pushPrefsProvider, Provider<ReplyPrefs> replyPrefsProvider,
      Provider<CertTrustStore> certStoreProvider,
      Provider<InviteEnrollmentStore> inviteEnrollmentStoreProvider,
      Provider<TransportFactory> baseTransportFactoryProvider,
      Provider<LocalSocksProvider> localSocksProvider,
      Provider<HistoryResyncCoordinator> historyResyncCoordinatorProvider,
      Provider<ReadMarkerRepository> readMarkerRepositoryProvider,
      Provider<MessageNotifier> messageNotifierProvider,
      Provider<ChatSoundPlayer> chatSoundPlayerProvider,
      Provider<PresetEnrollmentCoordinator> presetEnrollmentCoordinatorProvider,
      Provider<AvatarCoordinator> avatarCoordinatorProvider,
      Provider<PushHealthStore> pushHealthStoreProvider,
      Provider<DiagnosticLogger> diagnosticsProvider, Provider<CoroutineScope> scopeProvider,
      Provider<WebPushRegistrar> webPushRegistrarProvider,
      Provider<BufferStore> bufferStoreProvider) {
    return new ConnectionManagerImpl_Factory(appContextProvider, dbProvider, eventProcessorProvider, settingsProvider, pushPrefsProvider, replyPrefsProvider, certStoreProvider, inviteEnrollmentStoreProvider, baseTransportFactoryProvider, localSocksProvider, historyResyncCoordinatorProvider, readMarkerRepositoryProvider, messageNotifierProvider, chatSoundPlayerProvider, presetEnrollmentCoordinatorProvider, avatarCoordinatorProvider, pushHealthStoreProvider, diagnosticsProvider, scopeProvider, webPushRegistrarProvider, bufferStoreProvider);
  }

  /**
   * Builds the manager directly from resolved values; a caller using this path must supply the
   * registrar as a Lazy, for example via DoubleCheck.lazy as get() does, to keep its creation
   * deferred.
   */
  public static ConnectionManagerImpl newInstance(Context appContext, MotdDatabase db,
      EventProcessor eventProcessor, DataStoreSettingsRepository settings, PushPrefs pushPrefs,
      ReplyPrefs replyPrefs, CertTrustStore certStore,
      InviteEnrollmentStore inviteEnrollmentStore, TransportFactory baseTransportFactory,
      LocalSocksProvider localSocksProvider, HistoryResyncCoordinator historyResyncCoordinator,
      ReadMarkerRepository readMarkerRepository, MessageNotifier messageNotifier,
      ChatSoundPlayer chatSoundPlayer, PresetEnrollmentCoordinator presetEnrollmentCoordinator,
      AvatarCoordinator avatarCoordinator, PushHealthStore pushHealthStore,
      DiagnosticLogger diagnostics, CoroutineScope scope,
      Lazy<WebPushRegistrar> webPushRegistrar, BufferStore bufferStore) {
    // Passes the Lazy through without calling its get(), so constructing the manager alone does
    // not instantiate WebPushRegistrar.
    return new ConnectionManagerImpl(appContext, db, eventProcessor, settings, pushPrefs, replyPrefs, certStore, inviteEnrollmentStore, baseTransportFactory, localSocksProvider, historyResyncCoordinator, readMarkerRepository, messageNotifier, chatSoundPlayer, presetEnrollmentCoordinator, avatarCoordinator, pushHealthStore, diagnostics, scope, webPushRegistrar, bufferStore);
  }
}
