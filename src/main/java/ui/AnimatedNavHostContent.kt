/*
 * Builds the app's whole navigation graph. A single call of invoke registers every screen route
 * with the animated composable and every overlay with dialog, and wires each one to callbacks that
 * drive the shared NavHostController. Screens hold no navigation logic of their own: they get
 * lambdas that push a route, pop or go up, and three of them also receive the controller itself.
 * Typed values travel in one of two ways. Some are route arguments, parsed here from the back
 * stack entry. Others go through SavedStateHandle: the sender writes onto its own entry before
 * navigating, and the next screen finds them on its previous entry. Many routes also accept deep
 * links whose URI patterns come from AppConfig, and two callbacks hand off to other apps by
 * calling startActivity on the Context.
 */
package ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.google.accompanist.navigation.animation.composable
import androidx.navigation.compose.dialog

// Регистрирует все маршруты приложения (экраны и диалоги) в графе AnimatedNavHost.
internal class AnimatedNavHostContent(
    private val rzdAvailable: Boolean,
    private val controller: NavHostController,
    private val context: Context,
    private val isAdminState: State<Boolean>,
) : Function1<NavGraphBuilder, Unit> {
    /**
     * Implementing Function1<NavGraphBuilder, Unit> lets an instance be passed where a
     * NavGraphBuilder.() -> Unit builder is expected. run makes the builder the receiver, so
     * composable and dialog resolve as its extensions. The constructor values are captured by the
     * lambdas below. They are read when a screen composes or a callback fires, not when routes are
     * registered.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) = navGraphBuilder.run {
        // Overview is the hub. Most of its callbacks push a new entry on top, so back returns
        // here. The initial tab comes from consumeRzdTabSelection on this entry, and the bottom
        // bar gets the controller itself.
        composable(route = Screen.Overview.route) { backStackEntry ->
            OverviewScreen(
                rzdAvailable = rzdAvailable,
                initialTabIndex = backStackEntry.consumeRzdTabSelection(),
                onLogout = { controller.navigate(Screen.Login.route) },
                onOpenCalendar = { controller.navigate(Screen.Calendar.route) },
                onOpenGallery = { controller.navigate(Screen.Gallery.route) },
                onOpenImportantLinks = { controller.navigate(Screen.ImportantLinks.route) },
                onOpenPaySlips = { controller.navigate(Screen.PaySlips.route) },
                onOpenNews = { controller.navigate(Screen.News.route) },
                onBenefitClick = { id -> controller.navigate(Screen.BenefitDetail.createRoute(id)) },
                onOpenBenefits = { controller.navigate(Screen.BenefitCategories.route) },
                onOpenDiscounts = { controller.navigate(Screen.Discounts.route) },
                onOpenVacancies = { controller.navigate(Screen.Vacancies.route) },
                onEmployeeClick = { tabNumber ->
                    controller.navigate(Screen.ContactDetail.createRoute(tabNumber))
                },
                onOpenHarmony = { controller.navigate(Screen.Harmony.route) },
                onNewsClick = { slug ->
                    controller.navigate(Screen.NewsDetail.createRoute(slug))
                },
                onIdCardClick = { controller.navigate(Screen.IdCard.route) },
                onLogoutClick = { controller.navigate(Screen.LogoutDialog.route) },
                onOpenQrContacts = {
                    controller.navigate(Screen.QrContacts.route) {
                        // launchSingleTop stops a second QrContacts entry from stacking when one
                        // is already on top, for example after a double tap.
                        launchSingleTop = true
                    }
                },
                onSetPinClick = { controller.navigate(Screen.Pin.createRoute()) },
                onOpenNotifications = { controller.navigate(Screen.Notifications.route) },
                bottomNavController = controller,
            )
        }
        // Reachable both from Overview's callback and from a deep link matching
        // AppConfig.DEEPLINK_HARMONY_URI; either way, the same content runs.
        composable(
            route = Screen.Harmony.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_HARMONY_URI }),
        ) {
            // isAdminState.value is read during composition, so a change to that State recomposes
            // this screen with the new flag. Each tapped chat pushes a ChatThread entry built from
            // chat.id.
            HarmonyScreen(
                onChatClicked = { chat ->
                    controller.navigate(Screen.ChatThread.createRoute(chat.id))
                },
                isAdmin = isAdminState.value,
            )
        }
        // The chat id is read as a string and narrowed to an optional Long. For example, "42"
        // gives 42L, while an empty string, "abc", a missing key or a missing bundle all give
        // null.
        composable(
            route = Screen.AdminHarmonyChat.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_ADMIN_HARMONY_URI }),
        ) { backStackEntry ->
            AdminHarmonyScreen(
                initialPendingChatId = backStackEntry
                    .arguments
                    ?.getString(Screen.AdminHarmonyChat.ARG_CHAT_ID)
                    ?.takeIf { it.isNotEmpty() }
                    ?.toLongOrNull(),
            )
        }
        composable(route = Screen.Others.route) {
            // Login and ImportantLinks are plain pushes. Contacts opens single-top, so repeated
            // taps while it is on top add no copies.
            OthersScreen(
                onOpenLogin = { controller.navigate(Screen.Login.route) },
                onOpenImportantLinks = { controller.navigate(Screen.ImportantLinks.route) },
                onOpenFaq = { controller.navigate(Screen.FaqCategories.route) },
                onOpenContacts = {
                    controller.navigate(Screen.Contacts.route) {
                        launchSingleTop = true
                    }
                },
            )
        }
        composable(route = Screen.Contacts.route) {
            // Contact details open through ContactDetail.createRoute, the same route that Overview
            // and QrContacts use. A back stack can therefore hold details reached from several
            // lists.
            ContactsScreen(
                onEmployeeClick = { employeeId ->
                    controller.navigate(Screen.ContactDetail.createRoute(employeeId))
                },
            )
        }
        // The tab argument is declared with a default. A bare route, or a deep link without a tab,
        // therefore still yields a string here.
        composable(
            route = Screen.Suggestions.route,
            arguments = listOf(
                navArgument("tab") {
                    type = NavType.StringType
                    // TAB_MY applies whenever neither the caller nor the deep link supplies a tab.
                    defaultValue = Screen.Suggestions.TAB_MY
                },
            ),
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_SUGGESTIONS_URI }),
        ) { backStackEntry ->
            val initialTabKey = backStackEntry.arguments?.getString("tab")
            // Only TAB_ALL selects index 1. TAB_MY, the default, null and any unknown key all
            // select index 0.
            SuggestionFeedScreen(
                initialTabIndex = if (initialTabKey == Screen.Suggestions.TAB_ALL) 1 else 0,
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onSuggestionClick = { id ->
                    controller.navigate(Screen.SuggestionDetail.createRoute(id))
                },
                onAddClick = { controller.navigate(Screen.SuggestionNew.route) },
            )
        }
        composable(route = Screen.Login.route) {
            LoginScreen(
                onLoginSuccess = {
                    controller.navigate(Screen.Overview.route) {
                        // On success, Overview is pushed and the stack is popped up to and
                        // including Others. When Others is on the stack, this removes Others and
                        // everything above it, Login included, so back from Overview doesn't
                        // return to the login form.
                        popUpTo(Screen.Others.route) { inclusive = true }
                    }
                },
                onBackClick = { controller.navigateUp() },
            )
        }
        composable(
            route = Screen.Calendar.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_CALENDAR_URI }),
        ) {
            // Calendar takes no callbacks; it is opened from Overview or by the calendar deep
            // link.
            CalendarScreen()
        }
        composable(
            route = Screen.News.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_NEWS_URI }),
        ) {
            // Each tapped item pushes a NewsDetail entry, built from its identifier by
            // NewsDetail.createRoute.
            NewsScreen(
                onOpenNews = { newsIri ->
                    controller.navigate(Screen.NewsDetail.createRoute(newsIri))
                },
            )
        }
        composable(route = Screen.Profile.route) {
            // Login is pushed on top of the profile. Back goes up one entry, and nothing is
            // returned to the caller.
            ProfileScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onBackClick = { controller.navigateUp() },
            )
        }
        composable(route = Screen.QrContacts.route) {
            // Employees picked here open ContactDetail above the QR screen, so back returns to the
            // list.
            QrContactsScreen(
                onBackClick = { controller.navigateUp() },
                onEmployeeClick = { employeeId ->
                    controller.navigate(Screen.ContactDetail.createRoute(employeeId))
                },
            )
        }
        composable(route = Screen.IdCard.route) {
            // The card only needs a way out; closing goes up one entry.
            IdCardScreen(onClose = { controller.navigateUp() })
        }
        composable(route = Screen.Notifications.route) {
            NotificationsScreen(
                onBack = { controller.navigateUp() },
            )
        }
        // The id argument has a default, which makes it optional. This lets Overview's
        // Screen.Pin.createRoute() call, made with no arguments, still build a route for this
        // destination.
        composable(
            route = Screen.Pin.route,
            arguments = listOf(
                navArgument("id") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) {
            // Success and back leave the PIN screen the same way. Forgetting the PIN pushes
            // ResetPin on top of it instead.
            PinScreen(
                onSuccess = { controller.navigateUp() },
                onBackClick = { controller.navigateUp() },
                onForgotPin = { controller.navigate(Screen.ResetPin.route) },
            )
        }
        composable(
            route = Screen.PaySlips.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_PAYSLIPS_URI }),
        ) {
            // openPayslip writes four values into the SavedStateHandle of the current entry,
            // PaySlips, and PaySlipDetail can then read them from its previous entry. The fifth
            // lambda parameter is ignored. The writes must come before navigate, because
            // afterwards currentBackStackEntry would already be the new PaySlipDetail entry.
            PaySlipsScreen(
                onBack = { controller.navigateUp() },
                openPayslip = { date, grossAmount, netAmount, jobTitle, _ ->
                    controller.currentBackStackEntry
                        ?.savedStateHandle?.set("payslip_date", date)
                    controller.currentBackStackEntry
                        ?.savedStateHandle?.set("payslip_gross_amount", grossAmount)
                    controller.currentBackStackEntry
                        ?.savedStateHandle?.set("payslip_net_amount", netAmount)
                    controller.currentBackStackEntry
                        ?.savedStateHandle?.set("payslip_job_title", jobTitle)
                    controller.navigate(Screen.PaySlipDetail.route)
                },
            )
        }
        composable(route = Screen.PaySlipDetail.route) {
            // This captures the savedStateHandle of this PaySlipDetail entry once, at
            // composition. The taxes and bonus values are therefore written onto PaySlipDetail,
            // which the next screen sees as its previous entry.
            val prefs = it.savedStateHandle
            // Each callback writes to prefs first and navigates second, so the values are in place
            // before TaxesDetail or BonusDetail composes. openTaxes stores only detail_id, while
            // openBonus stores seven bonus_ values, the deductions as a JSON string.
            PaySlipDetailScreen(
                onBack = { controller.navigateUp() },
                openTaxes = { id ->
                    prefs?.set("detail_id", id)
                    controller.navigate(Screen.TaxesDetail.route)
                },
                openBonus = { date, net, days, job, gross, id, deductions ->
                    prefs?.set("bonus_date", date)
                    prefs?.set("bonus_net", net)
                    prefs?.set("bonus_days", days)
                    prefs?.set("bonus_job", job)
                    prefs?.set("bonus_gross", gross)
                    prefs?.set("bonus_id", id)
                    prefs?.set("bonus_deductions_json", deductions)
                    controller.navigate(Screen.BonusDetail.route)
                },
            )
        }
        composable(route = Screen.TaxesDetail.route) {
            // Same scheme as PaySlipDetail: the values go onto this TaxesDetail entry. Opening
            // TaxesDetail from here pushes another instance on top.
            val prefs = it.savedStateHandle
            // The keys match those of PaySlipDetail, so the next screen reads the same names
            // whichever of the two screens sits below it. A nested TaxesDetail writes to its own
            // entry's handle and leaves its parent's values untouched.
            TaxesDetailScreen(
                onBack = { controller.navigateUp() },
                openTaxes = { id ->
                    prefs?.set("detail_id", id)
                    controller.navigate(Screen.TaxesDetail.route)
                },
                openBonus = { date, net, days, job, gross, id, deductions ->
                    prefs?.set("bonus_date", date)
                    prefs?.set("bonus_net", net)
                    prefs?.set("bonus_days", days)
                    prefs?.set("bonus_job", job)
                    prefs?.set("bonus_gross", gross)
                    prefs?.set("bonus_id", id)
                    prefs?.set("bonus_deductions_json", deductions)
                    controller.navigate(Screen.BonusDetail.route)
                },
            )
        }
        composable(route = Screen.BonusDetail.route) {
            // Unlike the two screens above, openTaxes looks up currentBackStackEntry at click
            // time. While BonusDetail is on top, that is this entry, so TaxesDetail again finds
            // detail_id on its previous entry.
            BonusDetailScreen(
                onBack = { controller.navigateUp() },
                openTaxes = { id ->
                    controller.currentBackStackEntry?.savedStateHandle?.set("detail_id", id)
                    controller.navigate(Screen.TaxesDetail.route)
                },
            )
        }
        // Registered as a dialog, so the entry below stays visible behind it. The id argument has
        // a default, so the route can be built with or without an id.
        dialog(
            route = Screen.ConsentDialog.route,
            arguments = listOf(
                navArgument("id") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) {
            // The content is just a full-size scrim, BgApp at 60 percent alpha, and a tap anywhere
            // pops this dialog entry. indication = null removes the ripple, and the remembered
            // interaction source survives recomposition.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BgApp.copy(alpha = 0.6f))
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                    ) { controller.popBackStack() },
            )
        }
        dialog(route = Screen.LogoutDialog.route) {
            // Confirm pops the dialog first, then pushes Login while clearing the stack up to and
            // including Overview, so back from Login cannot reach the signed-in hub.
            LogoutDialog(
                onDismiss = { controller.popBackStack() },
                onConfirm = {
                    controller.popBackStack()
                    controller.navigate(Screen.Login.route) {
                        popUpTo(Screen.Overview.route) { inclusive = true }
                        // launchSingleTop stops a second Login entry from stacking when Login is
                        // already on top.
                        launchSingleTop = true
                    }
                },
            )
        }
        composable(
            route = Screen.NewsDetail.route,
            deepLinks = listOf(
                navDeepLink { uriPattern = AppConfig.DEEPLINK_NEWS_DETAIL_URI },
            ),
        ) {
            // Related news pushes another NewsDetail on top, so back walks through each visited
            // article in turn.
            NewsDetailScreen(
                onBackClick = { controller.navigateUp() },
                onNewsClick = { slug ->
                    controller.navigate(Screen.NewsDetail.createRoute(slug))
                },
            )
        }
        composable(route = Screen.Gallery.route) {
            // Gallery offers only login and back; both are plain pushes or ups.
            GalleryScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onBackClick = { controller.navigateUp() },
            )
        }
        // Here the result of consumeRzdTabSelection is passed as badgeRefreshKey, not as the tab
        // index it is on Overview.
        composable(
            route = Screen.BenefitCategories.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_BENEFITS_URI }),
        ) { backStackEntry ->
            BenefitCategoriesScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onCategorySelected = { categoryId ->
                    controller.navigate(Screen.Benefits.createRoute(categoryId))
                },
                onDiscountsClick = {
                    controller.navigate(Screen.Discounts.route) {
                        // Single-top only prevents a duplicate when Discounts is already the top
                        // entry.
                        launchSingleTop = true
                    }
                },
                badgeRefreshKey = backStackEntry.consumeRzdTabSelection(),
            )
        }
        composable(route = Screen.Benefits.route) {
            BenefitsScreen(
                onBackClick = { controller.navigateUp() },
                onDiscountsClick = {
                    controller.navigate(Screen.Discounts.route) {
                        // Opening Discounts from a category list pops back to Overview and keeps
                        // it. saveState stores the state of the popped entries, and restoreState
                        // brings back any state saved earlier for Discounts. launchSingleTop
                        // avoids a duplicate when Discounts is already on top.
                        popUpTo(Screen.Overview.route) {
                            inclusive = false
                            saveState = true
                        }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                onBenefitClick = { benefitId ->
                    controller.navigate(Screen.BenefitDetail.createRoute(benefitId))
                },
            )
        }
        // Reached from Overview, from the Benefits list or by deep link. The result of
        // consumeRzdTabSelection goes in as previousTabKey.
        composable(
            route = Screen.BenefitDetail.route,
            deepLinks = listOf(
                navDeepLink { uriPattern = AppConfig.DEEPLINK_BENEFITS_DETAIL_URI },
            ),
        ) { backStackEntry ->
            BenefitDetailScreen(
                onBackClick = { controller.navigateUp() },
                previousTabKey = backStackEntry.consumeRzdTabSelection(),
            )
        }
        // Discounts and BenefitCategories link to each other with launchSingleTop. That flag only
        // checks the top entry, so switching back and forth still stacks alternating entries.
        composable(
            route = Screen.Discounts.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_DISCOUNTS_URI }),
        ) { backStackEntry ->
            DiscountsScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onDiscountClick = { discountId ->
                    controller.navigate(Screen.DiscountDetail.createRoute(discountId))
                },
                onBenefitsClick = {
                    controller.navigate(Screen.BenefitCategories.route) {
                        launchSingleTop = true
                    }
                },
                previousTabKey = backStackEntry.consumeRzdTabSelection(),
                onBackClick = { controller.navigateUp() },
            )
        }
        // Same previousTabKey handling as Discounts. Back goes up one entry.
        composable(
            route = Screen.DiscountDetail.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_DISCOUNTS_DETAIL_URI }),
        ) { backStackEntry ->
            DiscountDetailScreen(
                onBackClick = { controller.navigateUp() },
                previousTabKey = backStackEntry.consumeRzdTabSelection(),
            )
        }
        composable(route = Screen.Canteen.route) {
            // Login is pushed on top, and back goes up one entry.
            CanteenScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onBackClick = { controller.navigateUp() },
            )
        }
        composable(
            route = Screen.Vacancies.route,
            deepLinks = listOf(
                navDeepLink { uriPattern = AppConfig.DEEPLINK_VACANCIES_URI },
            ),
        ) {
            // Each vacancy pushes a VacancyDetail entry built from its id by createRoute.
            VacanciesScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onVacancyClick = { vacancyId ->
                    controller.navigate(Screen.VacancyDetail.createRoute(vacancyId))
                },
                onBackClick = { controller.navigateUp() },
            )
        }
        composable(
            route = Screen.VacancyDetail.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_VACANCIES_DETAIL_URI }),
        ) {
            VacancyDetailScreen(
                onBackClick = { controller.navigateUp() },
                openEmail = { email ->
                    try {
                        // The address is placed in a mailto URI for ACTION_SENDTO, which only apps
                        // that handle mailto respond to. When no such app exists, startActivity
                        // throws ActivityNotFoundException and the tap does nothing.
                        context.startActivity(
                            Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:$email")),
                        )
                    } catch (_: ActivityNotFoundException) {
                        // no mail app available
                    }
                },
            )
        }
        // tabNumber is read as a string and passed on unparsed; it is null when the bundle or the
        // key is absent.
        composable(route = Screen.ContactDetail.route) { backStackEntry ->
            val tabNumber = backStackEntry.arguments?.getString("tabNumber")
            ContactDetailScreen(
                onBackClick = { controller.navigateUp() },
                tabNumber = tabNumber,
            )
        }
        composable(route = Screen.ImportantLinks.route) {
            ImportantLinksScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onAttachmentClick = { url ->
                    try {
                        // Any exception from parsing the URL or starting the view intent is
                        // swallowed. This covers a URL no app can open as well as other launch
                        // failures, and the user sees no message either way.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)),
                        )
                    } catch (_: Exception) {
                        // ignore invalid URL
                    }
                },
            )
        }
        composable(route = Screen.FaqCategories.route) {
            // Each category pushes a Faqs entry built from its id by createRoute.
            FaqCategoriesScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onCategorySelected = { categoryId ->
                    controller.navigate(Screen.Faqs.createRoute(categoryId))
                },
            )
        }
        // A missing or non-numeric categoryId falls back to 0L. For example, "12" gives 12L, while
        // "x" or null gives 0L.
        composable(route = Screen.Faqs.route) { backStackEntry ->
            val categoryId = backStackEntry.arguments?.getString("categoryId")?.toLongOrNull()
                ?: 0L
            FaqsScreen(
                onBackClick = { controller.navigateUp() },
                onQuestionClick = { questionId ->
                    controller.navigate(Screen.FaqDetail.createRoute(questionId))
                },
                categoryId = categoryId,
            )
        }
        // Parses questionId the same way as Faqs. A related question pushes another FaqDetail, so
        // back steps through each question opened.
        composable(route = Screen.FaqDetail.route) { backStackEntry ->
            val questionId = backStackEntry.arguments?.getString("questionId")?.toLongOrNull()
                ?: 0L
            FaqDetailScreen(
                onBackClick = { controller.navigateUp() },
                onQuestionClick = { anotherId ->
                    controller.navigate(Screen.FaqDetail.createRoute(anotherId))
                },
                questionId = questionId,
            )
        }
        composable(
            route = Screen.Audio.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_AUDIO_URI }),
        ) {
            // Reached by the audio deep link or by a route push; login is pushed on top.
            AudioScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onBackClick = { controller.navigateUp() },
            )
        }
        composable(
            route = Screen.Surveys.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_SURVEYS_URI }),
        ) {
            // Back goes up one entry, and login is pushed on top.
            SurveysScreen(
                onBackClick = { controller.navigateUp() },
                onLoginClick = { controller.navigate(Screen.Login.route) },
            )
        }
        composable(
            route = Screen.PhotoAlbums.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_PHOTO_ALBUMS_URI }),
        ) {
            // Each album pushes a PhotoAlbumDetail entry built from its id by createRoute.
            PhotoAlbumsScreen(
                onLoginClick = { controller.navigate(Screen.Login.route) },
                onBackClick = { controller.navigateUp() },
                onAlbumClick = { albumId ->
                    controller.navigate(Screen.PhotoAlbumDetail.createRoute(albumId))
                },
            )
        }
        // Besides its callbacks, the screen gets the controller and its own back stack entry.
        // onGalleryClick stores the photo list and start index on this entry, then pushes
        // PhotoalbumGallery, which reads them from its previous entry.
        composable(
            route = Screen.PhotoAlbumDetail.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_PHOTO_ALBUM_DETAIL_URI }),
        ) { backStackEntry ->
            PhotoalbumDetailScreen(
                navController = controller,
                onBackClick = { controller.navigateUp() },
                onGalleryClick = { photos, startIndex ->
                    controller.currentBackStackEntry?.savedStateHandle?.apply {
                        set(PhotoalbumCarouselFullscreen.KEY_PHOTOS, photos)
                        set(PhotoalbumCarouselFullscreen.KEY_START_INDEX, startIndex)
                    }
                    controller.navigate(Screen.PhotoalbumGallery.route)
                },
                backStackEntry = backStackEntry,
            )
        }
        composable(route = Screen.PhotoalbumGallery.route) {
            // A missing key or a missing previous entry yields an empty list, never null, and the
            // first photo.
            val photos = controller.previousBackStackEntry?.savedStateHandle
                ?.get<List<String>>(PhotoalbumCarouselFullscreen.KEY_PHOTOS)
                .orEmpty()
            // The index falls back to 0 when the key or the previous entry is missing. It is
            // passed on as stored, with no range check here.
            val startIndex = controller.previousBackStackEntry?.savedStateHandle
                ?.get<Int>(PhotoalbumCarouselFullscreen.KEY_START_INDEX) ?: 0
            // Looked up once, at composition. The reads above go through previousBackStackEntry
            // instead.
            val savedStateHandle = controller.currentBackStackEntry?.savedStateHandle
            // onOpenPhoto writes the new list and index to that handle and pushes another gallery
            // instance, which reads them as its previous entry. Dismissing pops one instance at a
            // time.
            PhotoalbumCarouselFullscreen(
                photoUrls = photos,
                startIndex = startIndex,
                onDismiss = { controller.popBackStack() },
                onOpenPhoto = { urls, index ->
                    savedStateHandle?.apply {
                        set(PhotoalbumCarouselFullscreen.KEY_PHOTOS, urls)
                        set(PhotoalbumCarouselFullscreen.KEY_START_INDEX, index)
                    }
                    controller.navigate(Screen.PhotoalbumGallery.route)
                },
            )
        }
        composable(
            route = Screen.SuggestionDetail.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_SUGGESTIONS_DETAIL_URI }),
        ) {
            // Editing reuses SuggestionNew, with the id added by createRoute(id), while the feed's
            // add button uses the bare route.
            SuggestionDetailScreen(
                onBackClick = { controller.navigateUp() },
                onOpenChatThread = { chatId ->
                    controller.navigate(Screen.ChatThread.createRoute(chatId))
                },
                onUpdateSuggestionClick = { id ->
                    controller.navigate(Screen.SuggestionNew.createRoute(id))
                },
            )
        }
        // The bare route from the feed carries no edit id, which gives null. An id from
        // SuggestionDetail parses to a Long, and a non-numeric value also gives null. Publish and
        // back both go up one entry.
        composable(route = Screen.SuggestionNew.route) { backStackEntry ->
            SuggestionNewScreen(
                onBackClick = { controller.navigateUp() },
                onPublishClick = { controller.navigateUp() },
                editFeedbackId = backStackEntry
                    .arguments
                    ?.getString(Screen.SuggestionNew.ARG_EDIT_FEEDBACK_ID)
                    ?.toLongOrNull(),
            )
        }
        composable(route = Screen.ChangePinCode.route) {
            // Success and back both go up one entry.
            ChangePinCodeScreen(
                onSuccess = { controller.navigateUp() },
                onBackClick = { controller.navigateUp() },
            )
        }
        composable(route = Screen.ResetPin.route) {
            // ResetPin receives the controller itself, in addition to a back callback.
            ResetPinScreen(
                navController = controller,
                onBackClick = { controller.navigateUp() },
            )
        }
        dialog(route = Screen.SuggestionDiscardDialog.route) {
            // Confirm pops everything up to and including the SuggestionNew entry in one call,
            // which closes the dialog and the form together. Dismiss pops only the dialog and
            // leaves the form as it was.
            ConfirmationDialog(
                title = "Подтвердите отмену",
                text = "Вы действительно хотите отменить изменения?",
                confirmLabel = "Подтвердить",
                dismissLabel = "Продолжить",
                onConfirm = { controller.popBackStack(Screen.SuggestionNew.route, inclusive = true) },
                onDismiss = { controller.popBackStack() },
            )
        }
        composable(
            route = Screen.ChatThread.route,
            deepLinks = listOf(navDeepLink { uriPattern = AppConfig.DEEPLINK_CHAT_URI }),
        ) {
            // isAdmin is read from the shared State, as in Harmony. Threads are opened from
            // Harmony, from SuggestionDetail or by the chat deep link.
            ChatScreen(
                onBack = { controller.navigateUp() },
                isAdmin = isAdminState.value,
            )
        }
    }
}
