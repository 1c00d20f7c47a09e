/*
 * Toolbar actions for a pay slip that add a download button only once the pay slip state yields a
 * file. On Android O and later, a click passes the intent from selectFileLocation to the caller's
 * fileAccess launcher, which handles the chosen location. On older versions, a click asks for the
 * storage permission. If it is granted, tryCopy copies the file into public Downloads under
 * fileName and a success or failure snackbar follows. If it is refused, a rationale snackbar is
 * shown.
 */
package ui.wallet

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.Composable
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.getContentOrNull
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaIconButton

class RzdDetailToolbarContent(
  private val paySlip: GrState<ErrorWithMsg, File>?,
  private val scope: CoroutineScope,
  private val fileName: String,
  private val snackbarState: SnackbarHostState,
  private val context: Context,
  private val fileAccess: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(p1: RowScope) {
    with(p1) {
      // With a null paySlip, or a state that holds no file, nothing is added to the row, and the
      // permission launcher is not registered either.
      getContentOrNull(paySlip)?.let { file ->
        // Before Android O the file is written straight to Downloads, which needs the storage permission
        val storagePermission =
          rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
          ) {
            if (it) {
              // Passed as a factory rather than an open stream, so the Downloads file is created
              // only when tryCopy invokes it.
              val destMaker = {
                File(
                  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                  fileName,
                ).outputStream()
              }
              scope.tryCopy(file, destMaker, {
                snackbarState.showSnackbar(context.getString(R.string.wallet_rzd_detail_download_success))
              }, {
                snackbarState.showSnackbar(context.getString(R.string.wallet_rzd_detail_download_failure))
              })
            } else {
              // The permission callback is not a coroutine and showSnackbar suspends, so the
              // rationale message has to go through the supplied scope.
              scope.launch {
                snackbarState.showSnackbar(context.getString(R.string.wallet_rzd_detail_download_rationale))
              }
            }
          }

        KiaIconButton(
          onClick = {
            when {
              // From O onward, saving goes through the picker intent and needs no storage
              // permission request.
              Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val intent = selectFileLocation(fileName)
                fileAccess.launch(intent)
              }

              else -> {
                storagePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              }
            }
          },
          content = { Icon(painterResource(R.drawable.downloads), contentDescription = null) },
        )
      }
    }
  }
}
