/*
 * Starts the application process: it seeds the shared app state from stored preferences, then
 * assigns the global send function, which queues each message onto a single state thread. On that
 * thread a message runs either its own action or the state reducer, each inside a coroutine.
 * Long-lived collectors on appState.flow write session, terms, taxes consent and seen surveys back
 * to storage, and close the socket once the session or harmony is gone. A retry loop keeps asking
 * for push token registration, and a process lifecycle observer connects the socket in the
 * foreground and disconnects it in the background.
 */
package app

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.contacts.defaultContactCategory
import app.core.contacts.normalizeContactCategories
import app.core.contacts.normalizeContacts
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import common.CoreCoroutineException
import common.FullMessageQueueException
import common.preferences
import common.isBitriseVariant
import common.isReleaseVariant
import common.log
import common.logToCrashlytics
import common.core.BaseMsg
import common.core.Content
import common.core.CoroutineMsg
import common.core.Dispatcher
import common.core.RunOnStateThread
import common.core.WorkerPool
import common.core.coroutine
import common.core.flow
import common.core.getContentOrNull
import common.core.update
import core.AppState
import core.encryptedPreferences
import core.loadContacts
import core.loadSeenSurveyIds
import core.loadSession
import core.loadTaxesConsentLocal
import core.loadTermsAgreedUserIds
import core.migrateSessionToESP
import core.removeSession
import core.saveSeenSurveyIds
import core.saveSession
import core.saveTaxesConsentLocal
import core.saveTermsAgreedUserIds
import core.session.SessionMsg
import core.update
import gr.addAndTrySelect
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        // Bitrise builds turn collection on at startup; release builds turn it on only once a
        // session is stored.
        if (isBitriseVariant()) enableDataCollecting()

        createNotificationChannel()

        // Runs before the state is seeded, so the session load in initialAppState happens after
        // this step.
        migrateSessionToESP()

        // The state must exist before send is assigned and before any collector below reads
        // appState.
        privateAppState.update { initialAppState() }

        // One thread with a 512-slot queue runs messages one at a time in order; with the thread
        // busy and 512 tasks waiting, the next execute throws RejectedExecutionException.
        val appStateThread = ThreadPoolExecutor(
                1, 1, 0L, TimeUnit.MILLISECONDS,
                ArrayBlockingQueue<Runnable>(512)
        )

        val workers = Executors.newCachedThreadPool()

        // Built once and reused as the base context for every message's coroutine, with
        // CoroutineMsg added per message.
        val processes = Dispatcher(appStateThread) + WorkerPool(workers)

        send = { msg: BaseMsg ->
            log(msg, "MSG")
            try {
                appStateThread.execute {

                    // Messages that carry their own action run it with themselves as the argument
                    // and skip the reducer below.
                    if (msg is RunOnStateThread)
                        coroutine(
                                context = processes + CoroutineMsg(msg),
                                block = { msg.action(msg) },
                                onFinish = { result ->
                                    log(result, msg.toString())
                                    result.exceptionOrNull()
                                            ?.apply { CoreCoroutineException(this, msg).logToCrashlytics() }
                                }

                        )
                    else {
                        // Every other message goes through the state reducer with the HTTP client,
                        // preferences, content resolver and file locations; the payslips folder is
                        // created on each message if it is missing.
                        coroutine(
                                context = processes + CoroutineMsg(msg),
                                block = {

                                    val paysliplFolder = File(filesDir, "payslips").apply { mkdir() }
                                    val userIdentityCacheFile = File(filesDir, "idCard.png")

                                    privateAppState.update(
                                            httpClient, msg,
                                            preferences = preferences,
                                            contentResolver = contentResolver,
                                            paySlipsFolder = paysliplFolder,
                                            idCardFile = userIdentityCacheFile
                                    )
                                },
                                onFinish = { result ->
                                    log(result, msg.toString())
                                    result.exceptionOrNull()
                                            ?.apply { CoreCoroutineException(this, msg).logToCrashlytics() }
                                }

                        )
                    }



                }
            } catch (e: RejectedExecutionException) {
                // The message is dropped and the overflow is only logged, so the sender gets no
                // error.
                FullMessageQueueException(e).logToCrashlytics()
            }
        }


        // Mirrors each distinct session value into encrypted storage, so a restart reloads the
        // last session.
        GlobalScope.launch {
            appState.flow.map { it.session }
                    .distinctUntilChanged()
                    .collect { contentOrSession ->
                        val session = contentOrSession.getContentOrNull()
                        if (session != null) {
                            encryptedPreferences.saveSession(session)

                            if (isReleaseVariant()) {
                                enableDataCollecting()
                            }
                        } else {
                            // Any session value without content deletes the stored session.
                            encryptedPreferences.removeSession()
                        }
                    }
        }

        // SESSION/SOCKET LISTENER
        GlobalScope.launch {
            // Pairs are compared together, so the socket is closed when either value becomes null,
            // not on every state change.
            appState.flow.map { it.run { Pair(session, harmony) } }
                    .distinctUntilChanged()
                    .collect { (session, harmony) ->
                        if (session == null || harmony == null) {
                            harmonySocket?.off()
                            harmonySocket?.disconnect()
                        }
                    }

        }
