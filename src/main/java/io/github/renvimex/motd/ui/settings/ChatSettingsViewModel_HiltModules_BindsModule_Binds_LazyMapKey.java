/*
 * Stores the view model's qualified name as its lazy map key, plus a typed field.
 */
package io.github.renvimex.motd.ui.settings;

public final class ChatSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.ChatSettingsViewModel";

  static ChatSettingsViewModel keepFieldType;
}
