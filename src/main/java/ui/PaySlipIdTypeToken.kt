/*
 * Gives Gson the full PaySlipId type for parsing it from JSON.
 */
package ui

import com.google.gson.reflect.TypeToken

import core.wallet.PaySlipId

internal class PaySlipIdTypeToken : TypeToken<PaySlipId>()
