/*
 * Builds the app's navigation: NavigationGraph wraps an animated nav host in a Scaffold and shows
 * the bottom bar only for signed-in "home/" routes, and graphBuilder registers every destination
 * on the same controller. The start route and the admin and availability flags come from session
 * and taxes state read at composition time and are passed into the builder. payslipFlow and
 * rzdFlow steer callers into the wallet screens. navigateToWeb and navigateToApp leave the app for
 * a custom tab, another app or its store page. resetDeeplinkUri clears the hosting activity's
 * intent data.
 */
package ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.google.accompanist.navigation.animation.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.dialog
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import common.C
import common.logToCrashlytics
import common.rememberLogNavController
import common.safeNavigate
import common.value
import common.core.getContentOrNull
import common.core.isContent
import app.appState
import app.ui.common.KiaBottomNavigation
import core.S
import core.session
import core.taxes
import core.session.PinCode
import core.wallet.PaySlipId
import sk.tormefen.emp.app.R
import ui.wallet.WalletTab

/**
 * Scheme prefix that toDeeplinkUri puts in front of a path.
 */
private const val deeplinkUri = "example-employee://"

@Suppress("LongMethod", "ComplexMethod", "CyclomaticComplexMethod")
@Composable
fun NavigationGraph(deeplinkIntent: Intent?) {
    // One controller is shared by the bottom bar, the host and every destination built by
    // graphBuilder, so they all act on the same back stack.
    val navController = rememberLogNavController()
    val context = LocalContext.current
    // Read once per composition: the bottom bar flag, the admin flag and the start screen all
    // depend on this value.
    val session = S.session.value()

    // Observed as state, so a route change recomposes the Scaffold and re-evaluates the bottom
    // bar's visibility.
    val navBarVisibility = navController.currentBackStackEntryAsState()
    // Falls back to false while the taxes state has no content; only the Overview destination
    // receives it.
    val rzdAvailable = S.taxes.value().getContentOrNull()?.isConsentChangePossible ?: false
    // The `== true` turns a missing entry or route into false. For example, a route containing
    // "home/" shows the bar only while the session has content.
    val isBottomBarVisible by derivedStateOf { session.isContent && navBarVisibility.value?.destination?.route?.contains("home/") == true }
    // False whenever the session has no content, so signed-out users never get admin behaviour.
    val isAdminContent by derivedStateOf { session.getContentOrNull()?.isAdmin ?: false }

    Scaffold(
        bottomBar = {
            if (isBottomBarVisible) {
                val density = LocalDensity.current
                val insets = LocalWindowInsets.current
                // Navigation bar inset in pixels, converted to dp for the spacer below the bar.
                val bottomBarHeight = with(density) { insets.navigationBars.bottom.toDp() }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    KiaBottomNavigation(navController)
                    // Fills the area behind the system navigation bar with the same colour, so the
                    // bottom bar sits above it without a gap.
                    Box(
                        Modifier
                            .height(bottomBarHeight)
                            .fillMaxWidth()
                            .background(C.primary)
                    )
                }
            }
        },
        content = {
            val initialScreen = if (session.isContent) Screen.Overview.route else Screen.Login.route
            AnimatedNavHost(
                navController = navController, startDestination = initialScreen,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
                enterTransition = graphEnterTransition,
                exitTransition = graphExitTransition,
                builder = graphBuilder(rzdAvailable, navController, context, isAdminContent)
            )

            if (deeplinkIntent?.data != null) {
                // Handled on every composition of the content while the intent still carries data;
                // some destinations call resetDeeplinkUri, which clears data on the activity's own
                // intent.
                navController.handleDeepLink(deeplinkIntent)
            }
        }
    )
}

/**
 * Treats the literal text "null" as absent, because a string template over a null value produces
 * that text in a route.
 */
internal fun Bundle.nullString(key: String): String? = getString(key).let {
    if (it == "null") null else it
}

/**
 * Routes a payslip request. With an id and wallet consent, it opens the Pin screen when no PIN is
 * given, otherwise the detail screen. With an id but no consent, it opens the consent dialog.
 * Without an id, it opens the payslip list.
 */
