/*
 * Pairs a distributor's package name with its display label.
 */
package io.github.renvimex.motd.ui.settings

data class PushDistributor(
    val packageName: String,
    val label: String
)
