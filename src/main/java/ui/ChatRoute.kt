/*
 * Renders the chat destination from navigation arguments. userName, userId, chatId and the JSON
 * chat message are all optional and each comes out null when absent. A chatId that is present is
 * sent as a SetChatId message. Then resetDeeplinkUri runs, and HarmonyScreenContent is built and
 * invoked inside SystemBarsColoredScreen.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.chat.AdminChatMessage
import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.core.chat.UserId
import common.EffectSend
import common.decodeUrl
import core.gson

internal class ChatRoute(
    private val context: Context,
    private val controller: NavHostController,
) {
    @Composable
    fun AnimatedVisibilityScope.invoke(backStackEntry: NavBackStackEntry) {
        val userName = backStackEntry.arguments?.nullString("userName")
        val userId = backStackEntry.arguments?.nullString("userId")
            ?.let { UserId(it) }
        // The chat message travels URL-encoded as JSON
        val chatMessage = backStackEntry.arguments?.nullString("chatMessage")
            ?.let { it.decodeUrl() }
            ?.let { gson.fromJson(it, AdminChatMessage::class.java) }
        val chatId = backStackEntry.arguments?.nullString("chatId")

        // SetChatId is sent only when the argument exists; a missing chatId sends nothing.
        if (chatId != null) {
            EffectSend(ChatMsg.SetChatId(ChatId(chatId)))
        }

        resetDeeplinkUri(context)

        SystemBarsColoredScreen(false) {
            // HarmonyScreenContent(...) yields a callable, and the trailing () invokes it within
            // this composable scope.
            HarmonyScreenContent(
                controller = controller,
                userName = userName,
                userId = userId,
                chatMessage = chatMessage,
            )()
        }
    }

}
