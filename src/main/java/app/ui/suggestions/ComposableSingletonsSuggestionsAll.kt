/*
 * Holds composable lambdas as fields of one object, each built once with it and returned as the
 * same instance on every read. Two take a LazyItemScope receiver and draw the paging loading and
 * error rows. The other six draw fixed Russian labels on one line, cut with an ellipsis when too
 * wide: five in titleSmall and one screen heading in displaySmall.
 */
package app.ui.suggestions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import common.core.ErrorWithMsg
import ui.common.PagingError
import ui.common.PagingLoading

// Shared composable lambdas used by the "all suggestions" screen.
@Suppress("all")
public object ComposableSingletonsSuggestionsAll {
    /**
     * Needs no input of its own; the LazyItemScope receiver means it can only be invoked inside a
     * lazy list item.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        PagingLoading()
    }

    /**
     * Forwards the received ErrorWithMsg unchanged, with a bare Modifier, so PagingError gets no
     * extra size or padding from here.
     */
    internal val lambda_2: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = { it ->
        PagingError(Modifier, it)
    }

    /**
     * Label for reach; it and the next four share titleSmall, maxLines 1 and Ellipsis, so a long
     * label never grows past one line.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Text(
            text = "Охват",
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            modifier = Modifier,
            overflow = TextOverflow.Companion.Ellipsis,
            softWrap = true,
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text(
            text = "Сохранения",
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            modifier = Modifier,
            overflow = TextOverflow.Companion.Ellipsis,
            softWrap = true,
        )
    }

    internal val lambda_5: @Composable () -> Unit = {
        Text(
            text = "Переходы",
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            modifier = Modifier,
            overflow = TextOverflow.Companion.Ellipsis,
            softWrap = true,
        )
    }

    internal val lambda_6: @Composable () -> Unit = {
        Text(
            text = "Удаления",
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            modifier = Modifier,
            overflow = TextOverflow.Companion.Ellipsis,
            softWrap = true,
        )
    }

    internal val lambda_7: @Composable () -> Unit = {
        Text(
            text = "Остальные",
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            modifier = Modifier,
            overflow = TextOverflow.Companion.Ellipsis,
            softWrap = true,
        )
    }

    /**
     * Screen heading for the current suggestions, the only label in displaySmall and so larger
     * than the five above.
     */
    internal val lambda_8: @Composable () -> Unit = {
        Text(
            text = "Текущие подсказки",
            style = MaterialTheme.typography.displaySmall,
            maxLines = 1,
            modifier = Modifier,
            overflow = TextOverflow.Companion.Ellipsis,
            softWrap = true,
        )
    }
}
