package io.github.renvimex.motd.ui.chatlist;

public final class FolderManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the fully qualified name of FolderManagementViewModel; renaming or moving the class
   * without updating this string breaks the lazy key lookup.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chatlist.FolderManagementViewModel";

  /**
   * Keeps a reference to the view model type behind the lazy class key.
   */
  static FolderManagementViewModel keepFieldType;
}
