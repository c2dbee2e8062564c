/*
 * Holds the key name for the BindsModule map entry, which must match NetworkToolsViewModel's full
 * class name.
 */
package io.github.renvimex.motd.ui.settings;

public final class NetworkToolsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.NetworkToolsViewModel";

  static NetworkToolsViewModel keepFieldType;
}
