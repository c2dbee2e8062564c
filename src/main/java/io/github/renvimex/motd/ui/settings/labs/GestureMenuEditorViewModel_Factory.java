/*
 * Builds GestureMenuEditorViewModel instances for Dagger from an Android Context, GesturePrefs and
 * the buffer and network repositories. create stores one provider per dependency, and each get
 * pulls a value from all four providers and passes them to newInstance. No view model is cached,
 * so each get returns a new one.
 */
package io.github.renvimex.motd.ui.settings.labs;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.gesture.GesturePrefs;

public final class GestureMenuEditorViewModel_Factory implements Factory<GestureMenuEditorViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<GesturePrefs> prefsProvider;

  private final Provider<BufferRepository> buffersProvider;

  private final Provider<NetworkRepository> networksProvider;

  private GestureMenuEditorViewModel_Factory(Provider<Context> contextProvider,
      Provider<GesturePrefs> prefsProvider, Provider<BufferRepository> buffersProvider,
      Provider<NetworkRepository> networksProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.buffersProvider = buffersProvider;
    this.networksProvider = networksProvider;
  }

  @Override
  public GestureMenuEditorViewModel get() {
    // Providers are called in constructor argument order on each get; an exception from any of
    // them propagates before the view model exists.
    return newInstance(contextProvider.get(), prefsProvider.get(), buffersProvider.get(), networksProvider.get());
  }

  public static GestureMenuEditorViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GesturePrefs> prefsProvider, Provider<BufferRepository> buffersProvider,
      Provider<NetworkRepository> networksProvider) {
    return new GestureMenuEditorViewModel_Factory(contextProvider, prefsProvider, buffersProvider, networksProvider);
  }

  /**
   * Static path for a caller that already holds the Context, prefs and both repositories.
   */
  public static GestureMenuEditorViewModel newInstance(Context context, GesturePrefs prefs,
      BufferRepository buffers, NetworkRepository networks) {
    return new GestureMenuEditorViewModel(context, prefs, buffers, networks);
  }
}
