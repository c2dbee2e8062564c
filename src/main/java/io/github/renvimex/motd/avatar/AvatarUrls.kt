package io.github.renvimex.motd.avatar

import java.net.URI

/** The trimmed link when it is an https URL with a host and no user info, else null. */
fun validateAvatarUrl(url: String): String? {
    val trimmed = url.trim()
    val uri = runCatching { URI(trimmed.replace("{size}", "0")) }.getOrNull() ?: return null
    return trimmed.takeIf { uri.scheme.equals("https", true) && !uri.host.isNullOrEmpty() && uri.rawUserInfo == null }
}

/** An approved avatar link with its `{size}` placeholder (IRCv3 avatar metadata) filled in, or null. */
fun expandAvatarUrl(url: String, sizePx: Int): String? = validateAvatarUrl(url)?.replace("{size}", sizePx.coerceAtLeast(1).toString())

/** What a conversation's avatar loads: its local file as is, else its (or the fallback) link expanded. */
fun conversationAvatarModel(model: String?, fallback: String?, pixelSize: Int): String? =
    model?.takeIf { it.startsWith("file://") } ?: (model ?: fallback)?.let { expandAvatarUrl(it, pixelSize) }
