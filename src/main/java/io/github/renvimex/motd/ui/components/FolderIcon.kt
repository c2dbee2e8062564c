/*
 * Defines the set of icons a folder can be given and draws a folder's icon by matching its stored
 * FolderIconRef against that set. The same list serves the picker, through each choice's name and
 * vector, and the drawing, through its ref, so adding a choice makes it both pickable and
 * drawable.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.Work
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import io.github.renvimex.motd.data.db.FolderIconKind
import io.github.renvimex.motd.data.repo.FolderIconRef

/** An icon a folder can take, with the name the picker shows. */
data class FolderIconChoice(val ref: FolderIconRef, val name: String, val vector: ImageVector)

/**
 * Each choice pairs a stored ref with the picker's label and the vector that draws it. Lookup
 * compares whole refs as data-class values, so both kind and key must match: a ref with key work
 * but a kind other than MATERIAL finds nothing here.
 */
val FolderIconChoices: List<FolderIconChoice> = listOf(
    FolderIconChoice(FolderIconRef(FolderIconKind.GENERIC, ""), "Folder", Icons.Outlined.Folder),
    FolderIconChoice(FolderIconRef(FolderIconKind.MATERIAL, "work"), "Work", Icons.Outlined.Work),
    FolderIconChoice(FolderIconRef(FolderIconKind.MATERIAL, "home"), "Home", Icons.Outlined.Home),
    FolderIconChoice(FolderIconRef(FolderIconKind.MATERIAL, "star"), "Star", Icons.Outlined.Star),
    FolderIconChoice(FolderIconRef(FolderIconKind.MATERIAL, "people"), "People", Icons.Outlined.Group),
    FolderIconChoice(FolderIconRef(FolderIconKind.MATERIAL, "chat"), "Chat", Icons.Outlined.Forum),
    FolderIconChoice(FolderIconRef(FolderIconKind.MATERIAL, "games"), "Games", Icons.Outlined.SportsEsports),
    FolderIconChoice(FolderIconRef(FolderIconKind.MATERIAL, "music"), "Music", Icons.Outlined.MusicNote),
    FolderIconChoice(FolderIconRef(FolderIconKind.DEVICON, "code"), "Code", Icons.Outlined.Code),
)

/** A folder's icon; an icon key this build does not know shows the plain folder. */
@Composable
fun FolderIcon(ref: FolderIconRef, modifier: Modifier = Modifier) {
    /**
     * The first choice whose ref equals the given one wins, so a repeated ref would always draw
     * the earlier vector. With no match the plain outlined folder is drawn. The icon has no
     * content description.
     */
    Icon(FolderIconChoices.firstOrNull { it.ref == ref }?.vector ?: Icons.Outlined.Folder, null, modifier)
}
