/*
 * Builds AttachmentPrefsImpl objects from one Context provider. create captures the provider, get
 * resolves a Context on each call, and newInstance turns it into a new AttachmentPrefsImpl.
 */
package io.github.renvimex.motd.attachment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AttachmentPrefsImpl_Factory implements Factory<AttachmentPrefsImpl> {
  private final Provider<Context> contextProvider;

  private AttachmentPrefsImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AttachmentPrefsImpl get() {
    return newInstance(contextProvider.get());
  }

  public static AttachmentPrefsImpl_Factory create(Provider<Context> contextProvider) {
    return new AttachmentPrefsImpl_Factory(contextProvider);
  }

  /**
   * Being static, this lets a caller that already holds a Context build the object without a
   * provider.
   */
  public static AttachmentPrefsImpl newInstance(Context context) {
    return new AttachmentPrefsImpl(context);
  }
}
