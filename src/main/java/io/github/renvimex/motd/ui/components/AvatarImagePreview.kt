package io.github.renvimex.motd.ui.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.github.renvimex.motd.R
import io.github.renvimex.motd.attachment.isLocalMediaUri
import io.github.renvimex.motd.avatar.expandAvatarUrl
import io.github.renvimex.motd.avatar.validateAvatarUrl
import io.github.renvimex.motd.data.prefs.AvatarStyle
import io.github.renvimex.motd.ui.theme.LocalAvatarStyle
import io.github.renvimex.motd.ui.theme.MotdShapes

@Composable
fun CurrentAvatarInspection(
    name: String,
    isChannel: Boolean,
    currentModel: String?,
    modifier: Modifier = Modifier,
) {
    // A fresh state, remembered for this composition and provided below, so lookups of
    // LocalRemoteAvatars inside this preview get it rather than any outer instance.
    val remoteRequests = remember { RemoteAvatarState() }
    val avatarDisabled = LocalAvatarStyle.current == AvatarStyle.NONE
    val remote = currentModel != null && !currentModel.startsWith("file://")
    // Show a monogram in the inspection even when avatars are turned off
    val previewStyle = if (LocalAvatarStyle.current == AvatarStyle.NONE) {
        AvatarStyle.MONOGRAM
    } else {
        LocalAvatarStyle.current
    }
    CompositionLocalProvider(
        LocalRemoteAvatars provides remoteRequests,
        LocalAvatarStyle provides previewStyle,
    ) {
        Column(modifier, Arrangement.Top, Alignment.Start) {
            Text(
                stringResource(
                    if (remote) R.string.settings_avatar_current_remote
                    else R.string.settings_avatar_current
                )
            )
            // Uses the style read before the override, so the hidden hint appears exactly when the
            // user chose NONE, even though a monogram is drawn.
            if (avatarDisabled) {
                Text(
                    stringResource(R.string.settings_avatar_inspection_hidden),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Avatar(
                name = name,
                size = 88.dp,
                isChannel = isChannel,
                conversationModel = currentModel?.takeIf { it.startsWith("file://") },
            )
        }
    }
}

@Composable
fun LocalAvatarProposal(uri: Uri, isChannel: Boolean, modifier: Modifier = Modifier) {
    val local = isLocalMediaUri(uri)
    // Keyed on uri, so picking a new image clears an earlier load failure; onSuccess clears it
    // too.
    val failed = remember(uri) { mutableStateOf(false) }
    Column(modifier, Arrangement.Top, Alignment.Start) {
        Text(stringResource(R.string.settings_avatar_proposed))
        if (local && !failed.value) {
            AsyncImage(
                model = uri,
                contentDescription = stringResource(R.string.settings_avatar_proposed),
                modifier = Modifier
                    .size(88.dp)
                    .clip(if (isChannel) MotdShapes.channelAvatar else CircleShape)
                    .testTag("avatar_local_proposal"),
                contentScale = ContentScale.Crop,
                onSuccess = { failed.value = false },
                onError = { failed.value = true },
            )
        }
        // Complements the branch above. A non-local uri gets the local-media-required message and
        // no load is tried, while a local uri whose load failed gets the preview-failed message.
        if (!local || failed.value) {
            Text(
                stringResource(
                    if (local) R.string.settings_avatar_local_preview_failed
                    else R.string.settings_local_media_required
                ),
                modifier = Modifier.testTag("avatar_local_proposal_error"),
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}

@Composable
fun ExplicitAvatarUrlPreview(
    url: String,
    networkId: Long?,
    identity: String,
    isChannel: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val http = LocalNetworkMediaHttp.current
    // Validation reruns only when the text changes; a null result keeps the button disabled.
    val approvedUrl = remember(url) { validateAvatarUrl(url) }
    // A change of URL, network, identity, shape or HTTP client resets the snapshot to null, so a
    // preview never outlives the inputs it was approved for and must be requested again.
    val snapshot = remember(url, networkId, identity, isChannel, http) {
        mutableStateOf<AvatarPreviewSnapshot?>(null)
    }
    // A zero or negative id is treated like a missing network, for example 0L gives null.
    val activeNetworkId = networkId?.takeIf { it > 0L }
    Column(modifier, Arrangement.spacedBy(8.dp), Alignment.Start) {
        // The click re-checks the same three conditions as enabled before writing a snapshot. Each
        // press bumps retry, for example from none to 1, then from 1 to 2, so the snapshot differs
        // even when the URL is unchanged.
        TextButton(
            onClick = {
                val expanded = approvedUrl?.let { expandAvatarUrl(it, 96) }
                if (expanded != null && activeNetworkId != null && http != null) {
                    snapshot.value = AvatarPreviewSnapshot(
                        identity,
                        activeNetworkId,
                        expanded,
                        (snapshot.value?.retry ?: 0) + 1,
                    )
                }
            },
            modifier = Modifier.testTag("avatar_url_preview"),
            enabled = approvedUrl != null &&
                activeNetworkId != null &&
                http != null,
        ) {
            Text(
                stringResource(
                    if (snapshot.value == null) R.string.settings_preview
                    else R.string.settings_avatar_preview_again
                )
            )
        }
        Text(
            stringResource(R.string.settings_avatar_preview_consent),
            style = MaterialTheme.typography.bodySmall,
        )
        // Tells the user why the button is disabled when no network or HTTP client is available;
        // an invalid URL alone shows no hint here.
        if (activeNetworkId == null || http == null) {
            Text(
                stringResource(R.string.settings_avatar_preview_owner),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Keying on the snapshot means a new retry value discards the old flags and request, so a
        // repeated press starts again from the loading state.
        snapshot.value?.let { approved ->
            key(approved) {
                // Starts true and is cleared by either callback, so the loading line stays until
                // Coil reports success or error.
                val loading = remember { mutableStateOf(true) }
                val failed = remember { mutableStateOf(false) }
                // The retry count is passed as extra, so each press also builds request data that
                // differs from the previous one. The request is rebuilt only when the context or
                // the snapshot changes.
                val request = remember(context, approved) {
                    ImageRequest.Builder(context)
                        .routedRemoteMediaData(
                            url = approved.url,
                            networkId = approved.networkId,
                            explicitApproval = true,
                            extra = approved.retry,
                        )
                        .build()
                }
                Text(stringResource(R.string.settings_avatar_proposed))
                AsyncImage(
                    model = request,
                    contentDescription = stringResource(R.string.settings_avatar_proposed),
                    modifier = Modifier
                        .size(88.dp)
                        .clip(if (isChannel) MotdShapes.channelAvatar else CircleShape)
                        .testTag("avatar_url_proposal"),
                    contentScale = ContentScale.Crop,
                    onSuccess = {
                        loading.value = false
                        failed.value = false
                    },
                    onError = {
                        loading.value = false
                        failed.value = true
                    },
                )
                if (loading.value) {
                    Text(stringResource(R.string.settings_avatar_preview_loading))
                }
                if (failed.value) {
                    Text(
                        stringResource(R.string.settings_avatar_preview_failed),
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
    }
}
