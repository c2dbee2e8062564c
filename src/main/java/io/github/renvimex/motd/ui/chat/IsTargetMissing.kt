/*
 * Treats a null position target as missing; any non-null target counts as present.
 */
package io.github.renvimex.motd.ui.chat

private val ChatPositionTarget?.isTargetMissing: Boolean
    get() = this == null
