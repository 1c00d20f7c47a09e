/*
 * Action that asks the session to clear the harmony chats badge, and does so only when the user is
 * not an admin.
 */
package ui.chat

import app.send
import core.session.ClearBadgeType
import core.session.SessionMsg

class ClearHarmonyBadgeAction(
    private val isAdmin: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (isAdmin.not()) {
            send(SessionMsg.ClearBadge(ClearBadgeType.HARMONY_CHATS))
        }
    }
}
