/*
 * Builds AttachmentViewModel instances from two Providers, one for AttachmentPrefs and one for
 * AttachmentUploader. create() captures both providers in a new factory. Each get() then pulls
 * current values from both providers and passes them to newInstance(), which calls the
 * constructor, so every get() yields a new view model.
 */
package io.github.renvimex.motd.ui.chat;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.attachment.AttachmentPrefs;
import io.github.renvimex.motd.attachment.AttachmentUploader;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class AttachmentViewModel_Factory implements Factory<AttachmentViewModel> {
  private final Provider<AttachmentPrefs> prefsProvider;

  private final Provider<AttachmentUploader> uploaderProvider;

  private AttachmentViewModel_Factory(Provider<AttachmentPrefs> prefsProvider,
      Provider<AttachmentUploader> uploaderProvider) {
    this.prefsProvider = prefsProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public AttachmentViewModel get() {
    // The providers are asked in argument order, prefs first; if the prefs provider throws, the
    // uploader provider is never called and no view model is built.
    return newInstance(prefsProvider.get(), uploaderProvider.get());
  }

  public static AttachmentViewModel_Factory create(Provider<AttachmentPrefs> prefsProvider,
      Provider<AttachmentUploader> uploaderProvider) {
    return new AttachmentViewModel_Factory(prefsProvider, uploaderProvider);
  }

  // Lets a caller that already holds both dependencies build the view model without any Provider;
  // get() goes through it as well.
  public static AttachmentViewModel newInstance(AttachmentPrefs prefs, AttachmentUploader uploader) {
    return new AttachmentViewModel(prefs, uploader);
  }
}
