/*
 * Empty callback for previews; calling it has no effect.
 */
package ui.wallet

internal val previewFirstAction: () -> Unit = {  }
