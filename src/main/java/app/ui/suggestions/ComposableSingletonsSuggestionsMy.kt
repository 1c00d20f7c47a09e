/*
 * Provides the two paging rows for this list: one shows PagingLoading, the other hands its
 * ErrorWithMsg to PagingError with a bare Modifier, both created once with the object.
 */
package app.ui.suggestions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import common.core.ErrorWithMsg
import ui.common.PagingError
import ui.common.PagingLoading

// Paging placeholders shown in the "my suggestions" list.
@Suppress("all")
public object ComposableSingletonsSuggestionsMy {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        PagingLoading()
    }

    internal val lambda_2: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = { it ->
        PagingError(Modifier, it)
    }
}
