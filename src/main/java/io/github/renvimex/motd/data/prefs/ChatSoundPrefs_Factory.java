/*
 * Provides ChatSoundPrefs to Dagger: get() queries the Context provider captured by create() on
 * every call and feeds the result to a new ChatSoundPrefs, so the factory holds no prefs instance
 * of its own.
 */
package io.github.renvimex.motd.data.prefs;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatSoundPrefs_Factory implements Factory<ChatSoundPrefs> {
  private final Provider<Context> contextProvider;

  private ChatSoundPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatSoundPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static ChatSoundPrefs_Factory create(Provider<Context> contextProvider) {
    return new ChatSoundPrefs_Factory(contextProvider);
  }

  public static ChatSoundPrefs newInstance(Context context) {
    return new ChatSoundPrefs(context);
  }
}
