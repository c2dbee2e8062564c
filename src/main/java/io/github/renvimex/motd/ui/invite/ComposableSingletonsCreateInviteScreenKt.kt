/*
 * Holds the shared text and icon lambdas of the invite creation screen: the key warning title and
 * message, the screen title, a back arrow, and the button texts for adding a channel key,
 * including the key, sharing, copying the URI and cancelling. Each field is built once when the
 * object first loads and then reused, so passing one to a composable adds no allocation per
 * recomposition. The invite_include_key text sits in two separate fields, `lambda$1744382423` and
 * `lambda$_724981879`. They show the same string but are distinct instances, so reassigning one
 * leaves the other unchanged.
 */
package io.github.renvimex.motd.ui.invite

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

/**
 * Each field is initialised from constants alone, so the order of declaration does not change what
 * any lambda shows. The wrapped ones all pass tracked = false with a key that differs from the
 * others in this object.
 */
internal object ComposableSingletonsCreateInviteScreenKt {
    // Text(stringResource(R.string.invite_key_warning_message))
    internal var `lambda$_2114446562`: @Composable () -> Unit = composableLambdaInstance(
        key = -2114446562,
        tracked = false,
        @Composable { Text(stringResource(R.string.invite_key_warning_message)) }
    ) as @Composable () -> Unit

    // Text(stringResource(R.string.invite_create_title))
    internal var `lambda$_1552081652`: @Composable () -> Unit = composableLambdaInstance(
        key = -1552081652,
        tracked = false,
        @Composable { Text(stringResource(R.string.invite_create_title)) }
    ) as @Composable () -> Unit

    // Icon(
    //   imageVector = Icons.AutoMirrored.Filled.ArrowBack,
    //   contentDescription = stringResource(R.string.onboarding_back),
    // )
    internal var `lambda$_700430932`: @Composable () -> Unit = composableLambdaInstance(
        key = -700430932,
        tracked = false,
        @Composable {
            // No size or tint is passed, so the Icon defaults apply, and the tint comes from the
            // surrounding content colour.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.onboarding_back),
            )
        }
    ) as @Composable () -> Unit

    // TextButton content: Text(stringResource(R.string.invite_add_channel_key))
    internal var `lambda$_191193940`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_add_channel_key)) }

    // Button content: Text(stringResource(R.string.invite_include_key))
    internal var `lambda$1744382423`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_include_key)) }

    // OutlinedButton content: Text(stringResource(R.string.invite_share))
    internal var `lambda$1666303102`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_share)) }

    // OutlinedButton content: Text(stringResource(R.string.invite_copy_uri))
    internal var `lambda$_1480470411`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_copy_uri)) }

    // Button content: Text(stringResource(R.string.invite_include_key))
    internal var `lambda$_724981879`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_include_key)) }

    // TextButton content: Text(stringResource(R.string.dialog_cancel))
    internal var `lambda$_689691240`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.dialog_cancel)) }

    // Text(stringResource(R.string.invite_key_warning_title))
    internal var `lambda$_845776483`: @Composable () -> Unit = composableLambdaInstance(
        key = -845776483,
        tracked = false,
        @Composable { Text(stringResource(R.string.invite_key_warning_title)) }
    ) as @Composable () -> Unit
}
