package io.github.renvimex.motd.ui.feed;

/**
 * Stores the Map key for {@link MentionsViewModel}.
 * Will be passed as a String to clients via {@link dagger.multibindings.LazyClassKey}.
 */
public final class MentionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a reference to the type of the Map key.
   */
  static MentionsViewModel keepFieldType;

  /**
   * This is the value that will be used for the String name of a {@link dagger.multibindings.LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.feed.MentionsViewModel";
}
