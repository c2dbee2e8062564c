package io.github.renvimex.motd.ui.chatlist;

public final class FolderManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay equal to the fully qualified name of FolderManagementViewModel, the same as the
   * BindsModule key string.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.chatlist.FolderManagementViewModel";

  /**
   * Keeps a reference to the view model type behind the lazy class key.
   */
  static FolderManagementViewModel keepFieldType;
}
