/*
 * Builds SearchRepositoryImpl from a BufferDao, a MessageDao, a HistoryGapDao and a
 * SettingsRepository. create captures a provider for each, and get resolves all four per call and
 * passes them to newInstance. No repository or resolved dependency is held by this class between
 * calls.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.BufferDao;
import io.github.renvimex.motd.data.db.HistoryGapDao;
import io.github.renvimex.motd.data.db.MessageDao;
import io.github.renvimex.motd.data.prefs.SettingsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchRepositoryImpl_Factory implements Factory<SearchRepositoryImpl> {
  private final Provider<BufferDao> bufferDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<HistoryGapDao> historyGapDaoProvider;

  private final Provider<SettingsRepository> settingsProvider;

  // Private, so create is the public entry; the providers are stored unchanged, without null
  // checks.
  private SearchRepositoryImpl_Factory(Provider<BufferDao> bufferDaoProvider,
      Provider<MessageDao> messageDaoProvider, Provider<HistoryGapDao> historyGapDaoProvider,
      Provider<SettingsRepository> settingsProvider) {
    this.bufferDaoProvider = bufferDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.historyGapDaoProvider = historyGapDaoProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SearchRepositoryImpl get() {
    // Order is bufferDao, messageDao, historyGapDao, settings; an exception from any provider ends
    // the call before the remaining ones are asked and before a repository exists.
    return newInstance(bufferDaoProvider.get(), messageDaoProvider.get(), historyGapDaoProvider.get(), settingsProvider.get());
  }

  public static SearchRepositoryImpl_Factory create(Provider<BufferDao> bufferDaoProvider,
      Provider<MessageDao> messageDaoProvider, Provider<HistoryGapDao> historyGapDaoProvider,
      Provider<SettingsRepository> settingsProvider) {
    return new SearchRepositoryImpl_Factory(bufferDaoProvider, messageDaoProvider, historyGapDaoProvider, settingsProvider);
  }

  // The argument order must match the SearchRepositoryImpl constructor, since get passes its
  // values by position.
  public static SearchRepositoryImpl newInstance(BufferDao bufferDao, MessageDao messageDao,
      HistoryGapDao historyGapDao, SettingsRepository settings) {
    return new SearchRepositoryImpl(bufferDao, messageDao, historyGapDao, settings);
  }
}
