/*
 * Builds LabsViewModel instances for Dagger from four prefs objects: GesturePrefs, AgentwirePrefs,
 * GlobalFeedPrefs and DickordLabsPrefs. create stores one provider for each, and every get call
 * pulls a value from all four providers and hands them to newInstance, which runs the view model
 * constructor. The factory caches no view model, so each get returns a new one; whether the prefs
 * objects are shared is up to the providers.
 */
package io.github.renvimex.motd.ui.settings.labs;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.agentwire.AgentwirePrefs;
import io.github.renvimex.motd.data.prefs.GlobalFeedPrefs;
import io.github.renvimex.motd.dickord.DickordLabsPrefs;
import io.github.renvimex.motd.gesture.GesturePrefs;

public final class LabsViewModel_Factory implements Factory<LabsViewModel> {
  private final Provider<GesturePrefs> gesturePrefsProvider;

  private final Provider<AgentwirePrefs> agentwirePrefsProvider;

  private final Provider<GlobalFeedPrefs> globalFeedPrefsProvider;

  private final Provider<DickordLabsPrefs> dickordLabsPrefsProvider;

  /**
   * Private, so instances come only through create.
   */
  private LabsViewModel_Factory(Provider<GesturePrefs> gesturePrefsProvider,
      Provider<AgentwirePrefs> agentwirePrefsProvider,
      Provider<GlobalFeedPrefs> globalFeedPrefsProvider,
      Provider<DickordLabsPrefs> dickordLabsPrefsProvider) {
    this.gesturePrefsProvider = gesturePrefsProvider;
    this.agentwirePrefsProvider = agentwirePrefsProvider;
    this.globalFeedPrefsProvider = globalFeedPrefsProvider;
    this.dickordLabsPrefsProvider = dickordLabsPrefsProvider;
  }

  @Override
  public LabsViewModel get() {
    // Providers are called in constructor argument order on every get; if one throws, the
    // exception propagates and no view model is built.
    return newInstance(gesturePrefsProvider.get(), agentwirePrefsProvider.get(), globalFeedPrefsProvider.get(), dickordLabsPrefsProvider.get());
  }

  public static LabsViewModel_Factory create(Provider<GesturePrefs> gesturePrefsProvider,
      Provider<AgentwirePrefs> agentwirePrefsProvider,
      Provider<GlobalFeedPrefs> globalFeedPrefsProvider,
      Provider<DickordLabsPrefs> dickordLabsPrefsProvider) {
    return new LabsViewModel_Factory(gesturePrefsProvider, agentwirePrefsProvider, globalFeedPrefsProvider, dickordLabsPrefsProvider);
  }

  /**
   * Static path for a caller that already holds all four prefs objects and has no providers.
   */
  public static LabsViewModel newInstance(GesturePrefs gesturePrefs,
      AgentwirePrefs agentwirePrefs, GlobalFeedPrefs globalFeedPrefs,
      DickordLabsPrefs dickordLabsPrefs) {
    return new LabsViewModel(gesturePrefs, agentwirePrefs, globalFeedPrefs, dickordLabsPrefs);
  }
}
