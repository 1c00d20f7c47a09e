/*
 * Renders the news strip of an overview screen: a fixed-height panel with a category header above
 * a horizontally scrolling row of news cards. OverviewNewsHeader picks what to draw from the load
 * state it is given. Content becomes real cards built by OverviewNewsItem, and Loading becomes
 * three grey placeholder cards of the same shape. Every other state goes to
 * OverviewNewsHeaderContent. Each card carries a FeedFavoriteButton that reads the shared
 * S.favoriteNews map and sends NewsMsg.ToggleFavorite through send. Navigation leaves only through
 * the two callbacks, and the previews at the end feed each state by hand.
 */
package app.ui.overview

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.send

import common.C
import common.SH
import common.value
import common.Text as TextItem
import common.core.ApiError
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.Loading
import common.core.GrState
import common.core.Paged

import core.S
import core.favoriteNews
import core.news.NewsId
import core.news.NewsItem
import core.news.NewsMsg

import sk.tormefen.emp.app.R

import ui.common.KiaRemoteImage
import ui.news.news_detail.NewsChip
import ui.overview.CategoryHeader
import ui.theme.GreyDark2
import ui.theme.KiaTheme
import ui.theme.backgroundSectionItemMedia
import ui.theme.surfaceOverlayMiddle

/**
 * Shows the news panel for one state of the paged news list; a null state falls through to the
 * header content together with failures. The caller's modifier is applied only to the outer
 * Surface, before the fixed size.
 */
@Composable
fun OverviewNewsHeader(
  modifier: Modifier = Modifier,
  state: GrState<ErrorWithMsg, Paged<List<NewsItem>>>?,
  onNewsDetail: (id: NewsId) -> Unit,
  onAllNews: () -> Unit,
) {
  // The 368dp height is fixed, so the card row's height, and through the aspect ratio the card
  // width, depends on what the category header leaves over.
  Surface(
    modifier = modifier
      .fillMaxWidth()
      .height(368.dp),
    color = C.primary,
  ) {
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      CategoryHeader(
        modifier = Modifier.padding(
          start = 16.dp,
          top = 16.dp,
          end = 4.dp,
        ),
        categoryText = stringResource(R.string.overview_news),
        additionalText = stringResource(R.string.overview_all_news),
        buttonColors = ButtonDefaults.textButtonColors(contentColor = C.onPrimary),
        onClick = onAllNews,
      )

      // weight(1f) gives this box all the height left under the category header, and the cards
      // fill that height.
      Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.Center,
      ) {
        // Crossfade is keyed on the whole state object, so any change of state fades the old
        // branch out while the new one fades in.
        Crossfade(targetState = state) { itState ->
          when (itState) {
            is Content -> {
              // The 16dp content padding scrolls with the items, so the first and last cards line
              // up with the header text, and the row stays as a whole; cards sit 8dp apart.
              LazyRow(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
              ) {
                // No item keys are given, so cards are placed by index; an empty data list leaves
                // an empty row rather than a message (see the empty preview).
                items(itState.value.data) { item ->
                  OverviewNewsItem(
                    item = item,
                    onClick = { onNewsDetail(item.id) },
                  )
                }
              }
            }
            // Loading is matched by equality, unlike the type check for Content above.
            Loading -> {
              LazyRow(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
              ) {
                // Three skeleton cards; they copy the real card's 1.05 width-to-height ratio and
                // its 76dp top band, so the layout does not jump when Content arrives.
                items(3) {
                  // With fillMaxHeight and aspectRatio(1.05f), width is 1.05 × row height; for a
                  // 280dp row each card is 294dp wide.
                  Column(
                    modifier = Modifier
                      .aspectRatio(1.05f)
                      .fillMaxHeight()
                      .clip(MaterialTheme.shapes.large),
                  ) {
                    Box(
                      modifier = Modifier
                        .fillMaxWidth()
                        .height(76.dp),
                      contentAlignment = Alignment.TopStart,
                    ) {
                      Box(
                        modifier = Modifier
                          .fillMaxSize()
                          .background(C.backgroundSectionItemMedia)
                      )
                    }

                    Spacer(modifier = Modifier.height(4.dp))

                    // Fills whatever height is left below the 76dp band and the 4dp gap, standing
                    // in for the image area.
                    Box(
                      modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .clip(MaterialTheme.shapes.large)
                        .background(C.surfaceOverlayMiddle)
                    )
                  }
                }
              }
            }
            // A failure, with its retry, and the first load (no state yet) are the header
            // content's.
            else -> OverviewNewsHeaderContent(itState, Modifier, onNewsDetail)
          }
        }
      }
    }
  }
}

