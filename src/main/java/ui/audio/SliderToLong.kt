/*
 * Passes a float slider value to a setter, truncated toward zero.
 */
package ui.audio

internal class SliderToLong(
    private val setSliderValue: (Long) -> Unit,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        setSliderValue(value.toLong())
    }
}
