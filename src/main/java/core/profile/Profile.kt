/*
 * Handles ID card messages against the app state atom, and every branch shares idCardFile and the
 * path stored in preferences. Get fetches the card's file path and downloads the image into
 * idCardFile only when that path differs from the stored one or msg.loadImg is set. Post shrinks
 * the picked image to 400 pixels high, writes it into idCardFile as JPEG and uploads that file.
 * Delete clears the stored path and the file after a success or a 404. CleanFailed sets a failed
 * idCard state back to null; the other three branches run inside ifSession and load(S.idCard).
 */
package core.profile

import android.content.ContentResolver
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.net.Uri
import android.provider.MediaStore

import common.core.ApiError
import common.core.GrState
import common.core.fold
import common.core.Failure
import common.core.Json
import common.core.MutableAtom
import common.core.Result
import common.core.Success
import common.core.get
import common.core.getString
import common.core.httpGet
import common.core.load
import common.core.update

import core.AppState
import core.S
import core.authorizedHeaders
import core.delete
import core.get
import core.idCard
import core.ifSession
import core.kiaUrl
import core.getLoadIdCardPath
import core.saveIdCardPath

import java.io.File
import java.io.FileOutputStream

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun MutableAtom<AppState>.updateProfile(
	client: OkHttpClient,
	msg: IdCardMsg,
	preferences: SharedPreferences,
	contentResolver: ContentResolver,
	idCardFile: File
) =
	when (msg) {
		is IdCardMsg.Get -> ifSession { token ->
			load(S.idCard) {
				get(client, kiaUrl("id-card"), token.authorizedHeaders()) {
					// On success the value is the server's file path string, which goes to the
					// second fold branch.
					it.get("data").get("filePath").getString()
				}
					.fold(
						{ error ->
							when (error) {
								is ApiError.Defined -> if (error.code == 404) idCardFile.delete()
								else -> Unit
							}
							// Every error becomes Success here. Only a 404 also deletes the local
							// file, and the stored path is left as it is.
							Success(Unit)
						},
						{ idCardPath ->
							if (idCardPath == preferences.getLoadIdCardPath() && !msg.loadImg) {
								// The download is skipped when the stored path matches and the
								// caller did not ask for the image.
								Success(Unit)
							} else {
								client.newCall(
									httpGet(idCardPath.toHttpUrl(), token.authorizedHeaders())
								).execute().use { response ->
									if (response.isSuccessful) {
										// A missing body or a failed write is caught here and
										// returned as FileNotFound.
										runCatching {
											response.body!!.byteStream().use { inputStream ->
												FileOutputStream(idCardFile).use { outputStream ->
													outputStream.write(inputStream.readBytes())
												}
											}
										}.fold(
											{
												// The path is saved only after the whole file is
												// written, so a matching stored path means the file
												// was complete.
												preferences.saveIdCardPath(idCardPath)
												Success(Unit)
											},
											{ Failure(ApiError.FileNotFound) }
										)
									} else Failure(ApiError.FileNotFound)
								}
							}
						}
					)
			}
		}
		is IdCardMsg.Post -> ifSession { token ->
			fun mapImagesToParts() =
				run {
					val bitmap =
						MediaStore.Images.Media.getBitmap(
							contentResolver, msg.idCardUri
						)

					// This is the height-to-width ratio: a 3000x4000 bitmap gives 1.333, so it is
					// scaled to 300x400.
					val scalingCoefficient = bitmap.height / bitmap.width.toFloat()

					val downSized =
						Bitmap.createScaledBitmap(
							bitmap, (400 / scalingCoefficient).toInt(), 400, true
						)

					// The JPEG overwrites idCardFile before the upload, and the multipart part
					// below reads from that same file.
					FileOutputStream(idCardFile).use { downSized.compress(CompressFormat.JPEG, 100, it) }

					MultipartBody.Part.createFormData(
						"file",
						"Nothing.jpg",
						idCardFile.asRequestBody("image/jpeg".toMediaType())
					)
				}

			fun sendPhoto(part: MultipartBody.Part): Result<ApiError, Unit> {
				return client.newCall(
					Request.Builder()
						.post(MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part).build())
						.url(kiaUrl("id-card/upload"))
						.headers(token.authorizedHeaders())
						.build()
				).execute().use { response ->
					if (response.isSuccessful) {
						// The returned data.filePath is stored, so a later Get with the same path
						// and loadImg false skips the download.
						IdCardPathSaver(preferences)(Json(response.body?.string() ?: ""))
						Success(Unit)
					} else {
						when (response.code) {
							else -> {
								// Any unsuccessful status removes the local file and reports the
								// failure.
								IdCardFileDeleter(idCardFile)(ApiError.FileNotFound)
								Failure(ApiError.FileNotFound)
							}
						}
					}
				}
			}

			// The image is scaled and written to disk before the request is built, and both steps
			// run inside load.
			load(S.idCard) { sendPhoto(mapImagesToParts()) }
		}
		is IdCardMsg.Delete -> ifSession { token ->
			load(S.idCard) {
				// The response body is ignored, and only success or error decides the branch.
				delete(client, kiaUrl("id-card"), token.authorizedHeaders()) { }
					.fold(
						{ err ->
							when (err) {
								is ApiError.Defined -> {
									// A 404 clears the local path and file as a success does,
									// while other codes keep them and still return Success.
									if (err.code == 404) {
										preferences.saveIdCardPath("")
										idCardFile.delete()
									}
									Success(Unit)
								}
								else -> Success(Unit)
							}
						},
						{
							// The stored path is cleared first, and then the file is deleted.
							preferences.saveIdCardPath("")
							idCardFile.delete()
							Success(Unit)
						}
					)
			}
		}
		is IdCardMsg.CleanFailed -> update { copy(idCard = idCard.toInitial()) }
	}

/** A failed load goes back to not loaded; any other state stays. */
private fun <E, V> GrState<E, V>?.toInitial(): GrState<E, V>? = if (this is Failure) null else this
