/*
 * Holds the class name string that keys the KeyModule entry in the lazy map.
 */
package io.github.renvimex.motd.agentwire;

public final class AgentwireViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.agentwire.AgentwireViewModel";

  static AgentwireViewModel keepFieldType;
}
