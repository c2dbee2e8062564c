/*
 * Bottom sheet that sends the composer's draft to AiTextViewModel and shows the streamed answer.
 * Style rows start a rewrite and language rows a translation; both write into the view model's
 * result, which the sheet renders as progress, error, text and an incomplete notice. Managing mode
 * swaps row clicks for delete buttons and offers a form to add a style. Dismissing or applying
 * calls clear, so a running generation stops and the next opening starts empty.
 */
package io.github.renvimex.motd.ui.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import io.github.renvimex.motd.R

/**
 * Fixed translation targets whose names go straight into the translation instruction; any other
 * language is typed into the free-form row below them.
 */
private val LANGUAGES = listOf("English", "Spanish", "French", "German")

/** Writing help for the composer's [draft]: rewrite it in a writing style or translate it, then copy or apply the result. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiTextSheet(draft: String, onApply: (String) -> Unit, onOpenSetup: () -> Unit, onDismiss: () -> Unit, viewModel: AiTextViewModel = hiltViewModel()) {
    val labs by viewModel.labs.collectAsState()
    val result by viewModel.result.collectAsState()
    val clipboard = LocalClipboardManager.current
    // When true, style rows show delete buttons and ignore clicks, and the add-style form is
    // offered.
    var managing by remember { mutableStateOf(false) }
    // Null hides the add-style form; while the form is open, the pair holds its name and
    // instruction text.
    var newStyle by remember { mutableStateOf<Pair<String, String>?>(null) }
    // Null shows the other-language row; while its field is open, the string holds the typed
    // language.
    var otherLanguage by remember { mutableStateOf<String?>(null) }
    ModalBottomSheet(onDismissRequest = { viewModel.clear(); onDismiss() }) {
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Without an assigned text model that is also in the model list, only the setup hint
            // is shown, and the early return skips the rest of the column.
            if (!viewModel.ready(labs)) {
                Text(stringResource(R.string.ai_model_setup_required))
                TextButton(onClick = { onDismiss(); onOpenSetup() }, content = openSetupLabel)
                return@Column
            }
            Row {
                Column(Modifier.weight(1f)) { writingStyleLabel() }
                TextButton(onClick = { managing = !managing }, content = manageStylesLabel)
            }
            labs.textStyles.forEach { style ->
                ListItem(
                    headlineContent = { Text(style.name) },
                    trailingContent = if (managing) ({ TextButton(onClick = { viewModel.deleteStyle(style) }, content = deleteStyleLabel) }) else chevronRightIcon,
                    modifier = Modifier.clickable(enabled = !managing) { viewModel.rewrite(draft, style) },
                )
            }
            // While newStyle is null an add button stands in for the form, and tapping it sets an
            // empty pair, which opens a blank form.
            if (managing) {
                newStyle?.let { (name, instruction) ->
                    OutlinedTextField(name, { newStyle = it to instruction }, Modifier.fillMaxWidth(), label = styleNameLabel)
                    OutlinedTextField(instruction, { newStyle = name to it }, Modifier.fillMaxWidth(), label = styleInstructionLabel)
                    Row {
                        // Save is enabled only when both parts are non-blank; the view model trims
                        // them and replaces any style with the same name.
                        TextButton(onClick = { viewModel.addStyle(name, instruction); newStyle = null }, enabled = name.isNotBlank() && instruction.isNotBlank(), content = saveStyleLabel)
                        TextButton(onClick = { newStyle = null }, content = cancelStyleLabel)
                    }
                } ?: TextButton(onClick = { newStyle = "" to "" }, content = addStyleLabel)
            }
            LANGUAGES.forEach { language -> ListItem(headlineContent = { Text(language) }, trailingContent = chevronRightIcon, modifier = Modifier.clickable { viewModel.translate(draft, language) }) }
            otherLanguage?.let { name ->
                OutlinedTextField(name, { otherLanguage = it }, Modifier.fillMaxWidth(), label = languageNameLabel)
                Row {
                    // The typed name is trimmed before it becomes part of the instruction, so "
                    // Dutch " translates into Dutch; the field then closes.
                    TextButton(onClick = { viewModel.translate(draft, name.trim()); otherLanguage = null }, enabled = name.isNotBlank(), content = saveLanguageLabel)
                    TextButton(onClick = { otherLanguage = null }, content = cancelLanguageLabel)
                }
            } ?: ListItem(headlineContent = otherLanguageLabel, modifier = Modifier.clickable { otherLanguage = "" })
            if (result.running) LinearProgressIndicator(Modifier.fillMaxWidth())
            // error holds a string resource id, resolved to text here.
            result.error?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
            if (result.text.isNotEmpty()) {
                Text(result.text, style = MaterialTheme.typography.bodyLarge)
                // Set when generation reached the token cap, or when it failed after some text had
                // arrived.
                if (result.incomplete) incompleteNotice()
                Row {
                    TextButton(onClick = { clipboard.setText(AnnotatedString(result.text)) }, content = copyLabel)
                    // Apply stays disabled while tokens are still streaming, so only a finished or
                    // stopped text reaches the composer; clear runs before dismiss to reset the
                    // result.
                    TextButton(onClick = { onApply(result.text); viewModel.clear(); onDismiss() }, enabled = !result.running, content = applyLabel)
                }
            }
        }
    }
}
