/*
 * Lists the audio tabs, each holding the string resource for its title.
 */
package app.ui.audio

import androidx.annotation.StringRes

import sk.tormefen.emp.app.R

enum class AudioTab(@StringRes val titleResId: Int) {
  Podcast(R.string.audio_podcasts),
  Radio(R.string.audio_radios),
}
