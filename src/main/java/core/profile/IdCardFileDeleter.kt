/*
 * Function object that deletes the given ID card file and ignores the ApiError it receives.
 */
package core.profile

import common.core.ApiError

import java.io.File

internal class IdCardFileDeleter(private val idCardFile: File) : (ApiError) -> Unit {
	override fun invoke(it: ApiError) {
		idCardFile.delete()
	}
}
