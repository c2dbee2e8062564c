/*
 * Passes once a looked-up lazy list item exists, that is, is non-null.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListItemInfo

private class TargetRowPredicate {
    suspend operator fun invoke(info: LazyListItemInfo?) = info != null
}
