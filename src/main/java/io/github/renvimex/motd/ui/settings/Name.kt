package io.github.renvimex.motd.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import io.github.renvimex.motd.ui.theme.LocalNickColors

/** A nick drawn in its colour, as the chat draws senders. */
@Composable
fun Name(nick: String) = Text(nick, color = LocalNickColors.current.nick(nick, MaterialTheme.colorScheme.onSurface), fontWeight = FontWeight.Bold)
