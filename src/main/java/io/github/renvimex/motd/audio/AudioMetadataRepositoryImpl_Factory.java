/*
 * Builds AudioMetadataRepositoryImpl objects from a MediaRouteResolver, an application
 * CoroutineScope and a CoroutineDispatcher meant for I/O. create stores the providers, and get
 * resolves them in that order. newInstance hands the values to the repository constructor.
 */
package io.github.renvimex.motd.audio;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AudioMetadataRepositoryImpl_Factory implements Factory<AudioMetadataRepositoryImpl> {
  /**
   * Despite the name routeProvider, this field holds a provider of MediaRouteResolver.
   */
  private final Provider<MediaRouteResolver> routeProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private AudioMetadataRepositoryImpl_Factory(Provider<MediaRouteResolver> routeProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.routeProvider = routeProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AudioMetadataRepositoryImpl get() {
    // Because the scope and the dispatcher have distinct types, swapping them in this call fails
    // to compile instead of miswiring them, and each call returns a new repository.
    return newInstance(routeProvider.get(), applicationScopeProvider.get(), ioDispatcherProvider.get());
  }

  public static AudioMetadataRepositoryImpl_Factory create(
      Provider<MediaRouteResolver> routeProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AudioMetadataRepositoryImpl_Factory(routeProvider, applicationScopeProvider, ioDispatcherProvider);
  }

  public static AudioMetadataRepositoryImpl newInstance(MediaRouteResolver routeProvider,
      CoroutineScope applicationScope, CoroutineDispatcher ioDispatcher) {
    return new AudioMetadataRepositoryImpl(routeProvider, applicationScope, ioDispatcher);
  }
}
