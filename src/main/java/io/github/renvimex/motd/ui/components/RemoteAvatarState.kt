/*
 * Looks up avatars others published and draws the fallbacks used when there is none. A record
 * matches on network when one is given, then on account when both sides have one, else on the
 * normalized nick. The generated avatars all hash the normalized nick into one Int with nameBits,
 * so a given nick gets the same pattern, robot traits and badge on every screen and recomposition.
 * Composition locals carry whether remote media loads automatically and an optional HTTP route.
 * routedRemoteMediaData only sets the request's data when the load is approved.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil.request.ImageRequest
import io.github.renvimex.motd.audio.NetworkMediaHttp
import io.github.renvimex.motd.avatar.AvatarRecord
import io.github.renvimex.motd.data.prefs.normalizeNick
import io.github.renvimex.motd.ui.theme.LocalNickColors
import io.github.renvimex.motd.ui.theme.MotdShapes

/** The avatars others published, looked up by network and account (else nick). */
class RemoteAvatarState(private val records: List<AvatarRecord> = emptyList()) {
    /**
     * Returns the first record in list order that fits; a null networkId matches records of every
     * network. Accounts are compared ignoring case, but only when both the query and the record
     * carry one. When either side has no account, the normalized nicks must be equal. For example,
     * account "Ann" matches a record with account "ann", while a record with no account is matched
     * by nick.
     */
    fun record(networkId: Long?, nick: String, account: String?): AvatarRecord? = records.firstOrNull {
        (networkId == null || it.networkId == networkId) &&
            (if (account != null && it.account != null) it.account.equals(account, true) else normalizeNick(it.nick) == normalizeNick(nick))
    }
}

/** Whether remote images load without the user asking. */
val LocalAutomaticRemoteMedia = staticCompositionLocalOf { true }

/**
 * Defaults to null, so no NetworkMediaHttp is available unless an enclosing composition provides
 * one.
 */
val LocalNetworkMediaHttp = staticCompositionLocalOf<NetworkMediaHttp?> { null }

/**
 * Identifies one preview attempt; a different retry value makes an unequal snapshot, since data
 * class equality compares every constructor property.
 */
internal data class AvatarPreviewSnapshot(val identity: String, val networkId: Long, val url: String, val retry: Int)

/** Loads [url] for [networkId]'s media route when loading is automatic or the user approved it; [extra] makes a distinct request. */
fun ImageRequest.Builder.routedRemoteMediaData(url: String, networkId: Long?, explicitApproval: Boolean, extra: Any? = null): ImageRequest.Builder =
    data(url.takeIf { explicitApproval }).apply {
        // Each parameter is set only when it is non-null, so a request without a network or an
        // extra carries neither key.
        networkId?.let { setParameter("networkId", it) }
        extra?.let { setParameter("extra", it) }
    }

/**
 * Folds each character of the normalized nick into a 32-bit hash, first by xor and then by
 * multiply, with overflow wrapping as Int arithmetic does. An empty nick yields the seed
 * unchanged.
 */
private fun nameBits(name: String): Int = normalizeNick(name).fold(0x2545F491) { h, c -> (h xor c.code) * 0x01000193 }

/** A 5×5 mirrored pixel pattern from the nick, in its tint. */
@Composable
internal fun IrcSpriteAvatar(name: String, size: Dp, modifier: Modifier) {
    val tint = LocalNickColors.current.avatar(name)
    val bits = remember(name) { nameBits(name) }
    Canvas(modifier.size(size).clip(CircleShape).background(tint.copy(alpha = 0.18f))) {
        // A 7-cell grid leaves a one-cell margin around the 5×5 pattern, which is why every cell
        // is drawn at its index plus one.
        val cell = this.size.minDimension / 7
        // Only 15 bits drive the pattern: bit y*3+x sets a cell in the three left columns, so bit
        // 4 is row 1, column 1. Column x is mirrored to 4-x, and setOf collapses the middle column
        // (x=2) into a single draw.
        for (y in 0 until 5) for (x in 0 until 3) if (bits shr (y * 3 + x) and 1 == 1) {
            for (col in setOf(x, 4 - x)) drawRect(tint, Offset((col + 1) * cell, (y + 1) * cell), Size(cell, cell))
        }
    }
}

