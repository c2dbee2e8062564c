/*
 * Gives the GestureMenuEditorViewModel class name as a string key for the KeyModule map entry.
 */
package io.github.renvimex.motd.ui.settings.labs;

public final class GestureMenuEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GestureMenuEditorViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.labs.GestureMenuEditorViewModel";
}
