/*
 * Holds the fully qualified class-name string that serves as the lazy map key for the
 * AttachmentViewModel binding.
 */
package io.github.renvimex.motd.ui.chat;

public final class AttachmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "io.github.renvimex.motd.ui.chat.AttachmentViewModel";

  static AttachmentViewModel keepFieldType;
}