internal fun NavHostController.payslipFlow(payslipId: PaySlipId?, pin: PinCode? = null) {
    // Consent counts only when both the session and its walletConsent hold content; any missing
    // level gives false.
    val hasConsent = appState.value().session.getContentOrNull()?.walletConsent.getContentOrNull() != null
    if (payslipId != null) {
        when {
            hasConsent -> {
                // Without a PIN yet, the Pin route asks for it and comes back here with it.
                safeNavigate(if (pin == null) Screen.Pin(payslipId) else Screen.PaySlipDetail(payslipId, pin))
            }

            else -> {
                safeNavigate(Screen.ConsentDialog(payslipId))
            }
        }
    } else {
        // No id means no specific payslip, so the plain list route is opened without a tab
        // argument.
        navigate(Screen.PaySlips.route)
    }
}

internal fun NavHostController.rzdFlow() {
    // Opens the payslip list built with the WalletTab.RZD tab.
    navigate(Screen.PaySlips(WalletTab.RZD))
}

/**
 * Does nothing when the context is not a FragmentActivity, because the safe cast then yields null.
 */
internal fun resetDeeplinkUri(context: Context) {
    (context as? FragmentActivity)?.intent?.data = null
}

@Suppress("SameParameterValue")
@Composable
internal fun SystemBarsColoredScreen(
    hasDarkIcons: Boolean,
    screen: @Composable () -> Unit
) {
    // Compose runs SideEffect after every successful composition, so the status bar is set to
    // transparent with the chosen icon shade each time this screen composes.
    val systemUiController = rememberSystemUiController()
    //side effect ensures that the effect is only executed on successful recomposition
    SideEffect {
        systemUiController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = hasDarkIcons
        )
    }

    // The screen is drawn in the same composition that registered the effect.
    screen()
}

fun Context.navigateToWeb(pageUrl: String) {
    // The custom tab hides the URL bar on scroll, shows the page title, turns sharing off and sets
    // toolbar and navigation bar colours for the dark scheme. A custom close icon is set only when
    // the drawable loads and converts to a bitmap.
    val customTabsIntent = CustomTabsIntent.Builder()
        .setUrlBarHidingEnabled(true)
        .setShowTitle(true)
        .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        .setColorSchemeParams(
            CustomTabsIntent.COLOR_SCHEME_DARK,
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(0xFF05141F.toInt())
                .setNavigationBarColor(0xFF05141F.toInt())
                .build()
        )
        .also { builder ->
            getDrawable(R.drawable.ic_chevron_left)?.toBitmap()?.let { builder.setCloseButtonIcon(it) }
        }.build()

    // With no activity able to handle the intent, launchUrl throws. Only a non-null message is
    // logged, and nothing opens.
    try {
        customTabsIntent.launchUrl(this, Uri.parse(pageUrl))
    } catch (e: ActivityNotFoundException) {
        e.message?.logToCrashlytics()
    }
}

fun Context.navigateToApp(packageName: String) {
    // getPackageInfo throws for a package that is not installed; runCatching turns any throw into
    // false.
    val isAppInstalled = runCatching {
        packageManager.getPackageInfo(packageName, 0)
        true
    }.getOrDefault(false)

    startActivity(
        if (isAppInstalled) {
            // Even an installed package can lack a launch intent, so the store page is the
            // fallback in both branches.
            packageManager.getLaunchIntentForPackage(packageName)
                ?: Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        }
    )
}

/**
 * For example, "news".toDeeplinkUri gives the scheme prefix followed by news.
 */
val String.toDeeplinkUri: String get() = "$deeplinkUri$this"

/**
 * Each transition lambda passes its AnimatedContentTransitionScope to a shared function, so every
 * destination animates the same way unless it sets its own transitions.
 */
internal val graphEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    { NavigationEnterTransition(this) }

internal val graphExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { NavigationExitTransition(this) }

/**
 * The app's destinations, each with its route, arguments and deep link from Screen and the
 * destination class that draws it.
 */
