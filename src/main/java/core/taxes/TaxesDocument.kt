package core.taxes

/**
 * A year's tax document, kept per TaxesKey in AppState.taxesDocument; nothing reads members of it.
 */
class TaxesDocument
