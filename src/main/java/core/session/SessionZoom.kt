package core.session

/**
 * Declares no members, so it is only a named singleton instance.
 */
object SessionZoom
