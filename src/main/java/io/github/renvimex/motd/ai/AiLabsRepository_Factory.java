/*
 * Builds AiLabsRepository objects from an Android Context, an AiExecutionCoordinator and a
 * CoroutineScope. create captures three providers, and get resolves them in that order. It passes
 * the values through newInstance to the repository constructor, producing a new repository on each
 * call.
 */
package io.github.renvimex.motd.ai;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AiLabsRepository_Factory implements Factory<AiLabsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AiExecutionCoordinator> coordinatorProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private AiLabsRepository_Factory(Provider<Context> contextProvider,
      Provider<AiExecutionCoordinator> coordinatorProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AiLabsRepository get() {
    return newInstance(contextProvider.get(), coordinatorProvider.get(), scopeProvider.get());
  }

  public static AiLabsRepository_Factory create(Provider<Context> contextProvider,
      Provider<AiExecutionCoordinator> coordinatorProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new AiLabsRepository_Factory(contextProvider, coordinatorProvider, scopeProvider);
  }

  /**
   * Callers that already hold the three values can use this without providers, but the argument
   * order here must match the constructor's, and get relies on that order.
   */
  public static AiLabsRepository newInstance(Context context, AiExecutionCoordinator coordinator,
      CoroutineScope scope) {
    return new AiLabsRepository(context, coordinator, scope);
  }
}
