/*
 * Builds LinkPreviewRepositoryImpl from six providers. Besides preview preferences, a media route
 * resolver, a fetch policy and a diagnostic logger, it takes a CoroutineScope and a
 * CoroutineDispatcher from kotlinx.coroutines. create captures the providers, and get resolves
 * each once per call in field order and forwards them to newInstance.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.audio.MediaRouteResolver;
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs;
import io.github.renvimex.motd.diagnostics.DiagnosticLogger;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LinkPreviewRepositoryImpl_Factory implements Factory<LinkPreviewRepositoryImpl> {
  private final Provider<ContentPreviewPrefs> contentPreviewPrefsProvider;

  private final Provider<MediaRouteResolver> routeResolverProvider;

  private final Provider<LinkPreviewFetchPolicy> fetchPolicyProvider;

  // The scope and dispatcher come through providers like any other dependency, so the repository
  // uses whatever scope and dispatcher are bound to these types; this factory neither creates nor
  // cancels them.
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  // Only records the providers; nothing is resolved until get runs, so building the factory does
  // not touch any dependency.
  private LinkPreviewRepositoryImpl_Factory(
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider,
      Provider<MediaRouteResolver> routeResolverProvider,
      Provider<LinkPreviewFetchPolicy> fetchPolicyProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    this.contentPreviewPrefsProvider = contentPreviewPrefsProvider;
    this.routeResolverProvider = routeResolverProvider;
    this.fetchPolicyProvider = fetchPolicyProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }

  @Override
  public LinkPreviewRepositoryImpl get() {
    // Six lookups per call, in constructor parameter order; this method keeps no instance, so each
    // call yields a new repository.
    return newInstance(contentPreviewPrefsProvider.get(), routeResolverProvider.get(), fetchPolicyProvider.get(), applicationScopeProvider.get(), ioDispatcherProvider.get(), diagnosticsProvider.get());
  }

  public static LinkPreviewRepositoryImpl_Factory create(
      Provider<ContentPreviewPrefs> contentPreviewPrefsProvider,
      Provider<MediaRouteResolver> routeResolverProvider,
      Provider<LinkPreviewFetchPolicy> fetchPolicyProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    return new LinkPreviewRepositoryImpl_Factory(contentPreviewPrefsProvider, routeResolverProvider, fetchPolicyProvider, applicationScopeProvider, ioDispatcherProvider, diagnosticsProvider);
  }

  // The parameter list must stay aligned with the LinkPreviewRepositoryImpl constructor, because
  // get forwards its resolved values by position.
  public static LinkPreviewRepositoryImpl newInstance(ContentPreviewPrefs contentPreviewPrefs,
      MediaRouteResolver routeResolver, LinkPreviewFetchPolicy fetchPolicy,
      CoroutineScope applicationScope, CoroutineDispatcher ioDispatcher,
      DiagnosticLogger diagnostics) {
    return new LinkPreviewRepositoryImpl(contentPreviewPrefs, routeResolver, fetchPolicy, applicationScope, ioDispatcher, diagnostics);
  }
}