/**
 * Draws one news card: a grey band at the top and the cropped image below it, with a favourite
 * button at the bottom-left. Over the band sit an optional event chip, a one-line caption and a
 * title of up to three lines. The whole surface is clickable through onClick.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun OverviewNewsItem(
  modifier: Modifier = Modifier,
  item: NewsItem,
  onClick: () -> Unit,
) {
  // The card's own sizing comes first and the caller's modifier is chained after it with then, so
  // a caller cannot widen the card beyond the aspect ratio by modifier order.
  Surface(
    onClick = onClick,
    modifier = Modifier
      .fillMaxHeight()
      .aspectRatio(1.05f)
      .then(modifier),
    shape = MaterialTheme.shapes.large,
    color = MaterialTheme.colors.primary,
  ) {
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.TopStart,
    ) {
      Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // Fixed 76dp band that the text column below in z-order draws over; the image starts
        // beneath it.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .height(76.dp)
            .background(GreyDark2),
        )

        // No size modifier here; the image and gradient inside use fillMaxSize and so take the
        // rest of the card's height.
        Box(
          contentAlignment = Alignment.TopStart,
        ) {
          // If the path is null or loading fails, the placeholder drawable is shown, and errors
          // are ignored by the empty onError.
          KiaRemoteImage(
            modifier = Modifier.fillMaxSize(),
            path = item.image,
            contentScale = ContentScale.Crop,
            placeholderResId = R.drawable.img_placeholder_image,
            onError = {},
          )

          // Gradient from GreyDark2 at the top to the given colour at the bottom, drawn over the
          // image so it blends into the grey band above.
          Box(
            modifier = Modifier
              .fillMaxSize()
              .background(
                Brush.verticalGradient(
                  colorStops = arrayOf(
                    0.0f to GreyDark2,
                    1f to Color(0x37434C),
                  )
                )
              )
          )
        }
      }

      // Declared after the image column inside the Box, so it is drawn above the image at the
      // bottom-left corner.
      FeedFavoriteButton(
        modifier = Modifier.align(Alignment.BottomStart),
        newId = item.id,
        isFavorite = item.isFavorite,
        paddingValues = PaddingValues(16.dp),
      )

      // Declared last, so the chip, caption and title are drawn on top of the grey band and the
      // image.
      Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
      ) {
        Row(
          modifier = Modifier.fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
          // The chip appears only when eventDate is set, showing that string unchanged next to a
          // calendar icon.
          item.eventDate?.let {
            NewsChip(
              icon = R.drawable.ic_calendar,
              text = it,
            )
          }

          // Events are labelled as such, other news show their description
          Text(
            text = if (item.eventDate == null) item.description.value(LocalContext.current)
            else stringResource(R.string.overview_event),
            color = LocalContentColor.current.copy(0.6f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.caption,
          )
        }

        // Titles longer than three lines are cut with an ellipsis; the card's height is set by the
        // row, not by the text.
        Text(
          text = item.title,
          overflow = TextOverflow.Ellipsis,
          maxLines = 3,
          style = MaterialTheme.typography.subtitle1,
        )
      }
    }
  }
}

/**
 * Heart toggle for one news id. It shows the state held in the shared favourites map when that map
 * has an entry for newId, and otherwise shows isFavorite. Clicking never changes local state
 * directly; it only sends a toggle message.
 */
@Composable
fun FeedFavoriteButton(
  modifier: Modifier = Modifier,
  newId: NewsId,
  isFavorite: Boolean,
  paddingValues: PaddingValues,
  showBackground: Boolean = true,
) {
  // Reading the map here subscribes this composable, so a change to S.favoriteNews recomposes the
  // button.
  val favoriteMap = S.favoriteNews.value()
  // A locally toggled state takes precedence over the item's flag
  val favorite = derivedStateOf { favoriteMap[newId] }.value
  // remember(newId) keeps one lambda instance per id across recompositions, and builds a new one
  // only when the button is reused for another id.
  val onClick = remember(newId) { { send(NewsMsg.ToggleFavorite(newId)) } }

  IconButton(
    onClick = onClick,
    modifier = modifier,
  ) {
    // Padding is applied before the background, so paddingValues is spacing outside the tinted
    // square, while the icon's 10dp inside it sizes the square; with showBackground false the tint
    // alpha is 0 and only the spacing remains.
    Box(
      modifier = Modifier
        .padding(paddingValues)
        .background(
          C.primary.copy(if (showBackground) 0.4f else 0f),
          shape = SH.small,
        ),
      contentAlignment = Alignment.Center,
    ) {
      // favorite ?: isFavorite: a map entry of false shows the empty heart even when the item's
      // flag is true; with no entry, the flag decides.
      Icon(
        imageVector = if (favorite ?: isFavorite) Icons.Filled.Favorite
        else Icons.Filled.FavoriteBorder,
        contentDescription = null,
        modifier = Modifier.padding(10.dp),
      )
    }
  }
}

/**
 * Preview of the Content branch with three cards; they all share NewsId("0"), so they show one
 * favourite-map entry, which works only because the row sets no item keys.
 */
