/*
 * Supplies AiTextViewModel instances from three providers. create captures the providers for the
 * AI labs repository, the execution coordinator and the message repository. get reads each
 * provider once per call and passes the results to newInstance, which calls the constructor.
 */
package io.github.renvimex.motd.ui.ai;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.ai.AiExecutionCoordinator;
import io.github.renvimex.motd.ai.AiLabsRepository;
import io.github.renvimex.motd.data.repo.MessageRepository;

public final class AiTextViewModel_Factory implements Factory<AiTextViewModel> {
  private final Provider<AiLabsRepository> repositoryProvider;

  private final Provider<AiExecutionCoordinator> coordinatorProvider;

  private final Provider<MessageRepository> messagesProvider;

  private AiTextViewModel_Factory(Provider<AiLabsRepository> repositoryProvider,
      Provider<AiExecutionCoordinator> coordinatorProvider,
      Provider<MessageRepository> messagesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.messagesProvider = messagesProvider;
  }

  @Override
  public AiTextViewModel get() {
    // Each call gives a fresh view model, reading the providers in constructor order: repository,
    // coordinator, then messages.
    return newInstance(repositoryProvider.get(), coordinatorProvider.get(), messagesProvider.get());
  }

  public static AiTextViewModel_Factory create(Provider<AiLabsRepository> repositoryProvider,
      Provider<AiExecutionCoordinator> coordinatorProvider,
      Provider<MessageRepository> messagesProvider) {
    return new AiTextViewModel_Factory(repositoryProvider, coordinatorProvider, messagesProvider);
  }

  /**
   * Usable without providers when the three dependencies are already at hand. The arguments reach
   * the constructor in the order given.
   */
  public static AiTextViewModel newInstance(AiLabsRepository repository,
      AiExecutionCoordinator coordinator, MessageRepository messages) {
    return new AiTextViewModel(repository, coordinator, messages);
  }
}
