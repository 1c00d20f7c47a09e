/*
 * Builds composable lambda instances once for the profile sheet: section headers, info rows that
 * pair a start label with an end chevron, settings rows that pair a label with a switch or other
 * action, and dropdown menus. Each field wraps its content with composableLambdaInstance under a
 * fixed integer key, with tracked passed as false, through one of two private helpers. The helpers
 * differ only in the function shape they cast to: BoxScope slot content becomes Function3 and
 * receiver-less content becomes Function2. The Composer and Int parameters follow the Compose
 * calling convention for composable functions.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

object ComposableSingletons {
    /**
     * Every field below is initialized when this nested object is first accessed, and each holds
     * the same instance from then on unless it is reassigned.
     */
    object Profile_sheetKt {
        // Wraps a BoxScope slot content in a composable lambda instance with a fixed key
        @Suppress("UNCHECKED_CAST")
        private fun boxScopeLambdaInstance(
            key: Int,
            tracked: Boolean,
            block: @Composable BoxScope.() -> Unit,
        ): Function3<BoxScope, Composer, Int, Unit> =
            composableLambdaInstance(key, tracked, block) as Function3<BoxScope, Composer, Int, Unit>

        // Wraps receiver-less content in a composable lambda instance with a fixed key
        @Suppress("UNCHECKED_CAST")
        private fun plainLambdaInstance(
            key: Int,
            tracked: Boolean,
            block: @Composable () -> Unit,
        ): Function2<Composer, Int, Unit> =
            composableLambdaInstance(key, tracked, block) as Function2<Composer, Int, Unit>

        /**
         * Each field uses a different key, and the key identifies the lambda's group to the
         * Compose runtime, so a new field needs a key not used here. Fields 11 to 16 form
         * start-text and chevron pairs for the terms-of-use, GDPR and report rows.
         */
        internal var lambda_11 = boxScopeLambdaInstance(
            982247835,
            false,
        ) {
            InfoRowDefaultStartText(stringResource(R.string.profile_sheet_termsofuse_label))
        }
        internal var lambda_12 = boxScopeLambdaInstance(1218417658, false) {
            InfoRowEndChevron()
        }
        internal var lambda_13 = boxScopeLambdaInstance(20622620, false) {
            InfoRowDefaultStartText(stringResource(R.string.profile_sheet_gdpr_label))
        }
        internal var lambda_14 = boxScopeLambdaInstance(256792443, false) {
            InfoRowEndChevron()
        }
        internal var lambda_15 = boxScopeLambdaInstance(-941002595, false) {
            InfoRowDefaultStartText(stringResource(R.string.profile_sheet_report_label))
        }
        internal var lambda_16 = boxScopeLambdaInstance(-704832772, false) {
            InfoRowEndChevron()
        }
        /**
         * The version label has no chevron field paired with it, unlike the three rows above.
         */
        internal var lambda_17 = boxScopeLambdaInstance(-1902627810, false) {
            InfoRowDefaultStartText(stringResource(R.string.profile_sheet_version_label))
        }
        /**
         * These three dropdown menus take no BoxScope receiver, so they go through
         * plainLambdaInstance and have the Function2 shape.
         */
        internal var lambda_21 = plainLambdaInstance(-878808668, false) {
            VisibilityDropdownMenu()
        }
        internal var lambda_22 = plainLambdaInstance(534974117, false) {
            DropdownMenuShared()
        }
        internal var lambda_23 = plainLambdaInstance(-1637742531, false) {
            DropdownMenuSharedTwoRows()
        }
        /**
         * Section titles are passed through the identifier parameter of HeaderText.
         */
        internal var lambda_2 = boxScopeLambdaInstance(417518397, false) {
            HeaderText(identifier = stringResource(R.string.profile_sheet_privacy_title))
        }
        internal var lambda_1 = boxScopeLambdaInstance(-778880890, false) {
            HeaderText(identifier = stringResource(R.string.profile_sheet_general_title))
        }
        /**
         * Settings rows pass both the label and the trailing action as lambdas. Most of them use
         * DefaultSwitch as the action.
         */
        internal var lambda_10 = boxScopeLambdaInstance(869778718, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_info_news_text) }, actionIdentifier = { DefaultSwitch() })
        }
        internal var lambda_3 = boxScopeLambdaInstance(9494782, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_info_media_text) }, actionIdentifier = { DefaultSwitch() })
        }
        /**
         * The visibility row uses VisibilityActiveActions as its action instead of a switch.
         */
        internal var lambda_4 = boxScopeLambdaInstance(-1436669964, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_settings_visibility_text) }, actionIdentifier = { VisibilityActiveActions() })
        }
        internal var lambda_5 = boxScopeLambdaInstance(808540258, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_visibility_info_location_2_text) }, actionIdentifier = { DefaultSwitch() })
        }
        internal var lambda_6 = boxScopeLambdaInstance(-1195132462, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_visibility_info_email_progressbar_text) }, actionIdentifier = { DefaultSwitch() })
        }
        /**
         * Unlike the other settings rows, this label lambda renders LocalisationInfoText with the
         * resource string instead of returning the string directly.
         */
        internal var lambda_7 = boxScopeLambdaInstance(-659572764, false) {
            InfoRowSettings(identifier = { LocalisationInfoText(text = stringResource(R.string.profile_visibility_info_localisation_active_text)) }, actionIdentifier = { DefaultSwitch() })
        }
        internal var lambda_8 = boxScopeLambdaInstance(-1642566141, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_visibility_info_phone_text) }, actionIdentifier = { DefaultSwitch() })
        }
        internal var lambda_9 = boxScopeLambdaInstance(1906895295, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_visibility_info_phone_number_text) }, actionIdentifier = { DefaultSwitch() })
        }
        internal var lambda_18 = boxScopeLambdaInstance(-1666457987, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_visibility_info_slack_profile_text) }, actionIdentifier = { DefaultSwitch() })
        }
        internal var lambda_19 = boxScopeLambdaInstance(647218935, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_visibility_info_initial_department_text) }, actionIdentifier = { DefaultSwitch() })
        }
        internal var lambda_20 = boxScopeLambdaInstance(682042872, false) {
            InfoRowSettings(identifier = { stringResource(R.string.profile_visibility_info_slack_image_text) }, actionIdentifier = { DefaultSwitch() })
        }
    }
}
