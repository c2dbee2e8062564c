/*
 * Holds the fully qualified class name used as the lazy map key for BindsModule.binds.
 */
package io.github.renvimex.motd.gesture.radial;

public final class GestureOrbViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GestureOrbViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.gesture.radial.GestureOrbViewModel";
}
