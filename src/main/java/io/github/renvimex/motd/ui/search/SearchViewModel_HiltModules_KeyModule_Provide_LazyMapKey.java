package io.github.renvimex.motd.ui.search;

/**
 * Holds the view model's class name as a constant key for Hilt's lazy class key map.
 */
public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the SearchViewModel type for this holder.
   */
  static SearchViewModel keepFieldType;

  /**
   * Same key string as the BindsModule holder, so both maps agree.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.search.SearchViewModel";
}