/**
 * Slices the same hash into fields. Bits 0–9 give two bits each to head, visor, accessory,
 * expression and body. The scanline appears when bits 10–12 are all zero, which is one hash in
 * eight. Bit 13 tints the visor, and the bits from 14 up pick the badge. shr keeps the sign, so
 * that last value can be negative; floorMod still keeps the badge index in range.
 */
internal fun generatedAvatarTraits(name: String): GeneratedAvatarTraits {
    val h = nameBits(name)
    return GeneratedAvatarTraits(
        head = h and 3, visor = h shr 2 and 3, accessory = h shr 4 and 3, expression = h shr 6 and 3, body = h shr 8 and 3,
        glitchScanline = h shr 10 and 7 == 0, tintedVisor = h shr 13 and 1 == 1,
        genericBadge = GenericBadge.entries[Math.floorMod(h shr 14, GenericBadge.entries.size)], projectMark = null,
    )
}

/** A small robot drawn from the nick's traits. */
@Composable
internal fun IrcSpriteV2Avatar(name: String, size: Dp, modifier: Modifier) {
    val tint = LocalNickColors.current.avatar(name)
    val t = remember(name) { generatedAvatarTraits(name) }
    Canvas(modifier.size(size).clip(CircleShape).background(tint.copy(alpha = 0.18f))) {
        // The canvas is twelve units per side. The head's y offset and corner radius follow head,
        // so head 0 has square corners and sits one unit higher than head 1 (2u against 3u).
        val u = this.size.minDimension / 12
        drawRoundRect(tint, Offset(3 * u, (2 + t.head % 2) * u), Size(6 * u, 5 * u), CornerRadius(u * t.head, u * t.head))
        // An odd visor widens it from 4 to 6 units and shifts it one unit left so it stays
        // centred. An odd expression doubles its height.
        drawRect(if (t.tintedVisor) tint.copy(alpha = 0.5f) else Color.Black, Offset((4 - t.visor % 2) * u, 4 * u), Size((4 + 2 * (t.visor % 2)) * u, (1 + t.expression % 2) * u))
        drawRect(tint.copy(alpha = 0.7f), Offset((4 - t.body % 2) * u, 8 * u), Size((4 + 2 * (t.body % 2)) * u, 3 * u))
        // Accessory 0 draws nothing. An odd accessory draws a two-unit antenna from the top edge
        // (y = 2u - u - u = 0). An even one draws a one-unit stub from y = u.
        if (t.accessory > 0) drawRect(tint, Offset(5.5f * u, (2 - t.accessory % 2) * u - u), Size(u, u * (1 + t.accessory % 2)))
        if (t.glitchScanline) drawRect(Color.White.copy(alpha = 0.4f), Offset(0f, 6 * u), Size(this.size.width, u / 3))
    }
}

/** A channel's badge: its first character on the channel shape, in the channel's tint. */
@Composable
internal fun IrcChannelBadge(name: String, size: Dp, modifier: Modifier) {
    val tint = LocalNickColors.current.avatar(name)
    Box(modifier.size(size).clip(MotdShapes.channelAvatar).background(tint), contentAlignment = Alignment.Center) {
        // Leading channel prefix characters are stripped before the initial is taken, and a name
        // made only of them, such as "##", shows "#". The font size scales with the badge, so 40dp
        // gives 18sp.
        Text(name.trimStart('#', '&', '+', '!').take(1).uppercase().ifEmpty { "#" }, color = onColorFor(tint), fontSize = (size.value * 0.45f).sp, fontWeight = FontWeight.Bold)
    }
}
