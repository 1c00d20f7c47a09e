/*
 * Sends a SetCannotRender message for the tax key, carrying a defined API error with the localized
 * show-failure text and code 415, paired with a GetRzdDocument message for the same key and PIN.
 */
package ui.wallet

import android.content.Context

import app.send

import common.core.ApiError
import common.core.ErrorWithMsg

import core.session.PinCode
import core.taxes.TaxesKey
import core.taxes.TaxesMsg

import sk.tormefen.emp.app.R

/** Вывести на экран сообщение об ошибке просмотра документа. */
internal class ShowRzdFailure(
    private val taxesKey: TaxesKey,
    private val pin: PinCode,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // The error text is read from the context on each call, not when the object is built.
        send(
            TaxesMsg.SetCannotRender(
                taxesKey,
                ErrorWithMsg(
                    TaxesMsg.GetRzdDocument(taxesKey, pin),
                    ApiError.Defined(
                        context.getString(R.string.wallet_rzd_detail_show_failure),
                        415,
                    )
                )
            )
        )
    }
}
