/*
 * Checks the wallet's payslip loading against the stub server, for a wrong PIN and for the
 * formatting of amounts. It also calls the formatting helpers directly on plain numbers.
 */
package core.wallet

import app.appState
import app.send
import common.core.Content
import common.core.Failure
import core.session.PinCode
import java.time.Month
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import testing.Users

/** The wallet's reducer against the stand-in server: the PIN check and how amounts read. */
class WalletTest : AppTest() {
    @Test
    fun aWrongPinIsRefused() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        send(WalletMsg.GetPayslips(PinCode("000000")))
        waitForState { it.paySlips is Failure }
        assertTrue((appState.value().paySlips as Failure).value.isWrongPin)
    }

    @Test
    fun amountsAreFormattedAndMissingOnesReadNA() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        // With the user's own PIN the payslips load as Content.
        send(WalletMsg.GetPayslips(PinCode(Users.PIN)))
        waitForState { it.paySlips is Content }
        val slips = (appState.value().paySlips as Content).value.data.associateBy { it.id }
        // Money uses a space as thousands separator, two decimals and a trailing euro sign.
        // Missing values read N/A, as the next two lines show.
        assertEquals(PaySlip(PaySlipId(2024, Month.DECEMBER), "1 733.92 €", "2 342.50 €", "6.5 %"), slips[PaySlipId(2024, Month.DECEMBER)])
        assertEquals("N/A", slips[PaySlipId(2024, Month.NOVEMBER)]?.bonus)
        assertEquals("N/A", slips[PaySlipId(2024, Month.JULY)]?.net)
        // A whole percentage is shown without decimals.
        assertEquals("100 %", 100.0.getPercentage())
        assertEquals("0.50 €", 0.5.getMoney())
    }
}
