/*
 * Builds AiLabsViewModel from a single AiLabsCalls, fetching it from the stored provider on each
 * get and passing it to newInstance.
 */
package io.github.renvimex.motd.ui.settings.labs;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AiLabsViewModel_Factory implements Factory<AiLabsViewModel> {
  private final Provider<AiLabsCalls> callsProvider;

  private AiLabsViewModel_Factory(Provider<AiLabsCalls> callsProvider) {
    this.callsProvider = callsProvider;
  }

  @Override
  public AiLabsViewModel get() {
    return newInstance(callsProvider.get());
  }

  public static AiLabsViewModel_Factory create(Provider<AiLabsCalls> callsProvider) {
    return new AiLabsViewModel_Factory(callsProvider);
  }

  /**
   * Static path for a caller that already holds an AiLabsCalls.
   */
  public static AiLabsViewModel newInstance(AiLabsCalls calls) {
    return new AiLabsViewModel(calls);
  }
}
