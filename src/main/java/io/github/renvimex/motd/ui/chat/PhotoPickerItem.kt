/*
 * Renders one gallery photo as a square grid cell; the index picks the photo from items, and a tap
 * hands that photo to onPhoto.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

internal class PhotoPickerItem(
    private val items: List<GalleryPhoto>,
    private val onPhoto: (GalleryPhoto) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items throws from the list access.
        val photo = items[index]
        AsyncImage(
            model = photo.uri,
            contentDescription = photo.name,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onPhoto(photo) }
                .testTag("attachment_photo_${photo.uri}"),
            contentScale = ContentScale.Crop,
        )
    }
}
