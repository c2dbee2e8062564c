/*
 * Adapts KeyModule.provide() to Dagger's Factory<Boolean>. create() hands out one shared instance
 * from a holder class the JVM initializes on first access, and get() returns the boxed true.
 */
package io.github.renvimex.motd.ui.chatlist;

import dagger.internal.Factory;

public final class ChatListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChatListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
