/*
 * Builds lenses and optionals from the zoom library that each focus on one field of Session. For
 * each field, a base accessor on SessionZoom reads the property and writes through a copy that
 * replaces only that field. Extensions then compose that accessor onto any Lens or Optional
 * already ending at Session, so a path from a larger state B reaches the field in one step. Fields
 * declared with optional give Optional results even when composed onto a Lens.
 */
package core.session

import common.core.ErrorWithMsg
import common.core.GrState
import zoom.Lens
import zoom.Optional
import zoom.compose
import zoom.lens
import zoom.optional

/**
 * Empty object that only serves as the receiver for the base Session accessors, keeping them apart
 * from the composed extensions with the same names.
 */
object SessionZoom

// zoom
val <B> Lens<B, Session>.token: Lens<B, Token>
  get() = compose(SessionZoom.token)

val SessionZoom.token: Lens<Session, Token>
  get() = lens(Session::token) { a, b -> a.copy(token = b) }

val <B> Optional<B, Session>.token: Optional<B, Token>
  get() = compose(SessionZoom.token)

val <B> Lens<B, Session>.refreshToken: Lens<B, RefreshToken>
  get() = compose(SessionZoom.refreshToken)

val SessionZoom.refreshToken: Lens<Session, RefreshToken>
  get() = lens(Session::refreshToken) { a, b -> a.copy(refreshToken = b) }

val <B> Optional<B, Session>.refreshToken: Optional<B, RefreshToken>
  get() = compose(SessionZoom.refreshToken)

val <B> Lens<B, Session>.profile: Lens<B, Profile>
  get() = compose(SessionZoom.profile)

val SessionZoom.profile: Lens<Session, Profile>
  get() = lens(Session::profile) { a, b -> a.copy(profile = b) }

val <B> Optional<B, Session>.profile: Optional<B, Profile>
  get() = compose(SessionZoom.profile)

val <B> Lens<B, Session>.notificationSettings: Lens<B, NotificationSettings>
  get() = compose(SessionZoom.notificationSettings)

val SessionZoom.notificationSettings: Lens<Session, NotificationSettings>
  get() = lens(Session::notificationSettings) { a, b -> a.copy(notificationSettings = b) }

val <B> Optional<B, Session>.notificationSettings: Optional<B, NotificationSettings>
  get() = compose(SessionZoom.notificationSettings)

/**
 * Returns an Optional rather than a Lens because the base accessor for fcmSubscription is an
 * Optional.
 */
val <B> Lens<B, Session>.fcmSubscription: Optional<B, FcmSubscription>
  get() = compose(SessionZoom.fcmSubscription)

val SessionZoom.fcmSubscription: Optional<Session, FcmSubscription>
  get() = optional(Session::fcmSubscription) { a, b -> a.copy(fcmSubscription = b) }

val <B> Optional<B, Session>.fcmSubscription: Optional<B, FcmSubscription>
  get() = compose(SessionZoom.fcmSubscription)

val <B> Lens<B, Session>.notificationSave: Optional<B, GrState<ErrorWithMsg, Unit>>
  get() = compose(SessionZoom.notificationSave)

/**
 * Focuses the GrState of ErrorWithMsg or Unit kept for notification saving.
 */
val SessionZoom.notificationSave: Optional<Session, GrState<ErrorWithMsg, Unit>>
  get() = optional(Session::notificationSave) { a, b -> a.copy(notificationSave = b) }

val <B> Optional<B, Session>.notificationSave: Optional<B, GrState<ErrorWithMsg, Unit>>
  get() = compose(SessionZoom.notificationSave)

val <B> Lens<B, Session>.walletConsent: Optional<B, GrState<ErrorWithMsg, Unit>>
  get() = compose(SessionZoom.walletConsent)

val SessionZoom.walletConsent: Optional<Session, GrState<ErrorWithMsg, Unit>>
  get() = optional(Session::walletConsent) { a, b -> a.copy(walletConsent = b) }

val <B> Optional<B, Session>.walletConsent: Optional<B, GrState<ErrorWithMsg, Unit>>
  get() = compose(SessionZoom.walletConsent)

val <B> Lens<B, Session>.isAdmin: Lens<B, Boolean>
  get() = compose(SessionZoom.isAdmin)

val SessionZoom.isAdmin: Lens<Session, Boolean>
  get() = lens(Session::isAdmin) { a, b -> a.copy(isAdmin = b) }

val <B> Optional<B, Session>.isAdmin: Optional<B, Boolean>
  get() = compose(SessionZoom.isAdmin)

val <B> Lens<B, Session>.roles: Lens<B, List<String>>
  get() = compose(SessionZoom.roles)

/**
 * The setter replaces the whole roles list with the list it is given.
 */
val SessionZoom.roles: Lens<Session, List<String>>
  get() = lens(Session::roles) { a, b -> a.copy(roles = b) }

val <B> Optional<B, Session>.roles: Optional<B, List<String>>
  get() = compose(SessionZoom.roles)
