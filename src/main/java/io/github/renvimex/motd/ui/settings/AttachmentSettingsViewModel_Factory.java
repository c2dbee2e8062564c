/*
 * Builds AttachmentSettingsViewModel objects for Dagger from a provider of attachment prefs.
 * create wraps the provider, and get reads it on every call and passes the value to newInstance.
 * Each call therefore produces a new view model.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.attachment.AttachmentPrefs;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AttachmentSettingsViewModel_Factory implements Factory<AttachmentSettingsViewModel> {
  private final Provider<AttachmentPrefs> prefsProvider;

  private AttachmentSettingsViewModel_Factory(Provider<AttachmentPrefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AttachmentSettingsViewModel get() {
    // The prefs are fetched when get is called, not when the factory is made.
    return newInstance(prefsProvider.get());
  }

  public static AttachmentSettingsViewModel_Factory create(
      Provider<AttachmentPrefs> prefsProvider) {
    return new AttachmentSettingsViewModel_Factory(prefsProvider);
  }

  public static AttachmentSettingsViewModel newInstance(AttachmentPrefs prefs) {
    return new AttachmentSettingsViewModel(prefs);
  }
}
