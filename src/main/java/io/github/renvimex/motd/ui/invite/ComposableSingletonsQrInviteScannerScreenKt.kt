/*
 * Keeps the fixed lambdas of the QR invite scanner screen: the paste field label, the title, a
 * back arrow, and the texts of the allow-camera and continue buttons. Each is built once with the
 * object and shared by every composition. The label, title and icon are wrapped with
 * composableLambdaInstance under fixed keys with tracking off. The two button texts are plain
 * RowScope lambdas for a Button's content.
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
 * stringResource runs when the lambda is invoked, not when the field is built, so the object holds
 * no resolved text.
 */
internal object ComposableSingletonsQrInviteScannerScreenKt {
    // Text(stringResource(R.string.invite_scan_paste_label))
    internal var `lambda$_623480948`: @Composable () -> Unit = composableLambdaInstance(
        key = -623480948,
        tracked = false,
        @Composable { Text(stringResource(R.string.invite_scan_paste_label)) }
    ) as @Composable () -> Unit

    // Text(stringResource(R.string.invite_scan_title))
    internal var `lambda$1970453973`: @Composable () -> Unit = composableLambdaInstance(
        key = 1970453973,
        tracked = false,
        @Composable { Text(stringResource(R.string.invite_scan_title)) }
    ) as @Composable () -> Unit

    // Icon(
    //   imageVector = Icons.AutoMirrored.Filled.ArrowBack,
    //   contentDescription = stringResource(R.string.onboarding_back),
    // )
    internal var `lambda$_1741326027`: @Composable () -> Unit = composableLambdaInstance(
        key = -1741326027,
        tracked = false,
        @Composable {
            // With the AutoMirrored variant, the arrow points the right way in both left-to-right
            // and right-to-left layouts without extra code.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.onboarding_back),
            )
        }
    ) as @Composable () -> Unit

    // Button content: Text(stringResource(R.string.invite_scan_allow_camera))
    internal var `lambda$2064496236`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_scan_allow_camera)) }

    // Button content: Text(stringResource(R.string.invite_scan_continue))
    internal var `lambda$412158710`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_scan_continue)) }
}
