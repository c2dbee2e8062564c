/*
 * Builds AiExecutionCoordinator objects from four providers: a SpeechModelRuntime, an
 * AppVisibility, a CoroutineDispatcher used for unloading and an application CoroutineScope.
 * create stores the providers, and get resolves all four in one call. It hands them to
 * newInstance, which passes them to the constructor in the same order.
 */
package io.github.renvimex.motd.ai;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.service.AppVisibility;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AiExecutionCoordinator_Factory implements Factory<AiExecutionCoordinator> {
  private final Provider<SpeechModelRuntime> speechRuntimeProvider;

  private final Provider<AppVisibility> appVisibilityProvider;

  private final Provider<CoroutineDispatcher> unloadDispatcherProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * The constructor is private, so create is the only way to build the factory, and the providers
   * stay unresolved until get runs.
   */
  private AiExecutionCoordinator_Factory(Provider<SpeechModelRuntime> speechRuntimeProvider,
      Provider<AppVisibility> appVisibilityProvider,
      Provider<CoroutineDispatcher> unloadDispatcherProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.speechRuntimeProvider = speechRuntimeProvider;
    this.appVisibilityProvider = appVisibilityProvider;
    this.unloadDispatcherProvider = unloadDispatcherProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public AiExecutionCoordinator get() {
    // Java evaluates these four provider calls left to right, so the runtime is obtained before
    // visibility, dispatcher and scope, and every call produces a new coordinator.
    return newInstance(speechRuntimeProvider.get(), appVisibilityProvider.get(), unloadDispatcherProvider.get(), applicationScopeProvider.get());
  }

  public static AiExecutionCoordinator_Factory create(
      Provider<SpeechModelRuntime> speechRuntimeProvider,
      Provider<AppVisibility> appVisibilityProvider,
      Provider<CoroutineDispatcher> unloadDispatcherProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new AiExecutionCoordinator_Factory(speechRuntimeProvider, appVisibilityProvider, unloadDispatcherProvider, applicationScopeProvider);
  }

  public static AiExecutionCoordinator newInstance(SpeechModelRuntime speechRuntime,
      AppVisibility appVisibility, CoroutineDispatcher unloadDispatcher,
      CoroutineScope applicationScope) {
    return new AiExecutionCoordinator(speechRuntime, appVisibility, unloadDispatcher, applicationScope);
  }
}