@Composable
@Preview(showBackground = true)
fun OverviewNewsContentPreview() = KiaTheme {
  Box(
    modifier = Modifier
      .background(Color.White)
      .padding(16.dp),
  ) {
    OverviewNewsHeader(
      state = Content(
        Paged(
          data = listOf(
            NewsItem(
              title = "V Nitre sa nakoniec môže jazdiť na automatizovanú koľajovú dopravu už koncom apríla a plnohodnotná prevádzka sa rozbehne začiatkom júna.",
              image = null,
              id = NewsId("0"),
              description = TextItem.Pure("jasldfkjlasdkfjlaksjdflkasjdflkj"),
              isFavorite = true,
              eventDate = "31. apríl 2021",
            ),
            NewsItem(
              title = "V Nitre sa nakoniec môže jazdiť na automatizovanú koľajovú dopravu už koncom apríla a plnohodnotná prevádzka sa rozbehne začiatkom júna.",
              image = null,
              id = NewsId("0"),
              description = TextItem.Pure("jasldfkjlasdkfjlaksjdflkasjdflkj"),
              isFavorite = true,
              eventDate = "31. apríl 2021",
            ),
            NewsItem(
              title = "V Nitre sa nakoniec môže jazdiť na automatizovanú koľajovú dopravu už koncom apríla a plnohodnotná prevádzka sa rozbehne začiatkom júna.",
              image = null,
              id = NewsId("0"),
              description = TextItem.Pure("jasldfkjlasdkfjlaksjdflkasjdflkj"),
              isFavorite = true,
              eventDate = "31. apríl 2021",
            ),
          ),
          next = null,
        )
      ),
      onNewsDetail = {},
      onAllNews = {},
    )
  }
}

/**
 * Preview of Content with an empty list, which draws the header above an empty row.
 */
@Composable
@Preview(showBackground = true)
fun OverviewNewsContentEmptyPreview() = KiaTheme {
  Box(
    modifier = Modifier
      .background(Color.White)
      .padding(16.dp),
  ) {
    OverviewNewsHeader(
      state = Content(
        Paged(
          data = emptyList(),
          next = null,
        )
      ),
      onNewsDetail = {},
      onAllNews = {},
    )
  }
}

/**
 * Preview of the Loading branch with its three skeleton cards.
 */
@Composable
@Preview(showBackground = true)
fun OverviewNewsLoadingPreview() = KiaTheme {
  Box(
    modifier = Modifier
      .background(Color.White)
      .padding(16.dp),
  ) {
    OverviewNewsHeader(
      state = Loading,
      onNewsDetail = {},
      onAllNews = {},
    )
  }
}

/**
 * Preview of a Failure, which takes the else branch into OverviewNewsHeaderContent.
 */
@Composable
@Preview(showBackground = true)
fun OverviewNewsErrorPreview() = KiaTheme {
  Box(
    modifier = Modifier
      .background(Color.White)
      .padding(16.dp),
  ) {
    // The failure pairs the NewsMsg.GetNews message with an ApiError.Defined carrying a text.
    OverviewNewsHeader(
      state = Failure(ErrorWithMsg(NewsMsg.GetNews(), ApiError.Defined("SED do egesta ut perspiciatis msg", 0)), ),
      onNewsDetail = {},
      onAllNews = {},
    )
  }
}

/**
 * Card with eventDate null: no chip, and the caption shows the description text.
 */
@Composable
@Preview(showBackground = true)
fun OverviewItemSimplePreview() = KiaTheme {
  Box(
    modifier = Modifier
      .background(Color.White)
      .padding(16.dp),
  ) {
    OverviewNewsItem(
      item = NewsItem(
        title = "V Nitre sa nakoniec môže jazdiť na automatizovanú koľajovú dopravu už koncom apríla a plnohodnotná prevádzka sa rozbehne začiatkom júna.",
        image = null,
        id = NewsId("0"),
        description = TextItem.Pure("jasldfkjlasdkfjlaksjdflkasjdflkj"),
        isFavorite = true,
        eventDate = null,
      ),
      onClick = {}
    )
  }
}

/**
 * Card with an eventDate: the chip shows the date, and the caption shows the event label instead
 * of the description.
 */
@Composable
@Preview(showBackground = true)
fun OverviewItemEventPreview() = KiaTheme {
  Box(
    modifier = Modifier
      .background(Color.White)
      .padding(16.dp),
  ) {
    OverviewNewsItem(
      item = NewsItem(
        title = "V Nitre sa nakoniec môže jazdiť na automatizovanú koľajovú dopravu už koncom apríla a plnohodnotná prevádzka sa rozbehne začiatkom júna.",
        image = null,
        id = NewsId("0"),
        description = TextItem.Pure("jasldfkjlasdkfjlaksjdflkasjdflkj"),
        isFavorite = true,
        eventDate = "31. apríl 2021",
      ),
      onClick = {}
    )
  }
}
