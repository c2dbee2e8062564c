/*
 * Holds AboutViewModel's fully qualified class name as the lazy key of the BindsModule map entry;
 * it must keep matching the class's real name.
 */
package io.github.renvimex.motd.ui.about;

public final class AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.about.AboutViewModel";

  static AboutViewModel keepFieldType;
}
