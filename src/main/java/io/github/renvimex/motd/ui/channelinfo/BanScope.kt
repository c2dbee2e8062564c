/*
 * Names the ways a ban target can be described when composeBanMask builds the ban mask.
 */
package io.github.renvimex.motd.ui.channelinfo

enum class BanScope {
    NICK,
    HOST,
    CUSTOM,
}
