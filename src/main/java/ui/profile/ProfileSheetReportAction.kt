/*
 * Opens the mail app with a report address and a subject taken from string resources, passing the
 * fallback on to openMailApp.
 */
package ui.profile

import android.content.Context

import common.openMailApp

import sk.tormefen.emp.app.R

class ProfileSheetReportAction(
    private val context: Context,
    private val reportProblemFallback: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val mailTo = context.getString(R.string.profile_sheet_report_email)
        // The subject resource is a format string, and this literal fills its argument.
        val subject = context.getString(R.string.profile_sheet_report_subject, "2.9.1")
        val body = ""
        context.openMailApp(mailTo, subject, body, reportProblemFallback)
    }
}
