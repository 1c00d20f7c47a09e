package ui.profile

import core.session.Profile

/**
 * Reads [Profile.hasHashedPin], yielding null when there is no profile.
 */
internal val AboutInfoCardHasHashedPin: Profile?.() -> Boolean? = { this?.hasHashedPin }
