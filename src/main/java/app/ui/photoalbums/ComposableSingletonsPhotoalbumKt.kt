/*
 * Holds single shared composable lambdas for the photo album screen. Two of them fill paging-list
 * slots: one shows a loading row and one shows an error row. The rest render PhotoAlbumScreen and
 * AlbumDetailItem with sample data. Each value is created once through composableLambdaInstance
 * under its own fixed integer key and reused on every call, and none of them keeps state.
 */
package app.ui.photoalbums

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.core.photoalbums.PhotoAlbumId
import common.core.ErrorWithMsg
import ui.common.PagingError
import ui.common.PagingLoading

object `ComposableSingletons$PhotoalbumKt` {
  internal val lambda_1: @Composable
  (LazyItemScope.() -> Unit) = composableLambdaInstance(1129175814, false) {
    PagingLoading()
  }
  /**
   * Takes the ErrorWithMsg of a failed page load as its argument and passes it straight to
   * PagingError.
   */
  internal val lambda_2: @Composable
  (LazyItemScope.(ErrorWithMsg) -> Unit) = composableLambdaInstance(-1053364140, false) {
    PagingError(error = it)
  }
  internal val lambda_3: @Composable
  (() -> Unit) = composableLambdaInstance(-1062860712, false) {
    PhotoAlbumScreen(PhotoAlbumId(""), {}, {})
  }
  internal val lambda_4: @Composable
  (() -> Unit) = composableLambdaInstance(704608429, false) {
    // Renders a full row of three photos with the flag set to true; the next two cases set the
    // third slot, then the second slot as well, to null.
    AlbumDetailItem(Modifier, Triple(
          IndexedPhoto(),
          IndexedPhoto(),
          IndexedPhoto()),
        true,
        {})
  }
  internal val lambda_5: @Composable
  (() -> Unit) = composableLambdaInstance(805520396, false) {
    AlbumDetailItem(Modifier, Triple(
          IndexedPhoto(),
          IndexedPhoto(),
          null),
        true,
        {})
  }
  internal val lambda_6: @Composable
  (() -> Unit) = composableLambdaInstance(906432363, false) {
    AlbumDetailItem(Modifier, Triple(
          IndexedPhoto(),
          null,
          null),
        true,
        {})
  }
  /**
   * Repeats the three-photo, two-photo and one-photo rows with the flag set to false, so both flag
   * states are shown for each fill level.
   */
  internal val lambda_7: @Composable
  (() -> Unit) = composableLambdaInstance(-688610584, false) {
    AlbumDetailItem(Modifier, Triple(
          IndexedPhoto(),
          IndexedPhoto(),
          IndexedPhoto()),
        false,
        {})
  }
  internal val lambda_8: @Composable
  (() -> Unit) = composableLambdaInstance(-1855306903, false) {
    AlbumDetailItem(Modifier, Triple(
          IndexedPhoto(),
          IndexedPhoto(),
          null),
        false,
        {})
  }
  internal val lambda_9: @Composable
  (() -> Unit) = composableLambdaInstance(1272964074, false) {
    AlbumDetailItem(Modifier, Triple(
          IndexedPhoto(),
          null,
          null),
        false,
        {})
  }
}
