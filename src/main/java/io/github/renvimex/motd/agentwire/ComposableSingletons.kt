/*
 * Holds fixed Compose content blocks for the agentwire screen: icons, button labels, headings,
 * spacers, a progress bar and a placeholder model picker. Each block is a val in a nested object,
 * so it is created once and the same lambda instance is reused wherever it is read. No block takes
 * arguments; what varies is only the theme and, for a few, string resources read when composed.
 * The receiver type says where a block fits: RowScope blocks go into button-style rows,
 * LazyItemScope blocks are lazy-list items, and plain blocks fill icon, title or text slots. The
 * placeholder picker is the only block that uses another, passing lambda_neg844881813 as its
 * button content.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Terminal
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R

// Stateless composable lambdas shared by the agentwire screen.
internal object ComposableSingletons {
    /**
     * Every val below is initialized once with the object and returns the same instance on each
     * read, so a composable given one of these sees an unchanged argument across recompositions.
     */
    internal object AgentwireScreen { // named apart from the Compose compiler's ComposableSingletons$AgentwireScreenKt
        /**
         * Icons with a content description are announced by accessibility services; the History
         * and Terminal icons further down pass null and are treated as decorative.
         */
        val lambda_neg950802462: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }

        val lambda_neg584324387: @Composable () -> Unit = {
            Icon(Icons.Default.Menu, contentDescription = "Sessions")
        }

        val lambda_neg746173004: @Composable () -> Unit = {
            Icon(Icons.Default.MoreVert, contentDescription = "More")
        }

        val lambda_1130722155: @Composable () -> Unit = {
            Text("Session log")
        }

        val lambda_neg1446445816: @Composable () -> Unit = {
            Icon(Icons.Outlined.History, contentDescription = null)
        }

        /**
         * Same words as lambda_neg1356810913 but with no receiver, so it fits plain slots rather
         * than a button row; the two are separate values and editing one leaves the other
         * unchanged.
         */
        val lambda_1844805588: @Composable () -> Unit = {
            Text("View IRC transcript")
        }

        val lambda_neg912452047: @Composable () -> Unit = {
            Icon(Icons.Outlined.Terminal, contentDescription = null)
        }

        /**
         * Called without a progress value, LinearProgressIndicator runs its indeterminate
         * animation; fillMaxWidth stretches it across the list item.
         */
        val lambda_1185977255: @Composable LazyItemScope.() -> Unit = {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }

        val lambda_neg1356810913: @Composable RowScope.() -> Unit = {
            Text("View IRC transcript")
        }

        val lambda_neg2006908660: @Composable RowScope.() -> Unit = {
            Text("Dismiss")
        }

        /**
         * An 8 dp gap supplied as its own list item; the 24 dp gaps at lambda_328376418 and
         * lambda_neg1686405006 work the same way.
         */
        val lambda_neg1845499745: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(8.dp))
        }

        val lambda_neg1108193463: @Composable RowScope.() -> Unit = {
            Text("Check status")
        }

        /**
         * The 16 dp horizontal padding and the onSurfaceVariant colour both come from here, the
         * colour taken from whatever MaterialTheme colour scheme is current when composed.
         */
        val lambda_neg269943273: @Composable LazyItemScope.() -> Unit = {
            Text(
                "No sessions yet",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        /**
         * lambda_neg553920952 holds the same Detach label as an independent value, so a wording
         * change has to be made in both.
         */
        val lambda_1457754787: @Composable RowScope.() -> Unit = {
            Text("Detach")
        }

        val lambda_553379226: @Composable RowScope.() -> Unit = {
            Text("New session\u2026")
        }

        /**
         * The angle-bracket fields are shown literally and nothing here fills them in; the text is
         * set in monospace at the theme's bodySmall size.
         */
        val lambda_neg859918928: @Composable () -> Unit = {
            Text(
                "agentwire:v1;account=<owner>;agent=<bot>;backend=<engine> | Title",
                fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.bodySmall
            )
        }

        /**
         * These three read their text through stringResource when composed, so they follow the
         * app's resources for the current locale, unlike the literal English labels around them;
         * the Menu icon here gets its description from a resource while lambda_neg584324387 uses a
         * literal.
         */
        val lambda_neg1239649213: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.agentwire_context_keep))
        }

        val lambda_neg1089576175: @Composable () -> Unit = {
            Icon(Icons.Default.Menu, contentDescription = stringResource(R.string.agentwire_context_session_needed))
        }

        val lambda_neg393326032: @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.agentwire_context_discard))
        }

        val lambda_neg1801377319: @Composable RowScope.() -> Unit = {
            Text("Cancel turn")
        }

        val lambda_1126910804: @Composable RowScope.() -> Unit = {
            Text("Allow once")
        }

        val lambda_194442002: @Composable RowScope.() -> Unit = {
            Text("Deny")
        }

        val lambda_neg1231723509: @Composable RowScope.() -> Unit = {
            Text("Answer")
        }

        val lambda_167960464: @Composable RowScope.() -> Unit = {
            Text("Skip")
        }

        val lambda_neg1643606737: @Composable RowScope.() -> Unit = {
            Text("Reattach")
        }

        val lambda_neg374065693: @Composable RowScope.() -> Unit = {
            Text("Clear")
        }

        /**
         * Up and Down hold only their labels; no click action lives in these blocks.
         */
        val lambda_1197298398: @Composable RowScope.() -> Unit = {
            Text("Up")
        }

        val lambda_1434779399: @Composable RowScope.() -> Unit = {
            Text("Down")
        }

        val lambda_neg259296858: @Composable RowScope.() -> Unit = {
            Text("Save")
        }

        val lambda_neg1953373115: @Composable RowScope.() -> Unit = {
            Text("Delete")
        }

        /**
         * Headings use titleLarge from the theme typography, while the settings heading at
         * lambda_879214814 uses the smaller titleMedium.
         */
        val lambda_neg1950377751: @Composable LazyItemScope.() -> Unit = {
            Text("Session log", style = MaterialTheme.typography.titleLarge)
        }

        val lambda_759559546: @Composable () -> Unit = {
            Text("Search captured payloads")
        }

        val lambda_328376418: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(24.dp))
        }

        val lambda_1765483610: @Composable () -> Unit = {
            Text("Your own answer")
        }

        val lambda_neg731649371: @Composable RowScope.() -> Unit = {
            Text("Submit answers")
        }

        val lambda_neg1088697585: @Composable RowScope.() -> Unit = {
            Text("Close channel")
        }

        val lambda_743713121: @Composable () -> Unit = {
            Text("Close channel?")
        }

        val lambda_neg1066190464: @Composable () -> Unit = {
            Text("Owned Pi process stops. Session remains resumable from saved history.")
        }

        val lambda_neg2019781368: @Composable RowScope.() -> Unit = {
            Text("Close")
        }

        /**
         * Cancel appears again at lambda_neg59584305; like the duplicate Detach labels, the two
         * are independent values.
         */
        val lambda_neg1344621242: @Composable RowScope.() -> Unit = {
            Text("Cancel")
        }

        val lambda_neg659827910: @Composable LazyItemScope.() -> Unit = {
            Text("Agent session", style = MaterialTheme.typography.titleLarge)
        }

        val lambda_neg1926156216: @Composable () -> Unit = {
            Text("Browse")
        }

        val lambda_neg1922120257: @Composable () -> Unit = {
            Text("Actions")
        }

        val lambda_neg1393879808: @Composable () -> Unit = {
            Text("Diagnostics")
        }

        val lambda_neg865639359: @Composable () -> Unit = {
            Text("Settings")
        }

        val lambda_1120187503: @Composable () -> Unit = {
            Text("Find a project or session")
        }

        val lambda_neg306819603: @Composable RowScope.() -> Unit = {
            Text("Refresh")
        }

        val lambda_neg553920952: @Composable RowScope.() -> Unit = {
            Text("Detach")
        }

        val lambda_903538549: @Composable RowScope.() -> Unit = {
            Text("Start")
        }

        val lambda_neg503167143: @Composable LazyItemScope.() -> Unit = {
            Text("No recent actions")
        }

        val lambda_879214814: @Composable LazyItemScope.() -> Unit = {
            Text("Safe settings", style = MaterialTheme.typography.titleMedium)
        }

        // Placeholder model picker shown before the bridge reports its catalog; clicking does nothing.
        val lambda_neg1003392903: @Composable LazyItemScope.() -> Unit = {
            OutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().testTag("agentwire_model_picker"),
                content = lambda_neg844881813
            )
        }

        /**
         * The picker above reads this property only when it is composed, after the object has
         * finished initializing, so declaring it later does not leave the content null.
         * Modifier.weight(1f) is available only because the receiver is RowScope; it lets the
         * label take all free width and pushes the monospace caret to the row's end.
         */
        val lambda_neg844881813: @Composable RowScope.() -> Unit = {
            Text("Waiting for bridge model catalog", modifier = Modifier.weight(1f))
            Text("\u25be", fontFamily = FontFamily.Monospace)
        }

        /**
         * Drawn in the theme's onSurfaceVariant colour, the same treatment as the empty-sessions
         * text at lambda_neg269943273.
         */
        val lambda_neg2027001296: @Composable LazyItemScope.() -> Unit = {
            Text(
                "This backend did not advertise selectable models or efforts.",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        /**
         * These three section labels set only fontWeight, so size and colour come from the
         * surrounding LocalTextStyle and content colour.
         */
        val lambda_1357442777: @Composable LazyItemScope.() -> Unit = {
            Text("Reasoning effort", fontWeight = FontWeight.SemiBold)
        }

        val lambda_1220827184: @Composable LazyItemScope.() -> Unit = {
            Text("Delivery while running", fontWeight = FontWeight.SemiBold)
        }

        val lambda_709815025: @Composable LazyItemScope.() -> Unit = {
            Text("Collaboration mode", fontWeight = FontWeight.SemiBold)
        }

        val lambda_135303337: @Composable RowScope.() -> Unit = {
            Text("Apply settings")
        }

        val lambda_neg1831190751: @Composable RowScope.() -> Unit = {
            Text("Disable auto-review")
        }

        val lambda_338114986: @Composable RowScope.() -> Unit = {
            Text("Enable auto-review")
        }

        /**
         * A second 24 dp spacer identical to lambda_328376418 but held as a separate value.
         */
        val lambda_neg1686405006: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(24.dp))
        }

        val lambda_neg1919955244: @Composable () -> Unit = {
            Text("Enable auto-review for this session?")
        }

        val lambda_1413386837: @Composable () -> Unit = {
            Text("Interactive approval policy and sandbox restrictions remain in effect. Auto-review does not mean never ask.")
        }

        val lambda_1863666125: @Composable RowScope.() -> Unit = {
            Text("Enable")
        }

        val lambda_neg59584305: @Composable RowScope.() -> Unit = {
            Text("Cancel")
        }

        val lambda_neg1280524038: @Composable RowScope.() -> Unit = {
            Text("Attach")
        }

        val lambda_neg1746976503: @Composable () -> Unit = {
            Text("Session title")
        }

        val lambda_neg878076254: @Composable RowScope.() -> Unit = {
            Text("Rename")
        }

        val lambda_462183179: @Composable RowScope.() -> Unit = {
            Text("Fork")
        }

        /**
         * Both Unarchive and Archive labels exist here; which one is shown is decided outside
         * these blocks.
         */
        val lambda_neg251462614: @Composable RowScope.() -> Unit = {
            Text("Unarchive")
        }

        val lambda_1426590177: @Composable RowScope.() -> Unit = {
            Text("Archive")
        }
    }
}
