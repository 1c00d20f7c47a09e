/*
 * Holds sample input field composables with a fixed label and hint and empty trailing lambdas.
 * InputField appears without and with an error string, and PasswordInputField appears without one.
 */
package ui.common

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$Input_fieldKt` {
    internal val lambda_1: @Composable () -> Unit = {
        InputField(
            label = "Hello World !",
            hint = "Hi",
            error = null
        ) {

        }
    }

    /**
     * Passing a non-null error string is the only change from lambda_1.
     */
    internal val lambda_2: @Composable () -> Unit = {
        InputField(
            label = "Hello World !",
            hint = "Hi",
            error = "This is sparterror"
        ) {

        }
    }

    internal val lambda_3: @Composable () -> Unit = {
        PasswordInputField(
            label = "Hello World !",
            hint = "Hi",
            error = null
        ) {

        }
    }

}