//HARMONY CANCELED ON LOGOUT


        GlobalScope.launch {
            // The preferences object is read once and reused for every write from this collector.
            val preferences = preferences

            appState.flow
                    .map { it.termsUserIds }
                    .distinctUntilChanged()
                    .collect { ids -> preferences.saveTermsAgreedUserIds(ids) }
        }

        GlobalScope.launch {
            val preferences = preferences
            appState.flow
                .map { it.taxesConsentSeen }
                .distinctUntilChanged()
                .collect { seen -> preferences.saveTaxesConsentLocal(seen) }
        }

        // Seen survey IDs are stored per profile, using the session read from the current state;
        // with no session the change is not saved.
        GlobalScope.launch {
            appState.flow
                    .map { it.seenSurveyIds }
                    .distinctUntilChanged()
                    .collect { ids ->
                        val state = appState.value()
                        (state.session.getContentOrNull())?.apply {
                            preferences.saveSeenSurveyIds(profile.id, ids)
                        }
                    }
        }

        // CHECK PUSH TOKEN REGISTERED

        GlobalScope.launch {
            // Checks before sending, so the first request goes out at once, and then every 300,000
            // ms (five minutes) until the session has an fcmSubscription.
            loop@ while (true) {
                val session = appState.value().session.getContentOrNull()
                if (session?.fcmSubscription != null) break@loop
                send(SessionMsg.RegisterPushToken())
                delay(300_000)
            }
        }

        // Connect the socket in the foreground, disconnect it in the background

        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {

            // Called when the process comes to the foreground; connects only if the socket exists
            // and is not already connected.
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)

                if (harmonySocket?.connected() != true) {
                    harmonySocket?.connect()
                }

            }

            // Called when the process goes to the background; disconnects only a connected socket.
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                if (harmonySocket?.connected() == true) {
                    harmonySocket?.disconnect()
                }
            }
        })

        // Sent once at startup, after send has been assigned.
        send(SessionMsg.CheckPushToken)

    }

    /**
     * Reads only from storage, so it can run before any message is handled.
     */
    private fun initialAppState(): AppState {
        val session = encryptedPreferences.loadSession()

        val storedContacts = preferences.loadContacts()

        // Contacts stay null when nothing was stored, otherwise they are normalized and wrapped in
        // Content.
        val contacts = storedContacts?.normalizeContacts()?.let(::Content)

        val contactCategories =
            storedContacts?.normalizeContactCategories() ?: emptyList()

        // The default category is passed as both the item to add and the one to select.
        val selectedContactCategories =
            contactCategories.addAndTrySelect(defaultContactCategory, defaultContactCategory)

        val termAgreedUserIds = preferences.loadTermsAgreedUserIds()
        val taxesConsentSeen = preferences.loadTaxesConsentLocal()

        // Seen survey IDs are keyed by the stored profile id; with no stored session the set
        // starts empty.
        val seenSurveyIds = session?.let(::Content)
            ?.getContentOrNull()
            ?.let { preferences.loadSeenSurveyIds(it.profile.id) }
            ?: emptySet()

        return AppState(
                contacts = contacts,
                session = session?.let(::Content),
                contactsCategories = selectedContactCategories,
                termsUserIds = termAgreedUserIds,
                taxesConsentSeen = taxesConsentSeen,
                seenSurveyIds = seenSurveyIds
        )
    }

    /**
     * Turns on both Crashlytics and Analytics collection; it is called at startup for Bitrise
     * builds and on each stored session in release builds.
     */
    fun enableDataCollecting() {
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)
        Firebase.analytics.setAnalyticsCollectionEnabled(true)
    }
}
