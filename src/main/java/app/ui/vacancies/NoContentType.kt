/*
 * Gives a content type function that ignores its vacancy and returns null.
 */
package app.ui.vacancies

import app.core.vacancies.Vacancy

internal val NoContentType: (Vacancy?) -> Nothing? = {
	null
}
