/*
 * Defines the taxes feature's messages as a sealed set of BaseMsg types, so a when over them can
 * be exhaustive.
 */
package core.taxes

import common.core.BaseMsg
import common.core.ErrorWithMsg
import core.session.PinCode

sealed interface TaxesMsg : BaseMsg {

    object GetTaxes : TaxesMsg

    data class PostGrantConsent(val value: Boolean) : TaxesMsg
    object ResetGrantConsent : TaxesMsg

    object SetTaxesConsentSeen : TaxesMsg

    object GetTaxesTemplate : TaxesMsg

    /**
     * Requests one document by its key and carries the PIN code along with the request.
     */
    data class GetRzdDocument(val id: TaxesKey, val pin: PinCode) : TaxesMsg
    data class SetCannotRender(val id: TaxesKey, val error: ErrorWithMsg) : TaxesMsg

}
