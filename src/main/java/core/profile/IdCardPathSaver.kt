/*
 * Function object that reads data.filePath from a Json response as a string and stores it on the
 * given preferences through saveIdCardPath.
 */
package core.profile

import android.content.SharedPreferences

import common.core.Json
import common.core.get
import common.core.getString

import core.saveIdCardPath

internal class IdCardPathSaver(private val preferences: SharedPreferences) : (Json) -> Unit {
	override fun invoke(it: Json) {
		preferences.saveIdCardPath(
			it.get("data").get("filePath").getString()
		)
	}
}
