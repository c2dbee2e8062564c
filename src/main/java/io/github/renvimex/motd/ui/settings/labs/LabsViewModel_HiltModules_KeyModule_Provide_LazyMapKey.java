/*
 * Holds LabsViewModel's fully qualified name as a string map key, plus a field typed with that
 * class.
 */
package io.github.renvimex.motd.ui.settings.labs;

public final class LabsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LabsViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.labs.LabsViewModel";
}
