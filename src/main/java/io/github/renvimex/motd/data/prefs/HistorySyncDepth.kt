/*
 * How far back history is synced, from a week to everything.
 */
package io.github.renvimex.motd.data.prefs

enum class HistorySyncDepth { WEEK, MONTH, QUARTER, EVERYTHING }
