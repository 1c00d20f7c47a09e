package app.core.vacancies

/**
 * The server's id of a vacancy.
 */
data class VacancyId(val value: String)
