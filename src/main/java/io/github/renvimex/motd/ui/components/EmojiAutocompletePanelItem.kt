/*
 * Draws one row of the emoji autocomplete list inside a lazy list, showing the entry at the given
 * index as a large emoji followed by its name, and hands that entry to onPick when the row is
 * tapped.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.github.renvimex.motd.ui.chat.EmojiSearchEntry

@Composable
internal fun LazyItemScope.EmojiAutocompletePanelItem(
    items: List<EmojiSearchEntry>,
    onPick: (EmojiSearchEntry) -> Unit,
    index: Int,
) {
    // The index must lie within items, since an out-of-range index throws here.
    val item = items[index]
    // Clickable comes before padding, so the padded area also reacts to taps, and the 48 dp
    // minimum height includes that padding.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onPick(item) }
            .heightIn(min = 48.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(item.emoji, fontSize = 24.sp)
        // A long name is cut to a single line with an ellipsis, so it cannot wrap the row taller.
        Text(
            item.name,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
