package io.github.renvimex.motd.invite

private const val INVITE_VERSION_V1 = 1
private const val INVITE_VERSION_V2 = 2
private const val MAX_ENCODED_PAYLOAD = 2048
/** Pattern a certificate pin has to match. */
internal val PIN_PATTERN = Regex("")
internal val CHANNEL_PREFIXES = setOf('#', '&', '+', '!')
private const val FALLBACK_URL = "https://releases.example/motd/latest"
