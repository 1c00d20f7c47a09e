/*
 * Turns a chosen bonus type into a Screen.BonusDetail route and navigates there through
 * safeNavigate.
 */
package ui

import androidx.navigation.NavHostController

import common.safeNavigate

import ui.wallet.BonusType

internal class OpenBonusDetailAction(
  private val controller: NavHostController,
) : (BonusType) -> Unit {
  override fun invoke(bonusType: BonusType) {
    controller.safeNavigate(route = Screen.BonusDetail(bonusType))
  }
}
