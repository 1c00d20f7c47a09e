/*
 * Keeps parameterless composable lambdas as fields so each is created once and reused. One renders
 * KiaBottomNavigation with a remembered nav controller. The others show the overview tab item,
 * selected with a badge or unselected, each inside a 100 dp C.primary Surface.
 */
package app.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import sk.tormefen.emp.app.R

import common.C

internal object ComposableSingletons {
    object Bottom_navigationKt {
        internal val lambda_1: @Composable () -> Unit = {
            KiaBottomNavigation(rememberNavController())
        }

        /**
         * Selected overview tab with hasBadge set; the empty trailing lambda does nothing when
         * invoked.
         */
        internal val lambda_2: @Composable () -> Unit = {
            BottomNavigationItem(
                isSelected = true,
                hasBadge = true,
                label = stringResource(R.string.tabbar_overview),
                selectedIcon = R.drawable.ic_overview_filled,
                unselectedIcon = R.drawable.ic_overview
            ) {

            }
        }

        /**
         * lambda_2 is read when this lambda runs, not when the field is set, so declaration order
         * does not matter here.
         */
        internal val lambda_3: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.size(100.dp),
                color = C.primary,
                content = lambda_2
            )
        }

        /**
         * Same item as lambda_2, but unselected and without passing hasBadge.
         */
        internal val lambda_4: @Composable () -> Unit = {
            BottomNavigationItem(
                isSelected = false,
                label = stringResource(R.string.tabbar_overview),
                selectedIcon = R.drawable.ic_overview_filled,
                unselectedIcon = R.drawable.ic_overview
            ) {

            }
        }

        /**
         * Gives the unselected item the same 100 dp C.primary background as lambda_3.
         */
        internal val lambda_5: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.size(100.dp),
                color = C.primary,
                content = lambda_4
            )
        }
    }
}
