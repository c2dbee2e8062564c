package io.github.renvimex.motd.ui.settings;

/**
 * Holds the view model's class name as a constant key for Hilt's lazy class key map.
 */
public final class BackupRestoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the BackupRestoreViewModel type for this holder.
   */
  static BackupRestoreViewModel keepFieldType;

  /**
   * Must match the BindsModule key string for this view model.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.BackupRestoreViewModel";
}
