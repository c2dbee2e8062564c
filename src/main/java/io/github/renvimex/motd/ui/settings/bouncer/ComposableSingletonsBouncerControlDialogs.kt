/*
 * Holds ready-made composable lambdas that each render one localized Text, for titles, labels,
 * supporting text and button content in the bouncer control dialogs. Each field is built once,
 * when the object is first accessed, by composableLambdaInstance with its own fixed integer key
 * and tracked set to false. No body captures outside state, so one instance can be handed to every
 * composition that needs it. Fields typed (RowScope, Composer, Int) -> Unit fill row-scoped slots
 * and ignore the RowScope they receive, while the others fill plain (Composer, Int) -> Unit slots.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

// Shared, non-capturing composable lambdas for the bouncer control dialogs.
object `ComposableSingletons$BouncerControlDialogsKt` {
    /**
     * The key is the group key the body is composed under, and every field in the object uses a
     * different one, so a copied field needs a new key. The RowScope argument is discarded because
     * the body only places a Text.
     */
    internal val `lambda$_716168596`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = -716168596,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_cancel)
            )
        },
    ).rowLambda()

    /**
     * Plain form: the result of composableLambdaInstance is cast to (Composer, Int) -> Unit so it
     * fits a slot without a receiver, unlike the row-scoped fields, which go through rowLambda().
     */
    internal val `lambda$1792715891`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1792715891,
        tracked = false,
        block = @Composable {
            // stringResource runs each time the lambda is composed, not when the singleton is
            // created, so a shared instance still shows the text for the current configuration and
            // locale.
            Text(
                text = stringResource(R.string.bouncer_network_preset)
            )
        },
    ) as (Composer, Int) -> Unit

    internal val `lambda$_592051966`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -592051966,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.onboarding_auth_soju_password)
            )
        },
    ) as (Composer, Int) -> Unit

    internal val `lambda$665675961`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 665675961,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.bouncer_field_connect_commands)
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * Help text for connect commands is a separate instance from the connect-commands label above,
     * so the two can fill different slots of the same field.
     */
    internal val `lambda$1875243526`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1875243526,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.bouncer_field_connect_commands_help)
            )
        },
    ) as (Composer, Int) -> Unit

    internal val `lambda$_1410733157`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -1410733157,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.onboarding_auth_sasl_password)
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * This row-scoped Save lambda is built the same way as the Cancel lambdas and also ignores its
     * receiver.
     */
    internal val `lambda$1505144451`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = 1505144451,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_save)
            )
        },
    ).rowLambda()

    /**
     * Several fields render the same action_cancel string but remain distinct instances with
     * distinct keys. Pointing a call site at a different one of them changes the key its content
     * is grouped under.
     */
    internal val `lambda$_858697211`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = -858697211,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_cancel)
            )
        },
    ).rowLambda()

    internal val `lambda$_437590031`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -437590031,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.bouncer_user_create_title)
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * Repeats the soju password label as its own instance rather than reusing the field with the
     * same text.
     */
    internal val `lambda$1190227202`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1190227202,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.onboarding_auth_soju_password)
            )
        },
    ) as (Composer, Int) -> Unit

    internal val `lambda$1923382762`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = 1923382762,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.bouncer_add)
            )
        },
    ).rowLambda()

    internal val `lambda$1767402220`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = 1767402220,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_cancel)
            )
        },
    ).rowLambda()

    /**
     * Update title starts a run of fields with a target, password and max-networks label, which
     * ends with its own Save lambda.
     */
    internal val `lambda$2124639169`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 2124639169,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.bouncer_user_update_title)
            )
        },
    ) as (Composer, Int) -> Unit

    internal val `lambda$_595917419`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -595917419,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.bouncer_user_target)
            )
        },
    ) as (Composer, Int) -> Unit

    internal val `lambda$_204340592`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -204340592,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.onboarding_auth_soju_password)
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * This label is only text. No number formatting or limit check takes place in the lambda.
     */
    internal val `lambda$991440316`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 991440316,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.bouncer_user_max_networks)
            )
        },
    ) as (Composer, Int) -> Unit

    internal val `lambda$365823144`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = 365823144,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_save)
            )
        },
    ).rowLambda()

    internal val `lambda$1346777958`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = 1346777958,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_cancel)
            )
        },
    ).rowLambda()

    /**
     * Delete title heads the last run of fields. That run holds two Continue and two Cancel
     * lambdas.
     */
    internal val `lambda$_1638305485`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -1638305485,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.bouncer_user_delete_title)
            )
        },
    ) as (Composer, Int) -> Unit

    internal val `lambda$44068546`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 44068546,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(R.string.bouncer_user_delete_type_name)
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * This is the only lambda here that sets a color. It reads MaterialTheme.colorScheme.error
     * during composition, so it uses the error color of whichever theme is in force where it is
     * placed.
     */
    internal val `lambda$138129114`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = 138129114,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_continue),
                color = MaterialTheme.colorScheme.error
            )
        },
    ).rowLambda()

    internal val `lambda$_1185049832`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = -1185049832,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_cancel)
            )
        },
    ).rowLambda()

    /**
     * This also renders action_continue, but in the default text color. It cannot replace the
     * field above without losing the error color.
     */
    internal val `lambda$_700628611`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = -700628611,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_continue)
            )
        },
    ).rowLambda()

    /**
     * This is the last Cancel lambda. Like every field here, its key differs from all the other
     * keys in the object.
     */
    internal val `lambda$1628351931`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        key = 1628351931,
        tracked = false,
        block = @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.action_cancel)
            )
        },
    ).rowLambda()
}
