/*
 * Maps a possibly null profile to its hasHashedPin flag, or null.
 */
package ui.wallet

import core.session.Profile

object HasHashedPinMapper: (Profile?) -> Boolean? by { profile: Profile? -> profile?.hasHashedPin }
