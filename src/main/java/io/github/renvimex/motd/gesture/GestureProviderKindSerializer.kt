/*
 * Configures FallbackEnumSerializer with a fully qualified serial name, every GestureProviderKind
 * entry, and UNKNOWN as its third argument.
 */
package io.github.renvimex.motd.gesture

internal object GestureProviderKindSerializer :
    FallbackEnumSerializer<GestureProviderKind>(
        "io.github.renvimex.motd.gesture.GestureProviderKind",
        GestureProviderKind.entries,
        GestureProviderKind.UNKNOWN,
    )
