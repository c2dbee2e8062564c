package io.github.renvimex.motd.ui.settings;

/**
 * Holds the view model's class name as a constant key for Hilt's lazy class key map.
 */
public final class BackupRestoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a reference to the BackupRestoreViewModel type for this holder.
   */
  static BackupRestoreViewModel keepFieldType;

  /**
   * Must equal BackupRestoreViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.settings.BackupRestoreViewModel";
}
