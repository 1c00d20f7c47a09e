/*
 * Provides shared Compose helpers: short accessors for theme values, remembered and saveable
 * state, and a hook that reads app state through asState. It also offers one-shot and paging
 * message sending through send, debounced text state, navigation that logs and skips failures, a
 * nested-scroll block for horizontal drags, and a composition-bound coroutine launcher. The only
 * shared object is the private HorizontalScrollConsumer, which is used by the modifier extension.
 */
package common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import common.core.BaseMsg
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.asState
import app.send
import core.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

val C @Composable get() = MaterialTheme.colors
val T @Composable get() = MaterialTheme.typography
val SH @Composable get() = MaterialTheme.shapes
/**
 * Without JvmName, the getters of c and C would both compile to getC, so the lowercase aliases
 * need distinct JVM names.
 */
@get:JvmName("colors") val c @Composable get() = C
@get:JvmName("typography") val t @Composable get() = T
@get:JvmName("shapes") val sh @Composable get() = SH

@Composable
fun <T> mutable(value: T): MutableState<T> = remember {
    mutableStateOf(value)
}

@Composable
fun <T> mutableSaveable(value: T): MutableState<T> = rememberSaveable {
    mutableStateOf(value)
}

/**
 * Send a message to the store after the composable is created.
 * @param msg [BaseMsg] to send
 * */
@Composable
fun EffectSend(msg: BaseMsg) {
    // Keyed on Unit, so the message is sent once each time this enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { send(msg) }
}

/**
 * Extract the current value of type [A] from the app state.
 * */
@Composable
fun <A> ((AppState) -> A).value(): A {
    return asState().value
}

@Composable
@JvmName("valueOf")
fun <A> value(state: (AppState) -> A): A = state.value()

/**
 * Remembers a nav controller that logs the route of the current destination.
 * */
@Composable
fun rememberLogNavController(): NavHostController {
    val navController = rememberAnimatedNavController()
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    // This runs during composition and reads the back-stack state, so each change of destination
    // recomposes and logs the new route.
    currentBackStackEntry?.destination?.route?.logScreenEvent()
    return navController
}

@Composable
fun rememberSnackbarState(): SnackbarHostState = remember {
    SnackbarHostState()
}

@Composable
fun <T> debouncedState(
    initialValue: T,
    debounce: Long = 300,
    block: () -> T
): State<T> {
    // Emission starts at initialValue; snapshotFlow re-runs block when state it reads changes, and
    // debounce passes a value on only after the given milliseconds with no newer one.
    return produceState(initialValue) {
        snapshotFlow(block)
            .debounce(debounce)
            .collect {
                value = it
            }
    }
}

@Composable
fun searchDebouncedState(
    initialValue: String,
    debounce: Long = 300,
    minLength: Int = 1,
    block: () -> String
): State<String> {
    return produceState(initialValue) {
        snapshotFlow(block)
            .debounce(debounce)
            .collect {
                // The length check is strict. With minLength 1, "a" becomes "" and "ab" is kept.
                value = if (it.length > minLength) it else ""
            }
    }
}

/**
 * Function for avoiding [IllegalArgumentException] on navigate event
 * */
fun NavHostController.safeNavigate(
    route: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
) {
    // An IllegalArgumentException from navigate is logged, and that navigation does not happen.
    try {
        navigate(route, navOptions, navigatorExtras)
    } catch (e: IllegalArgumentException) {
        NavigationException(e).logToCrashlytics()
    }
}

fun LazyListScope.pagingItem(
    next: GrState<ErrorWithMsg, out BaseMsg>?,
    loading: @Composable LazyItemScope.() -> Unit,
    failure: @Composable LazyItemScope.(ErrorWithMsg) -> Unit,
) {
    when (next) {
        is Content -> item {
            // The lazy list composes this item when it is about to be shown, so the next page is
            // requested then; a new Content value relaunches the effect and sends again.
            LaunchedEffect(next) {
                send(next.value)
            }
        }
        is Failure -> item {
            failure(next.value)
        }
        is Loading -> item {
            loading()
        }
        // Null adds no item.
        null -> Unit
    }
}

private val HorizontalScrollConsumer = object : NestedScrollConnection {
    // Reporting the horizontal part as consumed before children scroll stops them from getting
    // horizontal drags or flings, while vertical movement still passes through.
    override fun onPreScroll(available: Offset, source: NestedScrollSource) =
        available.copy(y = 0f)

    override suspend fun onPreFling(available: Velocity) =
        available.copy(y = 0f)
}

fun Modifier.disabledHorizontalPointerInputScroll(disabled: Boolean): Modifier =
    when (disabled) {
        true -> nestedScroll(connection = HorizontalScrollConsumer)
        else -> this
    }

@Composable
fun rememberLaunch(): (suspend CoroutineScope.() -> Unit) -> Unit {
    val scope = rememberCoroutineScope()
    // Jobs run in a scope tied to this composition and are cancelled when it leaves.
    return { scope.launch { it() } }
}
