/*
 * Lists the shift kinds, each bundling a drawable icon, a string title resource, and background
 * and stroke colors for display. Every constant must supply all four values, so adding a kind
 * means choosing each of them.
 */
package core.calendar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import sk.tormefen.emp.app.R
import ui.theme.blueLight
import ui.theme.greenLight
import ui.theme.iconBlue
import ui.theme.iconGreen
import ui.theme.iconYellow
import ui.theme.lightOrange
import ui.theme.orange
import ui.theme.violetDark
import ui.theme.violetLight
import ui.theme.white
import ui.theme.yellowLight

enum class WorkShift(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val background: Color,
    val stroke: Color
) {
    General(R.drawable.ic_shift_normal, R.string.calendar_shift_normal, blueLight, iconBlue),
    Morning8(R.drawable.ic_shift_morning, R.string.calendar_shift_morning, greenLight, iconGreen),
    Afternoon8(R.drawable.ic_shift_noon, R.string.calendar_shift_afternoon, yellowLight, iconYellow),
    Night8(R.drawable.ic_shift_night, R.string.calendar_shift_night, violetLight, violetDark),
    /**
     * Morning12 and Night12 reuse the titles and colors of Morning8 and Night8; only the icon
     * differs, so the title text alone cannot tell them apart.
     */
    Morning12(R.drawable.ic_shift_morning_plus, R.string.calendar_shift_morning, greenLight, iconGreen),
    Night12(R.drawable.ic_shift_night_plus, R.string.calendar_shift_night, violetLight, violetDark),
    /**
     * Holiday takes the Compose LightGray stroke rather than a theme color.
     */
    Holiday(R.drawable.ic_holiday, R.string.calendar_holiday, white, Color.LightGray),
    SpecialRotation(R.drawable.ic_special_rotation, R.string.calendar_rotation_extra, lightOrange, orange)
}
