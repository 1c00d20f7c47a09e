/*
 * The two anchor values a ModalSheetState swipes between.
 */
package ui.common

enum class ModalState {
    Hidden,
    Expanded
}
