/*
 * Forwards each invocation to the logo callback unchanged.
 */
package ui.profile

class ProfileSheetKiaLogoAction(
    private val onKiaLogo: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onKiaLogo()
    }
}
