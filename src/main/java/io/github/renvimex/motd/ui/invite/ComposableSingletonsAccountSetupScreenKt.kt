/*
 * Holds the fixed pieces of the account setup screen as shared composable lambdas: the account and
 * code labels, the title, a back arrow, and the text for each button. Each field is built once,
 * when the object is first used, so every composition that reads it gets the same lambda instance
 * instead of a new one per recomposition. Fields of type @Composable () -> Unit are wrapped with
 * composableLambdaInstance under a fixed key with tracking off. The RowScope fields are plain
 * composable functions for a button's content slot. No field captures a value; all text is looked
 * up at call time through stringResource.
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
 * The fields are internal vars, so code in this module can reassign any of them; the object keeps
 * no other state. A field with a RowScope receiver fits only where a RowScope content lambda is
 * expected, such as the body of a Material3 Button or OutlinedButton.
 */
internal object ComposableSingletonsAccountSetupScreenKt {
    // Text(stringResource(R.string.account_setup_account))
    internal var `lambda$_2080673410`: @Composable () -> Unit = composableLambdaInstance(
        key = -2080673410,
        tracked = false,
        @Composable {
            // stringResource resolves the label against the current configuration on every call,
            // so after a locale change the new text shows without rebuilding the lambda.
            Text(stringResource(R.string.account_setup_account))
        }
    ) as @Composable () -> Unit

    // Text(stringResource(R.string.account_setup_title))
    internal var `lambda$1831451493`: @Composable () -> Unit = composableLambdaInstance(
        key = 1831451493,
        tracked = false,
        @Composable {
            // The same account_setup_title string also labels a button in the join invite
            // singletons, where it sits in its own RowScope field.
            Text(stringResource(R.string.account_setup_title))
        }
    ) as @Composable () -> Unit

    // Icon(
    //   imageVector = Icons.AutoMirrored.Filled.ArrowBack,
    //   contentDescription = stringResource(R.string.onboarding_back),
    // )
    internal var `lambda$1270858757`: @Composable () -> Unit = composableLambdaInstance(
        key = 1270858757,
        tracked = false,
        @Composable {
            // AutoMirrored makes the arrow flip in right-to-left layouts; the content description
            // is the onboarding_back string, which accessibility services read out for this icon.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.onboarding_back),
            )
        }
    ) as @Composable () -> Unit

    // Button content: Text(stringResource(R.string.account_setup_create))
    internal var `lambda$_1833085740`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.account_setup_create)) }

    // OutlinedButton content: Text(stringResource(R.string.onboarding_connect_retry))
    internal var `lambda$_1876800728`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.onboarding_connect_retry)) }

    // Button content: Text(stringResource(R.string.account_setup_open_verification))
    internal var `lambda$455279738`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.account_setup_open_verification)) }

    // OutlinedButton content: Text(stringResource(R.string.account_setup_new_verification))
    internal var `lambda$_1047890214`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.account_setup_new_verification)) }

    // Button content: Text(stringResource(R.string.account_setup_oftc_verified))
    internal var `lambda$_218949160`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.account_setup_oftc_verified)) }

    // Text(stringResource(R.string.account_setup_code))
    internal var `lambda$_2084252213`: @Composable () -> Unit = composableLambdaInstance(
        key = -2084252213,
        tracked = false,
        @Composable { Text(stringResource(R.string.account_setup_code)) }
    ) as @Composable () -> Unit

    // Button content: Text(stringResource(R.string.account_setup_verify))
    internal var `lambda$_1533344351`: @Composable RowScope.() -> Unit = @Composable fun RowScope.() { Text(stringResource(R.string.account_setup_verify)) }
}
