/*
 * Builds ConnectionManagerOnboardingBouncerOperations objects for Dagger from a held provider of
 * ConnectionManager. The provider is read on each get call, and newInstance always calls the
 * constructor, so every get yields a new operations object. create wraps a provider, while
 * newInstance builds from an instance the caller already has.
 */
package io.github.renvimex.motd.ui.onboarding;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.service.ConnectionManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConnectionManagerOnboardingBouncerOperations_Factory implements Factory<ConnectionManagerOnboardingBouncerOperations> {
  // Read only when get is called, not at construction, so the connection manager is resolved each
  // time an instance is requested.
  private final Provider<ConnectionManager> connectionManagerProvider;

  private ConnectionManagerOnboardingBouncerOperations_Factory(
      Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public ConnectionManagerOnboardingBouncerOperations get() {
    return newInstance(connectionManagerProvider.get());
  }

  public static ConnectionManagerOnboardingBouncerOperations_Factory create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new ConnectionManagerOnboardingBouncerOperations_Factory(connectionManagerProvider);
  }

  // Used by get and by any caller that already holds a ConnectionManager; it passes the argument
  // straight to the constructor with no checks of its own.
  public static ConnectionManagerOnboardingBouncerOperations newInstance(
      ConnectionManager connectionManager) {
    return new ConnectionManagerOnboardingBouncerOperations(connectionManager);
  }
}
