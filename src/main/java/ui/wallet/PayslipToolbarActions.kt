/*
 * Supplies the payslip toolbar's download button as a composable row-content lambda, and the
 * button appears only when getContentOrNull yields a file from paySlip. On API 26 and later, a
 * click launches fileAccess with the intent built by selectFileLocation. Earlier versions request
 * WRITE_EXTERNAL_STORAGE first. If that is granted, the file goes to tryCopy with the public
 * Downloads folder as the target, and the result is reported through the snackbar helpers.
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.getContentOrNull
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaIconButton

/**
 * fileAccess is only launched here; its result goes to whoever registered it.
 */
internal class PayslipToolbarActions(
    private val paySlip: GrState<ErrorWithMsg, File>?,
    private val scope: CoroutineScope,
    private val fileName: String,
    private val snackbarState: SnackbarHostState,
    private val context: Context,
    private val fileAccess: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(toolbar: RowScope) {
        // When getContentOrNull returns null, no button is composed.
        getContentOrNull(paySlip)?.let { file ->
            val storagePermission = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { granted ->
                if (granted) {
                    // The output stream is given as a lambda, so the Downloads file is opened only
                    // if tryCopy invokes it.
                    scope.tryCopy(
                        payslipFile = file,
                        output = {
                            FileOutputStream(
                                File(
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                    fileName,
                                ),
                            )
                        },
                        onSuccess = { snackbarState.showDownloadSuccess(context) },
                        onFailure = { snackbarState.showDownloadFailure(context) },
                    )
                } else {
                    // showSnackbar suspends, so the rationale needs a coroutine; the permission
                    // callback is not one.
                    scope.launch {
                        snackbarState.showDownloadRationale(context)
                    }
                }
            }

            KiaIconButton(
                onClick = {
                    // API 26+ lets the user pick the target location; older versions write to Downloads
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        fileAccess.launch(selectFileLocation(fileName))
                    } else {
                        // The grant or denial arrives in the storagePermission callback above,
                        // which either copies the file or shows the rationale.
                        storagePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                },
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.downloads),
                    contentDescription = null,
                )
            }
        }
    }
}
