/*
 * Builds MessageRepositoryImpl from seven providers: buffer, network identity, message, reaction
 * and history-gap DAOs, plus a ChatHistoryMediatorFactory and a GapAnchorResolver. create stores
 * the providers. Each get resolves all seven in the order the constructor declares them and passes
 * them to newInstance. No repository is kept between calls, so sharing is decided entirely by the
 * providers handed to create.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.BufferDao;
import io.github.renvimex.motd.data.db.HistoryGapDao;
import io.github.renvimex.motd.data.db.MessageDao;
import io.github.renvimex.motd.data.db.NetworkIdentityDao;
import io.github.renvimex.motd.data.db.ReactionDao;
import io.github.renvimex.motd.data.history.GapAnchorResolver;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageRepositoryImpl_Factory implements Factory<MessageRepositoryImpl> {
  private final Provider<BufferDao> bufferDaoProvider;

  private final Provider<NetworkIdentityDao> networkIdentityDaoProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<ReactionDao> reactionDaoProvider;

  // This provider yields a ChatHistoryMediatorFactory, which is only passed through; this class
  // creates no mediators itself.
  private final Provider<ChatHistoryMediatorFactory> mediatorFactoryProvider;

  private final Provider<HistoryGapDao> historyGapDaoProvider;

  private final Provider<GapAnchorResolver> gapAnchorsProvider;

  // Private, so outside code goes through create; the providers are stored without checks, so a
  // null one shows up only as a NullPointerException when get runs.
  private MessageRepositoryImpl_Factory(Provider<BufferDao> bufferDaoProvider,
      Provider<NetworkIdentityDao> networkIdentityDaoProvider,
      Provider<MessageDao> messageDaoProvider, Provider<ReactionDao> reactionDaoProvider,
      Provider<ChatHistoryMediatorFactory> mediatorFactoryProvider,
      Provider<HistoryGapDao> historyGapDaoProvider,
      Provider<GapAnchorResolver> gapAnchorsProvider) {
    this.bufferDaoProvider = bufferDaoProvider;
    this.networkIdentityDaoProvider = networkIdentityDaoProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.reactionDaoProvider = reactionDaoProvider;
    this.mediatorFactoryProvider = mediatorFactoryProvider;
    this.historyGapDaoProvider = historyGapDaoProvider;
    this.gapAnchorsProvider = gapAnchorsProvider;
  }

  @Override
  public MessageRepositoryImpl get() {
    // Resolution order is bufferDao, networkIdentityDao, messageDao, reactionDao, mediatorFactory,
    // historyGapDao, gapAnchors; a provider that throws stops the sequence before the later ones
    // are asked.
    return newInstance(bufferDaoProvider.get(), networkIdentityDaoProvider.get(), messageDaoProvider.get(), reactionDaoProvider.get(), mediatorFactoryProvider.get(), historyGapDaoProvider.get(), gapAnchorsProvider.get());
  }

  public static MessageRepositoryImpl_Factory create(Provider<BufferDao> bufferDaoProvider,
      Provider<NetworkIdentityDao> networkIdentityDaoProvider,
      Provider<MessageDao> messageDaoProvider, Provider<ReactionDao> reactionDaoProvider,
      Provider<ChatHistoryMediatorFactory> mediatorFactoryProvider,
      Provider<HistoryGapDao> historyGapDaoProvider,
      Provider<GapAnchorResolver> gapAnchorsProvider) {
    return new MessageRepositoryImpl_Factory(bufferDaoProvider, networkIdentityDaoProvider, messageDaoProvider, reactionDaoProvider, mediatorFactoryProvider, historyGapDaoProvider, gapAnchorsProvider);
  }

  // Constructs the repository from ready values with no provider involved; get reaches the
  // constructor only through here.
  public static MessageRepositoryImpl newInstance(BufferDao bufferDao,
      NetworkIdentityDao networkIdentityDao, MessageDao messageDao, ReactionDao reactionDao,
      ChatHistoryMediatorFactory mediatorFactory, HistoryGapDao historyGapDao,
      GapAnchorResolver gapAnchors) {
    return new MessageRepositoryImpl(bufferDao, networkIdentityDao, messageDao, reactionDao, mediatorFactory, historyGapDao, gapAnchors);
  }
}
