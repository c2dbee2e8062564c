/*
 * Names the four status tabs: BROWSE, ACTIONS, DIAGNOSTICS and SETTINGS.
 */
package io.github.renvimex.motd.agentwire

internal enum class AgentwireStatusTab { BROWSE, ACTIONS, DIAGNOSTICS, SETTINGS }
