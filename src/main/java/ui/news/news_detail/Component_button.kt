/*
 * Draws a full-width outlined button for the news detail screen: a clickable surface with a
 * one-line label and a trailing chevron. A preview renders it inside the app theme with an empty
 * click handler.
 */
package ui.news.news_detail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import sk.tormefen.emp.app.R
import ui.theme.KiaTheme

@Preview
@Composable
fun NewsDetailButtonPreview() {
   KiaTheme {
      NewsDetailButton(text = "Zobrazit pouze texty ping") {

      }
   }
}

/**
 * Opt-in is needed because the clickable Surface overload is experimental in Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewsDetailButton(
   modifier: Modifier = Modifier,
   text: String,
   onClick: () -> Unit
) {
   // The caller's modifier is chained after the fixed 24dp vertical padding and 56dp height. A
   // size the caller sets is therefore bounded by that height and cannot replace it.
   Surface(
      onClick = onClick,
      modifier = Modifier
         .padding(vertical = 24.dp)
         .height(56.dp)
         .then(modifier),
      shape = MaterialTheme.shapes.medium,
      color = MaterialTheme.colors.background,
      border = BorderStroke(1.dp, MaterialTheme.colors.primary.copy(alpha = 0.8f)),
      elevation = 0.dp,
   ) {
      Row(
         modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
         horizontalArrangement = Arrangement.Start,
         verticalAlignment = Alignment.CenterVertically,
      ) {
         // weight(1f) gives the label the row width left after the icon. The end padding keeps a
         // 16dp gap, and longer text is cut with an ellipsis on one line.
         Text(
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
               .weight(1f)
               .padding(end = 16.dp),
            text = text,
            style = MaterialTheme.typography.body1,
            maxLines = 1,
         )
         Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "",
            tint = MaterialTheme.colors.primary.copy(alpha = 0.8f)
         )
      }
   }
}
