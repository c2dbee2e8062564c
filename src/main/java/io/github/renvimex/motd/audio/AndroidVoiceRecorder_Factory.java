/*
 * Builds AndroidVoiceRecorder objects from one Context provider. create wraps it, get resolves a
 * Context each time, and newInstance constructs the recorder from it.
 */
package io.github.renvimex.motd.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidVoiceRecorder_Factory implements Factory<AndroidVoiceRecorder> {
  private final Provider<Context> contextProvider;

  private AndroidVoiceRecorder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidVoiceRecorder get() {
    // Each call yields a separate recorder rather than reusing an earlier one.
    return newInstance(contextProvider.get());
  }

  public static AndroidVoiceRecorder_Factory create(Provider<Context> contextProvider) {
    return new AndroidVoiceRecorder_Factory(contextProvider);
  }

  public static AndroidVoiceRecorder newInstance(Context context) {
    return new AndroidVoiceRecorder(context);
  }
}
