/*
 * Provides the fixed lambdas of the invite join screen: a nick field label, the title, a back
 * arrow, and button texts for continuing, connecting, account setup, retrying and cancelling, plus
 * the add_network_plaintext title and message. Each field is created once with the object and read
 * by the screen when it composes. Fields with no receiver are wrapped with
 * composableLambdaInstance under a fixed key with tracking off. The RowScope fields are plain
 * composable functions for button content. Several strings are shared with other screens:
 * onboarding_connect_retry also appears in the account setup singletons and dialog_cancel in the
 * create invite singletons, each in its own field here.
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
 * The label text is looked up on each call, so it follows the current locale. The lambda itself
 * never changes after the object loads, unless code reassigns the var.
 */
internal object ComposableSingletonsJoinInviteScreenKt {
    // Text(stringResource(R.string.onboarding_field_nick))
    internal var `lambda$_1208618081`: @Composable () -> Unit = composableLambdaInstance(
        key = -1208618081,
        tracked = false,
        @Composable { Text(stringResource(R.string.onboarding_field_nick)) }
    ) as @Composable () -> Unit

    // Button content: Text(stringResource(R.string.invite_review_continue))
    internal var `lambda$_726386457`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_review_continue)) }

    // Text(stringResource(R.string.invite_join_title))
    internal var `lambda$_63802659`: @Composable () -> Unit = composableLambdaInstance(
        key = -63802659,
        tracked = false,
        @Composable { Text(stringResource(R.string.invite_join_title)) }
    ) as @Composable () -> Unit

    // Icon(
    //   imageVector = Icons.AutoMirrored.Filled.ArrowBack,
    //   contentDescription = stringResource(R.string.onboarding_back),
    // )
    internal var `lambda$424881021`: @Composable () -> Unit = composableLambdaInstance(
        key = 424881021,
        tracked = false,
        @Composable {
            // The arrow is mirrored automatically in right-to-left layouts. It reads its
            // description from onboarding_back, the string every invite screen uses for its back
            // icon.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.onboarding_back),
            )
        }
    ) as @Composable () -> Unit

    // Button content: Text(stringResource(R.string.invite_connect))
    internal var `lambda$_572948875`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.invite_connect)) }

    // Button content: Text(stringResource(R.string.account_setup_title))
    internal var `lambda$1494081279`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.account_setup_title)) }

    // OutlinedButton content: Text(stringResource(R.string.onboarding_connect_retry))
    internal var `lambda$303046868`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.onboarding_connect_retry)) }

    // Button content: Text(stringResource(R.string.add_network_plaintext_continue))
    internal var `lambda$_1797851686`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.add_network_plaintext_continue)) }

    // TextButton content: Text(stringResource(R.string.dialog_cancel))
    internal var `lambda$_2028480151`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.dialog_cancel)) }

    // Text(stringResource(R.string.add_network_plaintext_message))
    internal var `lambda$_336192017`: @Composable () -> Unit = composableLambdaInstance(
        key = -336192017,
        tracked = false,
        @Composable { Text(stringResource(R.string.add_network_plaintext_message)) }
    ) as @Composable () -> Unit

    // Text(stringResource(R.string.add_network_plaintext_title))
    internal var `lambda$2143287790`: @Composable () -> Unit = composableLambdaInstance(
        key = 2143287790,
        tracked = false,
        @Composable { Text(stringResource(R.string.add_network_plaintext_title)) }
    ) as @Composable () -> Unit
}
