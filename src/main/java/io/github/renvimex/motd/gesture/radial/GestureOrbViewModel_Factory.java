/*
 * Builds GestureOrbViewModel instances from six injected providers: context, gesture preferences,
 * menu providers, action dispatcher, connection manager and appearance preferences. create stores
 * the providers once, and each get() call pulls one value from every provider in constructor order
 * and hands them to newInstance, which calls the view model constructor directly. The factory
 * holds providers rather than values, so what each get() receives depends on how each provider is
 * scoped.
 */
package io.github.renvimex.motd.gesture.radial;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.AppearancePrefs;
import io.github.renvimex.motd.gesture.GestureActionDispatcher;
import io.github.renvimex.motd.gesture.GestureMenuProviders;
import io.github.renvimex.motd.gesture.GesturePrefs;
import io.github.renvimex.motd.service.ConnectionManager;

public final class GestureOrbViewModel_Factory implements Factory<GestureOrbViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<GesturePrefs> prefsProvider;

  private final Provider<GestureMenuProviders> providersProvider;

  private final Provider<GestureActionDispatcher> dispatcherProvider;

  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<AppearancePrefs> appearanceProvider;

  /**
   * Private, so instances of this factory come only from create.
   */
  private GestureOrbViewModel_Factory(Provider<Context> contextProvider,
      Provider<GesturePrefs> prefsProvider, Provider<GestureMenuProviders> providersProvider,
      Provider<GestureActionDispatcher> dispatcherProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<AppearancePrefs> appearanceProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.providersProvider = providersProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.connectionsProvider = connectionsProvider;
    this.appearanceProvider = appearanceProvider;
  }

  @Override
  public GestureOrbViewModel get() {
    // The providers are queried again on every call, so two calls give two view models; whether
    // they share the same dependencies depends on each provider.
    return newInstance(contextProvider.get(), prefsProvider.get(), providersProvider.get(), dispatcherProvider.get(), connectionsProvider.get(), appearanceProvider.get());
  }

  public static GestureOrbViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GesturePrefs> prefsProvider, Provider<GestureMenuProviders> providersProvider,
      Provider<GestureActionDispatcher> dispatcherProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<AppearancePrefs> appearanceProvider) {
    return new GestureOrbViewModel_Factory(contextProvider, prefsProvider, providersProvider, dispatcherProvider, connectionsProvider, appearanceProvider);
  }

  /**
   * Skips the providers entirely, so a caller that already holds the six dependencies can build
   * the view model without a factory instance.
   */
  public static GestureOrbViewModel newInstance(Context context, GesturePrefs prefs,
      GestureMenuProviders providers, GestureActionDispatcher dispatcher,
      ConnectionManager connections, AppearancePrefs appearance) {
    return new GestureOrbViewModel(context, prefs, providers, dispatcher, connections, appearance);
  }
}
