/*
 * Supplies ChatScrollPositionStore objects to the dependency graph through Dagger's Factory
 * interface and needs no inputs. create() returns one shared factory, while get() and
 * newInstance() construct a new store on every call.
 */
package io.github.renvimex.motd.ui.chat;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ChatScrollPositionStore_Factory implements Factory<ChatScrollPositionStore> {
  @Override
  public ChatScrollPositionStore get() {
    return newInstance();
  }

  public static ChatScrollPositionStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatScrollPositionStore newInstance() {
    return new ChatScrollPositionStore();
  }

  // The JVM initializes this holder class on first use, which creates the single factory lazily
  // and exactly once.
  private static final class InstanceHolder {
    static final ChatScrollPositionStore_Factory INSTANCE = new ChatScrollPositionStore_Factory();
  }
}
