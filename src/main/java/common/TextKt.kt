/*
 * Builds Text values and resolves them against a Context, recursing through arguments and joined
 * parts. It also formats doubles with a space as the grouping separator and falls back to toString
 * if formatting throws.
 */
package common

import android.content.Context
import androidx.annotation.StringRes
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

fun text(text: String) = Text.Pure(text)

fun text(@StringRes id: Int) = Text.Resource(id)

fun text(@StringRes id: Int, vararg args: Text) = Text.WithArgs(id, args.toList())

/**
 * Resolution is recursive, so a WithArgs argument or a Join part can itself be any Text, and each
 * one is resolved before formatting or joining.
 */
fun Text.value(context: Context): String = when (this) {
    is Text.Pure -> value
    is Text.Resource -> context.getString(id)
    is Text.WithArgs -> context.getString(id, *args.map { it.value(context) }.toTypedArray())
    is Text.Join -> values.mapNotNull { it?.value(context) }.joinToString(separator)
}

fun formatNumberKia(value: Double): String {
    return try {
        // Drops trailing zeros and keeps at most two decimals, so 1234.5 becomes "1 234" plus the
        // default-locale decimal separator and "5", and 1234.567 rounds to two places.
        val formatter = DecimalFormat("#,###.##")
        val decimalFormatSymbols = DecimalFormatSymbols()
        decimalFormatSymbols.groupingSeparator = ' '
        formatter.decimalFormatSymbols = decimalFormatSymbols
        return formatter.format(value)
    } catch (ex: Exception) {
        value.toString()
    }
}

@JvmName("formatNumberKiaOf")
fun Double.formatNumberKia(): String = formatNumberKia(this)

@JvmName("formatMoneyKiaOf")
fun Double.formatMoneyKia(): String = formatMoneyKia(this)

fun formatMoneyKia(value: Double): String {
    return try {
        // Zero is hardcoded with a decimal comma.
        if (value == 0.0) {
            "0,00"
        } else {
            // Always keeps two decimals, so 1234.5 becomes "1 234" plus the default-locale decimal
            // separator and "50".
            val formatter = DecimalFormat("#,##0.00")
            val decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.groupingSeparator = ' '
            formatter.decimalFormatSymbols = decimalFormatSymbols
            return formatter.format(value)
        }
    } catch (ex: Exception) {
        value.toString()
    }
}
