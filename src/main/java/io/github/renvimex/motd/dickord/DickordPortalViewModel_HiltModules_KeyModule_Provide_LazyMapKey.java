/*
 * Keeps the lazy map key of KeyModule.provide as the view model's fully qualified name.
 */
package io.github.renvimex.motd.dickord;

public final class DickordPortalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DickordPortalViewModel keepFieldType;

  public static String lazyClassKeyName =
      "io.github.renvimex.motd.dickord.DickordPortalViewModel";
}
