package io.github.renvimex.motd.ui.onboarding;

/**
 * Holds the view model's class name as a constant key for Hilt's lazy class key map.
 */
public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Refers to the view model type, so that type is still referenced from this holder.
   */
  static OnboardingViewModel keepFieldType;

  /**
   * Must match the BindsModule key string exactly, so both map entries line up.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.onboarding.OnboardingViewModel";
}
