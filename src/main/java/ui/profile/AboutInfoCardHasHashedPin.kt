package ui.profile

import core.session.Profile

/**
 * Reads [Profile.hasHashedPin], yielding null when there is no profile.
 */
private val AboutInfoCardHasHashedPin: Profile?.() -> Boolean? = { this?.hasHashedPin }
