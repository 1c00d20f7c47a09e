/*
 * Draws the app's bottom navigation bar from the HomeScreenBottomNavigation entries, with one
 * BottomNavigationItem per entry. KiaBottomNavigation watches the controller's current back stack
 * entry to pick the selected tab. It reads the badge state to decide which tabs show a dot, and
 * asks for fresh badges after the destination changes. BottomNavigationItem only draws the icon,
 * the optional badge and the label, and hands taps back to the caller's onClick. The preview
 * functions render the item in both states under KiaTheme.
 */
package app.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import app.send

import common.c
import common.t
import common.value
import common.core.contentOrNull

import core.S
import core.badges
import core.session.SessionMsg

import kotlinx.coroutines.delay

import ui.HomeScreenBottomNavigation
import ui.Screen
import ui.theme.KiaTheme

@Composable
fun KiaBottomNavigation(controller: NavHostController) {
    Surface(color = c.primary) {
        val entry by controller.currentBackStackEntryAsState()
        val destination = entry?.destination
        val state = value(S.badges)
        // Refresh the badges a few seconds after each destination change
        LaunchedEffect(destination) {
            // LaunchedEffect is keyed on destination, so a new destination cancels a pending wait.
            // If the user passes through several screens within 3000 ms, only the last one sends a
            // request.
            delay(3000)
            // When there is no back stack entry yet, destination is null and no request is sent.
            destination?.let { send(SessionMsg.GetBadges) }
        }
        Row(
            modifier = Modifier.fillMaxWidth().height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HomeScreenBottomNavigation.values().forEach { nav ->
                val isSelected = destination?.hierarchy?.any { it.route == nav.screen.route } == true
                BottomNavigationItem(
                    modifier = Modifier.weight(1f),
                    isSelected = isSelected,
                    hasBadge = when (nav) {
                        // With no content, each ?. chain is null: the != null checks give false
                        // and the == true check gives false, so no badges show. Entries not listed
                        // in this when never get a badge.
                        HomeScreenBottomNavigation.Overview -> state.contentOrNull?.calendar != null
                        HomeScreenBottomNavigation.Chat -> state.contentOrNull?.chat != null
                        HomeScreenBottomNavigation.Suggestion -> state.contentOrNull?.suggestion != null
                        HomeScreenBottomNavigation.Others -> state.contentOrNull?.hadOthersBadge == true
                        else -> false
                    },
                    label = stringResource(nav.labelResId),
                    selectedIcon = nav.filledIcon,
                    unselectedIcon = nav.icon,
                    onClick = {
                        controller.navigate(nav.screen.route) {
                            // Popping to the graph's start destination keeps the stack from
                            // growing as the user switches tabs. saveState keeps the popped tab's
                            // screens so they can be brought back.
                            popUpTo(controller.graph.findStartDestination().id) { saveState = true }
                            // Tapping the tab that is already on top does not push a second copy
                            // of it.
                            launchSingleTop = true
                            // Only tabs other than Screen.Overview get their saved state back; the
                            // Overview tab opens without a restored stack.
                            if (nav.screen != Screen.Overview) {
                                restoreState = true
                            }
                        }
                    }
                )
            }
        }
    }
}

@Composable
internal fun BottomNavigationItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean, hasBadge: Boolean = false,
    label: String,
    @DrawableRes selectedIcon: Int,
    @DrawableRes unselectedIcon: Int,
    onClick: () -> Unit,
) {
    // The ripple is unbounded with a 46 dp radius, so it can spread past this column's own bounds.
    Column(
        modifier = modifier.fillMaxSize().clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = false, radius = 46.dp),
            onClick = onClick
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This one alpha dims both the icon tint and the label: full strength when selected, 60
        // percent otherwise.
        val f = if (isSelected) 1f else .6f
        // Only the selected item gets a tinted background behind its icon; unselected items stay
        // transparent.
        val backgroundColor = if (isSelected) c.onPrimary.copy(alpha = 0.2f) else Color.Transparent
        // RoundedCornerShape(50) rounds each corner by 50 percent of the size, which turns the
        // padded icon area into a pill.
        Box(
            modifier = Modifier.padding(bottom = 4.dp).clip(RoundedCornerShape(50))
                .background(backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(if (isSelected) selectedIcon else unselectedIcon),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
                tint = LocalContentColor.current.copy(alpha = f)
            )
            if (hasBadge) {
                // The badge sits at the top end of the pill, pulled in by the padding so it
                // overlaps the icon's corner.
                BadgeSmall(
                    modifier = Modifier.align(Alignment.TopEnd)
                        .padding(top = 4.dp, end = 10.dp)
                )
            }
        }
        // The label is kept to one centred line, and long text ends in an ellipsis so it cannot
        // push the icons out of line.
        Text(
            text = label, color = LocalContentColor.current.copy(alpha = f),
            fontWeight = FontWeight.Medium, textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis, maxLines = 1, style = t.caption
        )
    }
}

@Preview
@Composable
fun BottomNavigationPreview() {
    KiaTheme {
    }
}

@Preview
@Composable
fun BottomNavigationItemSelectedPreview() {
    KiaTheme {
        // Both previews use the Overview icons and differ only in isSelected and the label.
        BottomNavigationItem(
            isSelected = true, label = "News",
            selectedIcon = HomeScreenBottomNavigation.Overview.filledIcon,
            unselectedIcon = HomeScreenBottomNavigation.Overview.icon,
            onClick = {}
        )
    }
}

@Preview
@Composable
fun BottomNavigationItemUnselectedPreview() {
    KiaTheme {
        BottomNavigationItem(
            isSelected = false, label = "Bookmark",
            selectedIcon = HomeScreenBottomNavigation.Overview.filledIcon,
            unselectedIcon = HomeScreenBottomNavigation.Overview.icon,
            onClick = {}
        )
    }
}
