/*
 * Holds composable lambdas in object fields, so each one is created once and then reused. They
 * render KiaButton, KiaTextButton, KiaTextIconButton and KiaIconButton with a fixed label and
 * click handlers that do nothing. Each KiaButton variant changes one or two arguments against the
 * plain call. The icon lambdas are separate fields, and a button lambda refers to one of them by
 * name. That field is read only when the button lambda runs.
 */
package ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import common.C

internal object `ComposableSingletons$ButtonKt` {
    /**
     * Plain variant with only text and an empty click block, so KiaButton's other parameters keep
     * whatever defaults it declares.
     */
    internal val lambda_1: @Composable () -> Unit = {
        KiaButton(
            text = "Hello World!"
        ) {

        }
    }

    /**
     * Same as lambda_1 except that isError = false is passed explicitly instead of being left to
     * its default.
     */
    internal val lambda_2: @Composable () -> Unit = {
        KiaButton(
            text = "Hello World!",
            isError = false
        ) {

        }
    }

    /**
     * Add icon used only by lambda_4; lambda_5 and lambda_9 are identical copies, each paired with
     * its own button variant.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = ""
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        KiaButton(
            text = "Hello World!",
            icon = lambda_3
        ) {

        }
    }

    internal val lambda_5: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = ""
        )
    }

    /**
     * Differs from lambda_4 only by iconAtEnd = false, with its own icon lambda_5.
     */
    internal val lambda_6: @Composable () -> Unit = {
        KiaButton(
            text = "Hello World!",
            iconAtEnd = false,
            icon = lambda_5
        ) {

        }
    }

    /**
     * Same as lambda_1 except that lightContrast = true.
     */
    internal val lambda_7: @Composable () -> Unit = {
        KiaButton(
            text = "Hello World!",
            lightContrast = true
        ) {

        }
    }

    /**
     * Adds a 1.dp border in C.onPrimary to the plain label.
     */
    internal val lambda_8: @Composable () -> Unit = {
        KiaButton(
            border = BorderStroke(1.dp, C.onPrimary),
            text = "Hello World!"
        ) {

        }
    }

    internal val lambda_9: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = ""
        )
    }

    /**
     * Combines the border of lambda_8 with the Add icon from lambda_9.
     */
    internal val lambda_10: @Composable () -> Unit = {
        KiaButton(
            border = BorderStroke(1.dp, C.onPrimary),
            text = "Hello World!",
            icon = lambda_9
        ) {

        }
    }

    internal val lambda_11: @Composable () -> Unit = {
        KiaTextButton(
            text = "Hello World !",
            onClick = {

            }
        )
    }

    /**
     * Icon drawn from a drawable resource through painterResource rather than from an ImageVector.
     */
    internal val lambda_12: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = sk.tormefen.emp.app.R.drawable.ic_chevron_right),
            contentDescription = ""
        )
    }

    /**
     * KiaTextIconButton gets its icon from lambda_12 and has an empty onClick.
     */
    internal val lambda_13: @Composable () -> Unit = {
        KiaTextIconButton(
            text = "Hello World !",
            icon = lambda_12,
            onClick = {

            }
        )
    }

    internal val lambda_14: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = sk.tormefen.emp.app.R.drawable.ic_eye_hidden),
            contentDescription = ""
        )
    }

    /**
     * KiaIconButton has no text, only the eye icon from lambda_14 and an empty onClick.
     */
    internal val lambda_15: @Composable () -> Unit = {
        KiaIconButton(
            onClick = {

            },
            icon = lambda_14
        )
    }

}
