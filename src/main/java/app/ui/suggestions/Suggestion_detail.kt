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
internal val PreviewContent: @Composable () -> Unit = {
    DetailContent(
        content = Content(
            SuggestionDetail(
                id = SuggestionId(""),
                chatId = ChatId(""),
                title = "Bylinné sypané čaje v ponuke k obedovému menu v kantíne",
                category = "Strava",
                createdAt = "10. 9. 2021",
                resolvedAt = "15. 9. 2022",
                image = "www.somethng.com",
                message = "Ocenil by som v kantíne možnosť vybrať si okrem kávy aj čaje. Ideálne zopár bylinkových aj ovocných. Aktuálne sú na výber iba sladené nápoje, čo niektorým z nás nevyhovuje.",
                status = SuggestionStatus.Public,
            )
        ),
    ) {}
}

/**
 * This preview is the counterpart: from, to, link and body are all null with Private status,
 * covering the layout when those fields are absent.
 */
internal val PreviewHiddenContent: @Composable () -> Unit = {
    DetailContent(
        content = Content(
            SuggestionDetail(
                id = SuggestionId(""),
                chatId = ChatId(""),
                title = "Bylinné sypané čaje v ponuke k obedovému menu v kantíne",
                category = "Strava",
                createdAt = null,
                resolvedAt = null,
                image = null,
                message = null,
                status = SuggestionStatus.Private,
            )
        ),
    ) {}
}
