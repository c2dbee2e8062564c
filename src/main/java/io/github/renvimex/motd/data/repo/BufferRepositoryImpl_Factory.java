/*
 * Builds BufferRepositoryImpl objects from seven dependency providers. create stores the
 * providers. Each get call pulls one value from every provider and hands them to newInstance,
 * which calls the repository constructor. The class keeps no repository of its own, so any sharing
 * depends on how the supplied providers behave.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.avatar.LocalAvatarStore;
import io.github.renvimex.motd.data.db.BufferDao;
import io.github.renvimex.motd.data.db.MemberDao;
import io.github.renvimex.motd.data.db.MessageDao;
import io.github.renvimex.motd.data.db.NetworkIdentityDao;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.data.visibility.MessageVisibilityReader;

/**
 * Silences unchecked, raw-type and Kotlin internal-access warnings for the whole class; it has no
 * effect at runtime.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BufferRepositoryImpl_Factory implements Factory<BufferRepositoryImpl> {
  private final Provider<BufferDao> bufferDaoProvider;

  private final Provider<MemberDao> memberDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<MessageVisibilityReader> visibilityReaderProvider;

  private final Provider<LocalAvatarStore> localAvatarStoreProvider;

  private final Provider<NetworkIdentityDao> networkIdentityDaoProvider;

  // Private, so create is the only way in from outside; the providers are stored as given with no
  // null check, so a null one fails only when get runs.
  private BufferRepositoryImpl_Factory(Provider<BufferDao> bufferDaoProvider,
      Provider<MemberDao> memberDaoProvider, Provider<MessageDao> messageDaoProvider,
      Provider<SettingsRepository> settingsProvider,
      Provider<MessageVisibilityReader> visibilityReaderProvider,
      Provider<LocalAvatarStore> localAvatarStoreProvider,
      Provider<NetworkIdentityDao> networkIdentityDaoProvider) {
    this.bufferDaoProvider = bufferDaoProvider;
    this.memberDaoProvider = memberDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.settingsProvider = settingsProvider;
    this.visibilityReaderProvider = visibilityReaderProvider;
    this.localAvatarStoreProvider = localAvatarStoreProvider;
    this.networkIdentityDaoProvider = networkIdentityDaoProvider;
  }

  @Override
  public BufferRepositoryImpl get() {
    // Providers are asked in constructor parameter order, bufferDao first and networkIdentityDao
    // last; if one throws, the later ones are never asked and no repository is built.
    return newInstance(bufferDaoProvider.get(), memberDaoProvider.get(), messageDaoProvider.get(), settingsProvider.get(), visibilityReaderProvider.get(), localAvatarStoreProvider.get(), networkIdentityDaoProvider.get());
  }

  public static BufferRepositoryImpl_Factory create(Provider<BufferDao> bufferDaoProvider,
      Provider<MemberDao> memberDaoProvider, Provider<MessageDao> messageDaoProvider,
      Provider<SettingsRepository> settingsProvider,
      Provider<MessageVisibilityReader> visibilityReaderProvider,
      Provider<LocalAvatarStore> localAvatarStoreProvider,
      Provider<NetworkIdentityDao> networkIdentityDaoProvider) {
    return new BufferRepositoryImpl_Factory(bufferDaoProvider, memberDaoProvider, messageDaoProvider, settingsProvider, visibilityReaderProvider, localAvatarStoreProvider, networkIdentityDaoProvider);
  }

  // Builds the repository from values that are already resolved, with no provider involved; get
  // reaches the constructor only through here.
  public static BufferRepositoryImpl newInstance(BufferDao bufferDao, MemberDao memberDao,
      MessageDao messageDao, SettingsRepository settings, MessageVisibilityReader visibilityReader,
      LocalAvatarStore localAvatarStore, NetworkIdentityDao networkIdentityDao) {
    return new BufferRepositoryImpl(bufferDao, memberDao, messageDao, settings, visibilityReader, localAvatarStore, networkIdentityDao);
  }
}
