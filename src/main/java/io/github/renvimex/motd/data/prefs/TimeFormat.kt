/*
 * Lists four time format choices: AUTO, H12, H24 and CUSTOM.
 */
package io.github.renvimex.motd.data.prefs

enum class TimeFormat { AUTO, H12, H24, CUSTOM }
