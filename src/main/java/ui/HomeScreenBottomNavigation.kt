/*
 * Lists the bottom navigation tabs of the home screen, pairing each with its screen, label and
 * outline and filled icons.
 */
package ui

import androidx.annotation.StringRes
import sk.tormefen.emp.app.R

enum class HomeScreenBottomNavigation(
	val screen: Screen,
	@StringRes val labelResId: Int,
	val icon: Int,
	val filledIcon: Int
) {
	Overview(Screen.Overview, R.string.tabbar_overview, R.drawable.ic_overview, R.drawable.ic_overview_filled),
	/**
	 * The entry name and its target screen differ here; navigation follows the screen value.
	 */
	Chat(Screen.Harmony, R.string.tabbar_chat, R.drawable.ic_chat, R.drawable.ic_chat_filled),
	Contacts(Screen.Contacts, R.string.tabbar_contacts, R.drawable.ic_contacts, R.drawable.ic_contacts_filled),
	Suggestion(Screen.Suggestions, R.string.tabbar_suggestions, R.drawable.ic_suggestions, R.drawable.ic_suggestions_filled),
	Others(Screen.Others, R.string.tabbar_others, R.drawable.ic_others, R.drawable.ic_others_filled)
}
