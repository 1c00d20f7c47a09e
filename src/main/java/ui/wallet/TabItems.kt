/*
 * Emits one Tab for each WalletTab value, in declaration order, marks as selected only the tab
 * equal to selectedTab, and titles each tab with TabTitleText.
 */
package ui.wallet

import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import common.core.rem

class TabItems(private val selectedTab: WalletTab, private val selectTabLocal: (WalletTab) -> Unit) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() = WalletTab.values().forEach { tabItem ->
        // rem binds the tab to the selection callback
        Tab(selected = selectedTab == tabItem, onClick = selectTabLocal.rem(tabItem), text = { TabTitleText(tabItem)() })
    }
}
