/*
 * Builds accessors for every VacancyDetail field so callers can read one field, or produce an
 * updated copy, without touching the rest. They come in three tiers: base accessors on
 * VacancyDetailZoom, then extensions on any Lens ending in VacancyDetail, then on any Optional
 * ending in VacancyDetail. Each outer tier composes its receiver with the matching base accessor.
 * The two nullable fields, url and hasInterest, get Optional; all others get Lens. Every getter is
 * computed with no backing field, so each access builds a new accessor.
 */
@file:Suppress(
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "RemoveRedundantQualifierName",
    "ObjectPropertyName",
    "UnusedImport",
    "unused",
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantProjection",
    "PropertyName"
)

package app.core.vacancies

import common.Text
import common.core.ErrorWithMsg
import common.core.GrState
import zoom.Lens
import zoom.Optional
import zoom.compose
import zoom.lens
import zoom.optional


/**
 * Has no members; the base accessors below are its extension properties, reached as
 * VacancyDetailZoom.name and so on.
 */
object VacancyDetailZoom

/**
 * Reads through the property reference and writes with copy, so setting id returns a new
 * VacancyDetail with only id changed and the original untouched.
 */
val VacancyDetailZoom.id: Lens<VacancyDetail, VacancyId>
    get() = lens(VacancyDetail::id) { a, b -> a.copy(id = b) }

val VacancyDetailZoom.name: Lens<VacancyDetail, String>
    get() = lens(VacancyDetail::name) { a, b -> a.copy(name = b) }

val VacancyDetailZoom.description: Lens<VacancyDetail, Text>
    get() = lens(VacancyDetail::description) { a, b -> a.copy(description = b) }

val VacancyDetailZoom.requirements: Lens<VacancyDetail, Text>
    get() = lens(VacancyDetail::requirements) { a, b -> a.copy(requirements = b) }

val VacancyDetailZoom.perks: Lens<VacancyDetail, Text>
    get() = lens(VacancyDetail::perks) { a, b -> a.copy(perks = b) }

/**
 * Uses optional instead of lens because the url property is String? while the focus type is
 * non-null String.
 */
val VacancyDetailZoom.url: Optional<VacancyDetail, String>
    get() = optional(VacancyDetail::url) { a, b -> a.copy(url = b) }

val VacancyDetailZoom.category: Lens<VacancyDetail, Text>
    get() = lens(VacancyDetail::category) { a, b -> a.copy(category = b) }

val VacancyDetailZoom.location: Lens<VacancyDetail, Text>
    get() = lens(VacancyDetail::location) { a, b -> a.copy(location = b) }

val VacancyDetailZoom.startDate: Lens<VacancyDetail, Text>
    get() = lens(VacancyDetail::startDate) { a, b -> a.copy(startDate = b) }

val VacancyDetailZoom.salary: Lens<VacancyDetail, Text>
    get() = lens(VacancyDetail::salary) { a, b -> a.copy(salary = b) }

val VacancyDetailZoom.publishedDate: Lens<VacancyDetail, String>
    get() = lens(VacancyDetail::publishedDate) { a, b -> a.copy(publishedDate = b) }

/**
 * Same pattern as url: the property is nullable, so the accessor is an Optional over the non-null
 * GrState type.
 */
val VacancyDetailZoom.hasInterest: Optional<VacancyDetail, GrState<ErrorWithMsg, Boolean>>
    get() = optional(VacancyDetail::hasInterest) { a, b -> a.copy(hasInterest = b) }

val VacancyDetailZoom.isInternal: Lens<VacancyDetail, Boolean>
    get() = lens(VacancyDetail::isInternal) { a, b -> a.copy(isInternal = b) }

/**
 * Lens composed with a base Lens stays a Lens, so a lens from some larger state A onto a
 * VacancyDetail reaches its id directly.
 */
val <A> Lens<A, VacancyDetail>.id: Lens<A, VacancyId>
    get() = this compose VacancyDetailZoom.id

val <A> Lens<A, VacancyDetail>.name: Lens<A, String>
    get() = this compose VacancyDetailZoom.name

val <A> Lens<A, VacancyDetail>.description: Lens<A, Text>
    get() = this compose VacancyDetailZoom.description

val <A> Lens<A, VacancyDetail>.requirements: Lens<A, Text>
    get() = this compose VacancyDetailZoom.requirements

val <A> Lens<A, VacancyDetail>.perks: Lens<A, Text>
    get() = this compose VacancyDetailZoom.perks

/**
 * Composing with the base Optional makes the result an Optional even though the receiver is a
 * Lens; hasInterest below behaves the same.
 */
val <A> Lens<A, VacancyDetail>.url: Optional<A, String>
    get() = this compose VacancyDetailZoom.url

val <A> Lens<A, VacancyDetail>.category: Lens<A, Text>
    get() = this compose VacancyDetailZoom.category

val <A> Lens<A, VacancyDetail>.location: Lens<A, Text>
    get() = this compose VacancyDetailZoom.location

val <A> Lens<A, VacancyDetail>.startDate: Lens<A, Text>
    get() = this compose VacancyDetailZoom.startDate

val <A> Lens<A, VacancyDetail>.salary: Lens<A, Text>
    get() = this compose VacancyDetailZoom.salary

val <A> Lens<A, VacancyDetail>.publishedDate: Lens<A, String>
    get() = this compose VacancyDetailZoom.publishedDate

val <A> Lens<A, VacancyDetail>.hasInterest: Optional<A, GrState<ErrorWithMsg, Boolean>>
    get() = this compose VacancyDetailZoom.hasInterest

val <A> Lens<A, VacancyDetail>.isInternal: Lens<A, Boolean>
    get() = this compose VacancyDetailZoom.isInternal

/**
 * Once the path to VacancyDetail is an Optional, every accessor in this tier is an Optional, even
 * those backed by a base Lens.
 */
val <A> Optional<A, VacancyDetail>.id: Optional<A, VacancyId>
    get() = this compose VacancyDetailZoom.id

val <A> Optional<A, VacancyDetail>.name: Optional<A, String>
    get() = this compose VacancyDetailZoom.name

val <A> Optional<A, VacancyDetail>.description: Optional<A, Text>
    get() = this compose VacancyDetailZoom.description

val <A> Optional<A, VacancyDetail>.requirements: Optional<A, Text>
    get() = this compose VacancyDetailZoom.requirements

val <A> Optional<A, VacancyDetail>.perks: Optional<A, Text>
    get() = this compose VacancyDetailZoom.perks

val <A> Optional<A, VacancyDetail>.url: Optional<A, String>
    get() = this compose VacancyDetailZoom.url

val <A> Optional<A, VacancyDetail>.category: Optional<A, Text>
    get() = this compose VacancyDetailZoom.category

val <A> Optional<A, VacancyDetail>.location: Optional<A, Text>
    get() = this compose VacancyDetailZoom.location

val <A> Optional<A, VacancyDetail>.startDate: Optional<A, Text>
    get() = this compose VacancyDetailZoom.startDate

val <A> Optional<A, VacancyDetail>.salary: Optional<A, Text>
    get() = this compose VacancyDetailZoom.salary

val <A> Optional<A, VacancyDetail>.publishedDate: Optional<A, String>
    get() = this compose VacancyDetailZoom.publishedDate

val <A> Optional<A, VacancyDetail>.hasInterest: Optional<A, GrState<ErrorWithMsg, Boolean>>
    get() = this compose VacancyDetailZoom.hasInterest

val <A> Optional<A, VacancyDetail>.isInternal: Optional<A, Boolean>
    get() = this compose VacancyDetailZoom.isInternal
