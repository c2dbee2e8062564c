/*
 * Supplies the fixed UI pieces of the contact invite creation screen: a network label, the title,
 * a back arrow, a Public icon, and the texts of the QR share and copy URI buttons. Each field is
 * created once with the object and reused by every composition. The fields without a receiver are
 * wrapped with composableLambdaInstance under fixed keys with tracking off. The RowScope fields
 * are plain lambdas for button content. The invite_copy_uri text is also held by the create invite
 * singletons, each object in its own field.
 */
package io.github.renvimex.motd.ui.invite

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

/**
 * Within this object each composableLambdaInstance key is a distinct fixed integer, so every
 * wrapped lambda keeps a stable identity across compositions.
 */
internal object ComposableSingletonsCreateContactInviteScreenKt {
    // Text(stringResource(R.string.contact_invite_network_label))
    internal var `lambda$_164652286`: @Composable () -> Unit = composableLambdaInstance(
        key = -164652286,
        tracked = false,
        @Composable { Text(stringResource(R.string.contact_invite_network_label)) }
    ) as @Composable () -> Unit

    // Text(stringResource(R.string.contact_invite_create_title))
    internal var `lambda$_2078206840`: @Composable () -> Unit = composableLambdaInstance(
        key = -2078206840,
        tracked = false,
        @Composable { Text(stringResource(R.string.contact_invite_create_title)) }
    ) as @Composable () -> Unit

    // Icon(
    //   imageVector = Icons.AutoMirrored.Filled.ArrowBack,
    //   contentDescription = stringResource(R.string.onboarding_back),
    // )
    internal var `lambda$_1446838296`: @Composable () -> Unit = composableLambdaInstance(
        key = -1446838296,
        tracked = false,
        @Composable {
            // This is the same back arrow as in the other invite screens' singletons, sharing the
            // onboarding_back description string.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.onboarding_back),
            )
        }
    ) as @Composable () -> Unit

    // OutlinedButton content: Text(stringResource(R.string.contact_invite_share_qr))
    internal var `lambda$924738913`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.contact_invite_share_qr)) }

    // OutlinedButton content: Text(stringResource(R.string.invite_copy_uri))
    internal var `lambda$1467349706`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_copy_uri)) }

    // Icon(
    //   imageVector = Icons.Outlined.Public,
    //   contentDescription = null,
    // )
    internal var `lambda$1131802628`: @Composable () -> Unit = composableLambdaInstance(
        key = 1131802628,
        tracked = false,
        @Composable {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = Icons.Outlined.Public,
                contentDescription = null,
            )
        }
    ) as @Composable () -> Unit
}
