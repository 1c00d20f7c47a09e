package ui.news.news_detail

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview

import ui.theme.KiaTheme

/**
 * Headline levels map to Material typography one step down: H1 renders with h5, not h1.
 */
@Composable
fun NewsDetailHeadlineH1(
    modifier: Modifier = Modifier,
    text: String
) {
    NewsDetailHeadline(modifier, text, MaterialTheme.typography.h5)
}


/**
 * Second level uses h6, one step below the H1 variant.
 */
@Composable
fun NewsDetailHeadlineH2(
    modifier: Modifier = Modifier,
    text: String
) {
    NewsDetailHeadline(modifier, text, MaterialTheme.typography.h6)
}

/**
 * Third level uses subtitle1, the smallest of the three.
 */
@Composable
fun NewsDetailHeadlineH3(
    modifier: Modifier = Modifier,
    text: String
) {
    NewsDetailHeadline(modifier, text, MaterialTheme.typography.subtitle1)
}

/**
 * Shared renderer for the three levels; only the style differs, and the modifier reaches Text
 * unchanged.
 */
@Composable
private fun NewsDetailHeadline(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle
) {
    Text(
        text = text,
        modifier = modifier,
        style = style
    )
}


@Preview
@Composable
fun NewsDetailHeadlineH1Preview() {
    // The theme wrapper matters: MaterialTheme.typography inside the headline resolves to this
    // theme's styles.
    KiaTheme {
        NewsDetailHeadlineH1(
            text = "EV9 données wltp, autonomie: GT version, fourchettes de consommation complètes et carte"
        )
    }
}
/**
 * Every preview reuses one long sample text so sizes and line wrapping can be compared.
 */
@Preview
@Composable
fun NewsDetailHeadlineH2Preview() {
    KiaTheme {
        NewsDetailHeadlineH2(
            text = "EV9 données wltp, autonomie: GT version, fourchettes de consommation complètes et carte"
        )
    }
}

@Preview
@Composable
fun NewsDetailHeadlineH3Preview() {
    KiaTheme {
        NewsDetailHeadlineH3(
            text = "EV9 données wltp, autonomie: GT version, fourchettes de consommation complètes et carte"
        )
    }
}
