/*
 * Produces AppearanceSettingsViewModel instances for Dagger using providers of the settings
 * repository, appearance prefs and custom font store. create keeps the providers without resolving
 * them. get resolves all three on each call and passes them to newInstance. Because nothing is
 * cached, every get call builds a separate view model, and any scoping is left to the component.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.fonts.CustomFontStore;
import io.github.renvimex.motd.data.prefs.AppearancePrefs;
import io.github.renvimex.motd.data.prefs.SettingsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AppearanceSettingsViewModel_Factory implements Factory<AppearanceSettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AppearancePrefs> appearancePrefsProvider;

  private final Provider<CustomFontStore> customFontStoreProvider;

  private AppearanceSettingsViewModel_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppearancePrefs> appearancePrefsProvider,
      Provider<CustomFontStore> customFontStoreProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appearancePrefsProvider = appearancePrefsProvider;
    this.customFontStoreProvider = customFontStoreProvider;
  }

  @Override
  public AppearanceSettingsViewModel get() {
    // Providers are read in argument order, settings repository first. If one throws, the view
    // model is never constructed.
    return newInstance(settingsRepositoryProvider.get(), appearancePrefsProvider.get(), customFontStoreProvider.get());
  }

  public static AppearanceSettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppearancePrefs> appearancePrefsProvider,
      Provider<CustomFontStore> customFontStoreProvider) {
    return new AppearanceSettingsViewModel_Factory(settingsRepositoryProvider, appearancePrefsProvider, customFontStoreProvider);
  }

  // Shared constructor path for get and for callers that hold ready dependencies.
  public static AppearanceSettingsViewModel newInstance(SettingsRepository settingsRepository,
      AppearancePrefs appearancePrefs, CustomFontStore customFontStore) {
    return new AppearanceSettingsViewModel(settingsRepository, appearancePrefs, customFontStore);
  }
}
