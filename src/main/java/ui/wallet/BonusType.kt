/*
 * Lists three wallet bonus kinds, each carrying a string resource for its title.
 */
package ui.wallet

import androidx.annotation.StringRes
import sk.tormefen.emp.app.R

enum class BonusType(@StringRes val titleRes: Int) {
    Bonus13(R.string.wallet_13_salary),
    Bonus14(R.string.wallet_14_salary),
    Production(R.string.wallet_production_bonus)
}
