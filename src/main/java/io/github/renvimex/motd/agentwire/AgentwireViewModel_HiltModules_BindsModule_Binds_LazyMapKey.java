package io.github.renvimex.motd.agentwire;

/**
 * Holds the class name string used as this binding's lazy map key.
 */
public final class AgentwireViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.agentwire.AgentwireViewModel";

  static AgentwireViewModel keepFieldType;
}
