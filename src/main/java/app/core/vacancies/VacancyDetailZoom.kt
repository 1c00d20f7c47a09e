package app.core.vacancies

/**
 * Has no members, so only its single shared instance can be used.
 */
object VacancyDetailZoom
