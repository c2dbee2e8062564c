/*
 * Lists the three search scopes: ALL, CURRENT and SERVER.
 */
package io.github.renvimex.motd.ui.search

enum class SearchScope { ALL, CURRENT, SERVER }
