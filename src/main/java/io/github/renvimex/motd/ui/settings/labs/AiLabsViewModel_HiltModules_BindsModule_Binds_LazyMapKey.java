/*
 * Gives the AiLabsViewModel class name as a string key for the BindsModule binding.
 */
package io.github.renvimex.motd.ui.settings.labs;

public final class AiLabsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AiLabsViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.labs.AiLabsViewModel";
}
