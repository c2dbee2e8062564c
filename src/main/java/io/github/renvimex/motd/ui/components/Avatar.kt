package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import io.github.renvimex.motd.avatar.conversationAvatarModel
import io.github.renvimex.motd.avatar.expandAvatarUrl
import io.github.renvimex.motd.data.prefs.AvatarStyle
import io.github.renvimex.motd.ui.theme.LocalAvatarStyle
import io.github.renvimex.motd.ui.theme.LocalNickColors
import io.github.renvimex.motd.ui.theme.MotdShapes
import io.github.renvimex.motd.ui.theme.MotdTheme
import io.github.renvimex.motd.ui.theme.bestOnColor

val LocalRemoteAvatars: ProvidableCompositionLocal<RemoteAvatarState> =
    staticCompositionLocalOf { RemoteAvatarState() }

@Composable
fun isAppliedThemeDark(): Boolean = MaterialTheme.colorScheme.background.luminance() < 0.5f

fun onColorFor(bg: Color): Color = bestOnColor(bg)

@Composable
fun avatarsHidden(): Boolean = LocalAvatarStyle.current == AvatarStyle.NONE

/**
 * A nick-tinted avatar. Reads the active [LocalAvatarStyle] from the theme and
 * renders the matching glyph:
 *  - [AvatarStyle.MONOGRAM] — monogram on a translucent nick-tinted gradient.
 *  - [AvatarStyle.INITIALS] — two-letter initials on a nick-coloured disc.
 *  - [AvatarStyle.IRC_SPRITE] / [AvatarStyle.IRC_SPRITE_V2] — pixel-art sprite,
 *    or a channel badge for channels.
 *
 * Channels use the channel avatar shape; users a circle. A conversation or
 * remote avatar image, when one is known, is drawn over the glyph. None is an
 * explicit show-no-avatar opt-out.
 */
@Composable
fun Avatar(
    name: String,
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
    isChannel: Boolean = false,
    networkId: Long? = null,
    account: String? = null,
    conversationModel: String? = null,
) {
    val style = LocalAvatarStyle.current
    if (style == AvatarStyle.NONE) return
    val nick = LocalNickColors.current.avatar(name)
    val shape = if (isChannel) MotdShapes.channelAvatar else CircleShape
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        when (style) {
            AvatarStyle.MONOGRAM -> MonogramAvatar(name, nick, size, isChannel, shape, Modifier)
            AvatarStyle.INITIALS -> InitialsAvatar(name, nick, size, isChannel, shape, Modifier)
            AvatarStyle.IRC_SPRITE -> if (isChannel) {
                IrcChannelBadge(name, size, Modifier)
            } else {
                IrcSpriteAvatar(name, size, Modifier)
            }
            AvatarStyle.IRC_SPRITE_V2 -> if (isChannel) {
                IrcChannelBadge(name, size, Modifier)
            } else {
                IrcSpriteV2Avatar(name, size, Modifier)
            }
            AvatarStyle.NONE -> Unit
        }

        val pixelSize = size.value.toInt()
        val optional = conversationAvatarModel(conversationModel, null, pixelSize)
        val remote = if (optional == null) {
            LocalRemoteAvatars.current.record(networkId, name, account)
        } else null
        val requestNetworkId = if (optional != null) networkId else remote?.networkId
        val model = optional ?: remote?.url?.let { expandAvatarUrl(it, pixelSize) }
        if (model != null) {
            val context = LocalContext.current
            val automatic = LocalAutomaticRemoteMedia.current
            val request = remember(context, model, requestNetworkId, automatic) {
                ImageRequest.Builder(context).apply {
                    when {
                        model.startsWith("file://") -> data(model)
                        else -> routedRemoteMediaData(model, requestNetworkId, automatic)
                    }
                }.build()
            }
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.size(size).clip(shape).testTag("avatar_image"),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
private fun MonogramAvatar(
    name: String,
    nick: Color,
    size: Dp,
    isChannel: Boolean,
    shape: androidx.compose.ui.graphics.Shape,
    modifier: Modifier,
) {
    val isDark = isAppliedThemeDark()
    val surfaceHigh = MaterialTheme.colorScheme.surfaceContainerHigh
    val gradientTop = nick.copy(alpha = if (isDark) 0.28f else 0.18f).compositeOver(surfaceHigh)
    val gradientBottom = nick.copy(alpha = if (isDark) 0.12f else 0.07f).compositeOver(surfaceHigh)
    val borderColor = nick.copy(alpha = 0.4f)
    val monogram = lerp(nick, MaterialTheme.colorScheme.onSurface, 0.3f)
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(Brush.verticalGradient(listOf(gradientTop, gradientBottom)))
            .border(1.dp, borderColor, shape),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initials(name, isChannel).take(1),
            color = monogram,
            fontSize = (size.value * 0.42f).sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
private fun InitialsAvatar(
    name: String,
    bg: Color,
    size: Dp,
    isChannel: Boolean,
    shape: androidx.compose.ui.graphics.Shape,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initials(name, isChannel),
            color = onColorFor(bg),
            fontSize = (size.value * 0.4f).sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

private fun initials(name: String, isChannel: Boolean): String {
    // Strip a leading sigil; two words give their first letters, otherwise the first two characters.
    val core = name.trimStart('#', '&', '+', '!', '*').ifEmpty { name }
    val words = core.split(' ', '-', '_').filter { it.isNotBlank() }
    return when {
        words.size >= 2 -> "${words[0].first()}${words[1].first()}"
        core.length >= 2 -> core.take(2)
        else -> core.take(1).ifEmpty { "?" }
    }.uppercase()
}

@Preview
@Composable
private fun AvatarMonogramPreview() {
    MotdTheme {
        Avatar(name = "motdgirl")
        Avatar(name = "#linux", isChannel = true)
    }
}

@Preview
@Composable
private fun AvatarInitialsPreview() {
    MotdTheme(avatarStyle = AvatarStyle.INITIALS) {
        Avatar(name = "motdgirl")
    }
}

@Preview
@Composable
private fun AvatarChannelPreview() {
    MotdTheme {
        Avatar(name = "#linux", isChannel = true, size = 50.dp)
    }
}
