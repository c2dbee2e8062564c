/*
 * Builds WhisperSpeechModelRuntime objects, which take no dependencies, so one stateless factory
 * is shared by every caller.
 */
package io.github.renvimex.motd.ai;

import dagger.internal.Factory;

public final class WhisperSpeechModelRuntime_Factory implements Factory<WhisperSpeechModelRuntime> {
  @Override
  public WhisperSpeechModelRuntime get() {
    return newInstance();
  }

  public static WhisperSpeechModelRuntime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WhisperSpeechModelRuntime newInstance() {
    return new WhisperSpeechModelRuntime();
  }

  /**
   * The JVM initialises this holder, and so INSTANCE, on first access in create, once and
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final WhisperSpeechModelRuntime_Factory INSTANCE = new WhisperSpeechModelRuntime_Factory();
  }
}
