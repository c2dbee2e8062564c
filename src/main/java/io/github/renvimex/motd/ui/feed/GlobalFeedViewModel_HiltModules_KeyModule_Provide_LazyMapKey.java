package io.github.renvimex.motd.ui.feed;

public final class GlobalFeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the GlobalFeedViewModel class name, the same as the BindsModule key string.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.feed.GlobalFeedViewModel";

  /**
   * Keeps a reference to the view model type behind the lazy class key.
   */
  static GlobalFeedViewModel keepFieldType;
}
