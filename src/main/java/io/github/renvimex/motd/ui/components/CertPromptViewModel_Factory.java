/*
 * Dagger factory for CertPromptViewModel. create stores a provider of ConnectionManager. Each get
 * pulls a manager from it and hands it to newInstance, which invokes the constructor directly.
 */
package io.github.renvimex.motd.ui.components;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.service.ConnectionManager;

public final class CertPromptViewModel_Factory implements Factory<CertPromptViewModel> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private CertPromptViewModel_Factory(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public CertPromptViewModel get() {
    // A fresh view model per call; whether the ConnectionManager is shared depends on the
    // provider's scope.
    return newInstance(connectionManagerProvider.get());
  }

  public static CertPromptViewModel_Factory create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new CertPromptViewModel_Factory(connectionManagerProvider);
  }

  public static CertPromptViewModel newInstance(ConnectionManager connectionManager) {
    return new CertPromptViewModel(connectionManager);
  }
}
