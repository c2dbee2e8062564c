/*
 * Holds the fully qualified class name used as the lazy map key for KeyModule.provide.
 */
package io.github.renvimex.motd.gesture.radial;

public final class GestureOrbViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GestureOrbViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.gesture.radial.GestureOrbViewModel";
}
