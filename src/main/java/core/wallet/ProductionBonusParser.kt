/*
 * Turns the amount and quarter fields of a JSON object into a ProductionBonus with a formatted
 * euro amount.
 */
package core.wallet

import common.core.Json
import common.core.get
import common.core.getDouble
import common.core.getInt

internal object ProductionBonusParser : (Json) -> ProductionBonus {
  override fun invoke(json: Json) = ProductionBonus(
    amount = json["amount"].getDouble().getMoney(),
    quarter = json["quarter"].getInt()
  )
}
