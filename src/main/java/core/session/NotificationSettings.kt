/*
 * Holds twelve on/off notification flags, one per category; as a data class, two instances are
 * equal only when every flag matches.
 */
package core.session

data class NotificationSettings(val payroll: Boolean, val chat: Boolean, val calendar: Boolean,
                                val news: Boolean, val photoGallery: Boolean, val discount: Boolean,
                                val survey: Boolean, val suggestion: Boolean, val vacancy: Boolean,
                                val benefits: Boolean, val podcasts: Boolean, val radios: Boolean)
