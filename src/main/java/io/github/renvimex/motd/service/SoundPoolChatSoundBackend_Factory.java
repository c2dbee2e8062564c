/*
 * Supplies SoundPoolChatSoundBackend objects from an Android Context and a DiagnosticLogger. get
 * resolves both providers each time and passes them to newInstance, which constructs a new
 * backend.
 */
package io.github.renvimex.motd.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.diagnostics.DiagnosticLogger;

public final class SoundPoolChatSoundBackend_Factory implements Factory<SoundPoolChatSoundBackend> {
  private final Provider<Context> contextProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private SoundPoolChatSoundBackend_Factory(Provider<Context> contextProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    this.contextProvider = contextProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }

  @Override
  public SoundPoolChatSoundBackend get() {
    // No instance is cached here, so repeated get calls create separate backends unless something
    // outside this factory scopes it.
    return newInstance(contextProvider.get(), diagnosticsProvider.get());
  }

  public static SoundPoolChatSoundBackend_Factory create(Provider<Context> contextProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    return new SoundPoolChatSoundBackend_Factory(contextProvider, diagnosticsProvider);
  }

  /**
   * Builds a backend directly from values that are already resolved, skipping the providers.
   */
  public static SoundPoolChatSoundBackend newInstance(Context context,
      DiagnosticLogger diagnostics) {
    return new SoundPoolChatSoundBackend(context, diagnostics);
  }
}
