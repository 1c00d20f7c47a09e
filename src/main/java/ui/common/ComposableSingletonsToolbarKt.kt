/*
 * Holds sample SimpleToolbar composables, one with a long title and one with a null title, each
 * with an empty onBack. A back chevron icon and two empty RowScope lambdas sit alongside them.
 */
package ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal object ComposableSingletonsToolbarKt {
    /**
     * Draws nothing in its row; no other field in this object refers to lambda_1 or lambda_3.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {

    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = sk.tormefen.emp.app.R.drawable.ic_chevron_left),
            contentDescription = "Back"
        )
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {

    }

    internal val lambda_4: @Composable () -> Unit = {
        SimpleToolbar(
            text = "Mimoriadne spravy z prostredia vyrobnej fabriky acme",
            onBack = {

            }
        )
    }

    /**
     * Passing text = null covers a toolbar shown without a title.
     */
    internal val lambda_5: @Composable () -> Unit = {
        SimpleToolbar(
            text = null,
            onBack = {

            }
        )
    }

}
