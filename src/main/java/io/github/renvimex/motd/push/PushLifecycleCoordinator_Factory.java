/*
 * Builds PushLifecycleCoordinator from providers for a Context, the concrete
 * ConnectionManagerImpl, a DiagnosticLogger and a CoroutineScope. get() resolves each one at call
 * time and forwards them through newInstance to the constructor.
 */
package io.github.renvimex.motd.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.service.ConnectionManagerImpl;

import kotlinx.coroutines.CoroutineScope;

public final class PushLifecycleCoordinator_Factory implements Factory<PushLifecycleCoordinator> {
  private final Provider<Context> contextProvider;

  /**
   * Typed to ConnectionManagerImpl, not to the ConnectionManager interface the other push
   * factories take, so the binding behind this provider must supply the concrete class.
   */
  private final Provider<ConnectionManagerImpl> connectionManagerProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private PushLifecycleCoordinator_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManagerImpl> connectionManagerProvider,
      Provider<DiagnosticLogger> diagnosticsProvider, Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.diagnosticsProvider = diagnosticsProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PushLifecycleCoordinator get() {
    // Gives a new coordinator on each call; the scope and connection manager are shared only if
    // their providers return shared instances.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), diagnosticsProvider.get(), scopeProvider.get());
  }

  public static PushLifecycleCoordinator_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManagerImpl> connectionManagerProvider,
      Provider<DiagnosticLogger> diagnosticsProvider, Provider<CoroutineScope> scopeProvider) {
    return new PushLifecycleCoordinator_Factory(contextProvider, connectionManagerProvider, diagnosticsProvider, scopeProvider);
  }

  /**
   * Lets callers construct the coordinator directly with the same four arguments.
   */
  public static PushLifecycleCoordinator newInstance(Context context,
      ConnectionManagerImpl connectionManager, DiagnosticLogger diagnostics, CoroutineScope scope) {
    return new PushLifecycleCoordinator(context, connectionManager, diagnostics, scope);
  }
}
