/*
 * Shows one of three nick lists (friends, fools, or nicks with their own colour), with a field for
 * adding a nick and a remove button on each row. ManageNicksScreen tells the view model which list
 * to show, collects its state and passes it to the stateless ManageNicksContent, whose callbacks
 * go back to view model methods. In the colour list, tapping a row opens a hue picker whose result
 * goes out through onPickHue.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.theme.oklchColor

/**
 * Both maps are read with getValue, which throws if a kind is missing, so any new NickListKind
 * needs an entry here and in emptyTexts.
 */
private val titles = mapOf(NickListKind.FRIENDS to R.string.friends_title, NickListKind.FOOLS to R.string.fools_title, NickListKind.COLORS to R.string.nick_colors_title)
private val emptyTexts = mapOf(NickListKind.FRIENDS to R.string.manage_empty_friends, NickListKind.FOOLS to R.string.manage_empty_fools, NickListKind.COLORS to R.string.manage_empty_colors)

@Composable
fun ManageNicksScreen(kind: NickListKind, onBack: () -> Unit, viewModel: ManageNicksViewModel = hiltViewModel()) {
    // Keyed on kind, so load runs once per list rather than on every recomposition, and runs again
    // if the screen is reused for another kind.
    remember(kind) { viewModel.load(kind) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The view model's state starts as FRIENDS, so for another kind the first state can still
    // describe the old list; drawing is skipped until the state matches, so no wrong title or rows
    // flash by.
    if (state.kind != kind) return
    ManageNicksContent(
        state = state,
        onBack = onBack,
        onAddDraftChange = viewModel::setDraft,
        onAdd = { viewModel.add() },
        onRemove = { list, nick -> viewModel.remove(list, nick) },
        onPickHue = { nick, hue -> viewModel.pickHue(nick, hue) },
    )
}

/** The list with an add field; in the nick colours list a nick's swatch opens its hue picker. */
@Composable
fun ManageNicksContent(
    state: ManageNicksUiState,
    onBack: () -> Unit,
    onAddDraftChange: (String) -> Unit,
    onAdd: () -> Unit,
    onRemove: (NickListKind, String) -> Unit,
    onPickHue: (String, Int?) -> Unit = { _, _ -> },
) {
    // Holds the nick whose hue dialog is open, or null when none is. It is saveable, so the dialog
    // survives configuration changes.
    var picking by rememberSaveable { mutableStateOf<String?>(null) }
    SettingsScaffold(stringResource(titles.getValue(state.kind)), onBack) {
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                state.addDraft,
                onAddDraftChange,
                Modifier.weight(1f),
                label = ComposableSingletonsManageNicksScreen.getLambda215780161(),
                singleLine = true,
            )
            // Only blank drafts are blocked here; the view model also drops drafts with whitespace
            // inside, and leaves them in the field.
            TextButton(onClick = onAdd, enabled = state.addDraft.isNotBlank(), content = ComposableSingletonsManageNicksScreen.getLambdaNeg1951299011())
        }
        if (state.entries.isEmpty()) Text(stringResource(emptyTexts.getValue(state.kind)), Modifier.padding(16.dp))
        state.entries.forEach { nick ->
            val hue = state.colorHues[nick]
            // Rows can be clicked and show a swatch only in the colour list. There the entries are
            // the keys of colorHues, so the lookup finds a hue; in other lists any hue found is
            // not used.
            ListItem(
                headlineContent = { Text(nick) },
                modifier = if (state.kind == NickListKind.COLORS) Modifier.clickable { picking = nick } else Modifier,
                leadingContent = hue?.takeIf { state.kind == NickListKind.COLORS }?.let { { HueSwatch(it) } },
                trailingContent = {
                    IconButton(onClick = { onRemove(state.kind, nick) }, content = ComposableSingletonsManageNicksScreen.getLambdaNeg551755221())
                },
            )
        }
    }
    // Each outcome closes the dialog: a picked hue is stored, onAuto passes null so the override
    // is removed, and a dismiss changes nothing. The dialog opens on the nick's current hue.
    picking?.let { nick ->
        NickHuePickerDialog(nick, state.colorHues[nick], { onPickHue(nick, it); picking = null }, { picking = null }, onAuto = { onPickHue(nick, null); picking = null })
    }
}

/**
 * A 28dp filled circle; the first two colour arguments are fixed, so swatches differ only by hue.
 */
@Composable
internal fun HueSwatch(hue: Int, modifier: Modifier = Modifier) =
    Box(modifier.size(28.dp).background(oklchColor(0.7f, 0.8f, hue.toFloat()), CircleShape))
