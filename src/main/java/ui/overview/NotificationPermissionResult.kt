/*
 * Takes a Boolean granted flag and ignores it, so invoking it has no effect.
 */
package ui.overview

internal object NotificationPermissionResult : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {}
}
