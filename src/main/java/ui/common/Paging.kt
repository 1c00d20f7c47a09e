/*
 * Full-width paging placeholders: a centered spinner while loading, or an error message above a
 * try-again button, both tinted with the ambient content color.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.send

import common.core.ErrorWithMsg
import common.core.rem

import sk.tormefen.emp.app.R

@Composable
fun PagingLoading(modifier: Modifier = Modifier) = KiaLoading(
    modifier = Modifier.fillMaxWidth()
        .then(modifier)
)

/**
 * The column fills the width with the caller's modifier applied after that, and its two children
 * are centered with 4 dp between them.
 */
@Composable
fun PagingError(modifier: Modifier = Modifier, error: ErrorWithMsg) = Column(
    modifier = Modifier.fillMaxWidth()
        .then(modifier),
    verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    Text(
        text = error.message(LocalContext.current),
        color = LocalContentColor.current,
        style = MaterialTheme.typography.body2
    )
    // The click handler is the rem operator from common.core applied to send and the error's msg;
    // the text and the button both take LocalContentColor so they match the surrounding surface.
    KiaTextButton(
        text = stringResource(R.string.global_try_again),
        colors = ButtonDefaults.textButtonColors(contentColor = LocalContentColor.current),
        onClick = send % error.msg
    )
}
