package io.github.renvimex.motd.ui.feed;

public final class GlobalFeedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must be the fully qualified name of GlobalFeedViewModel for the lazy key to resolve.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.feed.GlobalFeedViewModel";

  /**
   * Keeps a reference to the view model type behind the lazy class key.
   */
  static GlobalFeedViewModel keepFieldType;
}
