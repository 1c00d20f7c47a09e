/*
 * Turns the amount and percentage fields of a JSON object into a Bonus of formatted strings.
 */
package core.wallet

import common.core.Json
import common.core.get
import common.core.getDouble

internal object BonusParser : (Json) -> Bonus {
  override fun invoke(json: Json) = Bonus(
    amount = json["amount"].getDouble().getMoney(),
    percentage = json["percentage"].getDouble().getPercentage()
  )
}
