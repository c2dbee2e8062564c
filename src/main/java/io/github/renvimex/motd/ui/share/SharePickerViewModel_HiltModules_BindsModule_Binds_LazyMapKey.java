/*
 * Holds SharePickerViewModel's fully qualified name as a string map key, plus a field typed with
 * that class.
 */
package io.github.renvimex.motd.ui.share;

public final class SharePickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SharePickerViewModel keepFieldType;

  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.share.SharePickerViewModel";
}
