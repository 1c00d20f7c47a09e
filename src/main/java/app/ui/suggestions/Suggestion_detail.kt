package app.ui.suggestions

import androidx.compose.runtime.Composable

import app.core.chat.ChatId
import app.core.suggestions.SuggestionDetail
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionStatus

import common.core.Content

/**
 * This preview sets every optional field (dates, link, body) with Public status, so the whole
 * detail layout renders. The trailing callback is a no-op.
 */
private val PreviewContent: @Composable () -> Unit = {
    DetailContent(
        content = Content(
            SuggestionDetail(
                id = SuggestionId(""),
                chatId = ChatId(""),
                title = "Bylinné sypané čaje v ponuke k obedovému menu v kantíne",
                category = "Strava",
                from = "10. 9. 2021",
                to = "15. 9. 2022",
                link = "www.somethng.com",
                body = "Ocenil by som v kantíne možnosť vybrať si okrem kávy aj čaje. Ideálne zopár bylinkových aj ovocných. Aktuálne sú na výber iba sladené nápoje, čo niektorým z nás nevyhovuje.",
                status = SuggestionStatus.Public,
            )
        ),
    ) {}
}

/**
 * This preview is the counterpart: from, to, link and body are all null with Private status,
 * covering the layout when those fields are absent.
 */
private val PreviewHiddenContent: @Composable () -> Unit = {
    DetailContent(
        content = Content(
            SuggestionDetail(
                id = SuggestionId(""),
                chatId = ChatId(""),
                title = "Bylinné sypané čaje v ponuke k obedovému menu v kantíne",
                category = "Strava",
                from = null,
                to = null,
                link = null,
                body = null,
                status = SuggestionStatus.Private,
            )
        ),
    ) {}
}