internal fun graphBuilder(
    rzdAvailable: Boolean,
    controller: NavHostController,
    context: Context,
    isAdmin: Boolean,
): NavGraphBuilder.() -> Unit = {
    // session
    composable(Screen.Login.route) { LoginDestination(controller, context)(this, it) }
    dialog(Screen.LogoutDialog.route) { LogoutDialogContent(controller)(it) }

    // pin
    composable(Screen.Pin.route, listOf(navArgument("id", NavArgumentNullable))) { PaySlipPinComposable(controller)(this, it) }
    composable(Screen.ChangePinCode.route) { ChangePinCodeDestination(controller)(this, it) }
    composable(Screen.ResetPin.route) { ResetPinDestination(controller)(this, it) }

    // overview
    composable(Screen.Overview.route) { NavigationGraphEntry(rzdAvailable, controller, context)(this, it) }
    composable(Screen.Canteen.route) { CanteenScreenRoute(controller)(this, it) }

    // news
    composable(Screen.News.route, deepLinks = listOf(navDeepLink(NewsDeeplinkPattern))) {
        // Each destination object is built with the controller and, where needed, the context,
        // then invoked with the animated scope and the back stack entry.
        NewsDestination(context, controller)(this, it)
    }
    composable(
        Screen.NewsDetail.route,
        arguments = listOf(navArgument("newsId") { type = NavType.StringType }),
        deepLinks = listOf(navDeepLink(DeepLinkNewsDetail)),
    ) { NewsDetailEntry(context, controller)(this, it) }
    composable(
        Screen.Gallery.route,
        arguments = listOf(navArgument("images") { type = NavType.StringType }, navArgument("index") { nullable = true }),
    ) { GalleryEntry(controller)(this, it) }

    // calendar
    composable(Screen.Calendar.route, deepLinks = listOf(navDeepLink(CalendarDeeplinkPattern))) {
        CalendarDestination(context, controller)(this, it)
    }

    // wallet
    composable(
        Screen.PaySlips.route,
        arguments = listOf(navArgument("tab", NavArgumentNullable)),
        deepLinks = listOf(navDeepLink(PaySlipsDeepLinkBuilder)),
    ) { PaySlipsComposable(context, controller)(this, it) }
    composable(Screen.PaySlipDetail.route, listOf(navArgument("pin", NavArgumentNullable))) {
        // The pin argument is nullable here, which matches payslipFlow passing a PIN only after
        // the Pin screen.
        with(PaySlipDetailDestination(controller)) { invoke(it) }
    }
    composable(Screen.BonusDetail.route) { with(BonusDetailDestination(controller)) { invoke(it) } }
    dialog(Screen.ConsentDialog.route, listOf(navArgument("id", NavArgumentNullable))) { ConsentDialogDestination(controller)(it) }

    // taxes
    composable(Screen.TaxesDetail.route, listOf(navArgument("pin", NavArgumentNullable))) {
        // Like payslip detail, this route accepts a missing pin.
        with(RzdDetailDestination(controller)) { invoke(it) }
    }

    // profile
    composable(Screen.Profile.route) { NavigationGraphComposable16(controller, context)(this, it) }
    composable(Screen.QrContacts.route) { NavigationGraphComposable17(controller)(this, it) }
    composable(Screen.IdCard.route) { NavigationGraphComposable18(controller)(this, it) }
    composable(Screen.Notifications.route) { NavigationGraphComposable19(controller)(this, it) }

    // chat
    val isAdminState = mutableStateOf(isAdmin)
    composable(Screen.Harmony.route, deepLinks = listOf(navDeepLink(NavigationGraphDeepLink2))) {
        // isAdminState is a new state holder each time graphBuilder runs, and it holds the isAdmin
        // value from that call. Harmony, ChatThread and Suggestions share this one instance.
        HarmonyEntry(context, isAdminState, controller)(this, it)
    }
    composable(Screen.AdminHarmonyChat.route, deepLinks = listOf(navDeepLink(AdminHarmonyChatDeeplink))) {
        // ChatRoute defines invoke as an extension on the animated scope, so it is called through
        // with rather than with the scope passed as an argument.
        with(ChatRoute(context, controller)) { invoke(it) }
    }
    composable(Screen.ChatThread.route, deepLinks = listOf(navDeepLink(ChatThreadDeepLink))) {
        ChatThreadDestination(context, isAdminState, controller)(this, it)
    }

    // suggestions
    composable(
        Screen.Suggestions.route,
        listOf(navArgument("tab", DefaultAllArgument)),
        listOf(navDeepLink(SuggestionsDeepLink)),
    ) { SuggestionTabDestination(context, isAdminState, controller)(this, it) }
    composable(Screen.SuggestionDetail.route, deepLinks = listOf(navDeepLink(SuggestionDetailDeepLink))) {
        // The detail route gets only the context and controller; the admin state is not passed
        // here.
        SuggestionDetailRoute(context, controller)(this, it)
    }
    composable(Screen.SuggestionNew.route) { SuggestionNewRoute(controller)(this, it) }
    dialog(Screen.SuggestionDiscardDialog.route) { SuggestionDiscardDestination(controller)(it) }

    // others, benefits, faq, links
    composable(Screen.Others.route) { OthersRouteContent(controller, context)(this, it) }
    composable(Screen.BenefitCategories.route, deepLinks = listOf(navDeepLink(DeepLinkBenefitCategories))) {
        // Same call as the other destinations, written with an explicit invoke.
        BenefitCategoriesRoute(context, controller).invoke(this, it)
    }
    composable(Screen.Benefits.route) { BenefitsRoute(controller).invoke(this, it) }
    composable(Screen.BenefitDetail.route, deepLinks = listOf(navDeepLink(BenefitDetailDeepLink))) {
        BenefitDetailRoute(context, controller).invoke(this, it)
    }
    composable(Screen.FaqCategories.route) { FaqCategoriesDestination(controller)(this, it) }
    composable(Screen.Faqs.route) { with(FaqCategoryRoute(controller)) { invoke(it) } }
    composable(Screen.FaqDetail.route) { with(FaqDetailRoute(controller)) { invoke(it) } }
    composable(Screen.ImportantLinks.route) { ImportantLinksDestination(context, controller)(this, it) }

    // discounts, vacancies
    composable(Screen.Discounts.route, deepLinks = listOf(navDeepLink(DiscountsDeepLink))) {
        // Clears the activity's intent data before drawing, then draws with light status bar icons
        // because hasDarkIcons is false.
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(false) { DiscountsScreenContent(controller).invoke() }
    }
    composable(Screen.DiscountDetail.route, deepLinks = listOf(navDeepLink(DiscountDetailDeeplink))) {
        // Reachable by deep link as well as from the Discounts list.
        DiscountDetailScreenRoute(context, controller)(this, it)
    }
    composable(Screen.Vacancies.route, deepLinks = listOf(navDeepLink(VacanciesDeeplink))) {
        VacanciesScreenRoute(context, controller)(this, it)
    }
    composable(Screen.VacancyDetail.route, deepLinks = listOf(navDeepLink(VacancyDetailDeeplink))) {
        VacancyDetailDestination(context, controller)(this, it)
    }

    // contacts, photo albums, surveys
    composable(Screen.Contacts.route) { ContactsRoute(controller)(this, it) }
    composable(Screen.ContactDetail.route) { ContactDetailDestination(controller)(this, it) }
    composable(Screen.PhotoAlbums.route, deepLinks = listOf(navDeepLink(PhotoAlbumsDeeplink))) {
        PhotoAlbumsRoute(context, controller)(this, it)
    }
    composable(Screen.PhotoAlbumDetail.route, deepLinks = listOf(navDeepLink(PhotoAlbumDetailDeeplink))) {
        PhotoAlbumDetailRoute(context, controller)(this, it)
    }
    composable(Screen.PhotoalbumGallery.route) { PhotoAlbumGalleryRoute(controller)(this, it) }
    composable(Screen.Surveys.route, deepLinks = listOf(navDeepLink(SurveysDeepLink))) {
        // The Surveys deep link is handled by ResetDeeplinkScreen with the context and controller.
        ResetDeeplinkScreen(context, controller)(this, it)
    }

    // audio
    composable(Screen.Audio.route, deepLinks = listOf(navDeepLink(AudioDeepLink))) {
        // Invoked inside with, like ChatRoute, because its invoke runs on the animated scope.
        with(AudioRoute(context, controller)) { invoke(it) }
    }
}
