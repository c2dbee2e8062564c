/*
 * Builds AudioActivityTracker objects, which take no dependencies, so a single stateless factory
 * is shared through a lazily initialised holder.
 */
package io.github.renvimex.motd.audio;

import dagger.internal.Factory;

public final class AudioActivityTracker_Factory implements Factory<AudioActivityTracker> {
  @Override
  public AudioActivityTracker get() {
    return newInstance();
  }

  public static AudioActivityTracker_Factory create() {
    // Every call returns the same factory object.
    return InstanceHolder.INSTANCE;
  }

  public static AudioActivityTracker newInstance() {
    return new AudioActivityTracker();
  }

  private static final class InstanceHolder {
    static final AudioActivityTracker_Factory INSTANCE = new AudioActivityTracker_Factory();
  }
}
