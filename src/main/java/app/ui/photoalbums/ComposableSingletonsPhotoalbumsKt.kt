/*
 * Holds single shared composable lambdas for the album list: a loading row and an error row for a
 * paging list, plus sample renders of PhotoAlbumsScreen, AlbumsRow and PhotoAlbumItem. The sample
 * albums all use an empty PhotoAlbumId and no-op callbacks. Each value is built once by
 * composableLambdaInstance under a fixed key.
 */
package app.ui.photoalbums

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.core.photoalbums.PhotoAlbum
import app.core.photoalbums.PhotoAlbumId
import common.core.ErrorWithMsg
import ui.common.PagingError
import ui.common.PagingLoading

object `ComposableSingletons$PhotoalbumsKt` {
  internal val lambda_1: @Composable
  (LazyItemScope.() -> Unit) = composableLambdaInstance(-1242403497, false) {
    PagingLoading()
  }
  internal val lambda_2: @Composable
  (LazyItemScope.(ErrorWithMsg) -> Unit) = composableLambdaInstance(-1756985435, false) {
    PagingError(error = it)
  }
  internal val lambda_3: @Composable
  (() -> Unit) = composableLambdaInstance(426056498, false) {
    PhotoAlbumsScreen({
    }, {
    })
  }
  internal val lambda_4: @Composable
  (() -> Unit) = composableLambdaInstance(1443504060, false) {
    // Fills both album slots; the first album has a much longer name than the second, and their
    // last fields are 1 and 2.
    AlbumsRow(Modifier, PhotoAlbum(
          PhotoAlbumId(""),
          "Meno albumu trochu dlhsie ako by bolo pekne", null,
          1),
        PhotoAlbum(
          PhotoAlbumId(""),
          "Meno albumu", null,
          2),
        {
        })
  }
  internal val lambda_5: @Composable
  (() -> Unit) = composableLambdaInstance(813045435, false) {
    // Passes null as the second album, so the row holds only one album, here with its last field
    // set to 100.
    AlbumsRow(Modifier, PhotoAlbum(
          PhotoAlbumId(""),
          "Meno albumu trochu dlhsie ako by bolo pekne", null,
          100),
        null,
        {
        })
  }
  internal val lambda_6: @Composable
  (() -> Unit) = composableLambdaInstance(-437576039, false) {
    // Renders one album item alone, with its last field set to 9999.
    PhotoAlbumItem(Modifier, PhotoAlbum(
          PhotoAlbumId(""),
          "Meno albumu", null,
          9999),
        {
        })
  }
}
