/*
 * Connects a WebView file-input request to either a camera capture or a file picker, and returns
 * the chosen Uris through WebChromeClient's ValueCallback. The entry point is showFileChooser:
 * when capture is requested it goes straight to the camera, and otherwise it shows a dialog with
 * camera and gallery buttons. The camera path requests the CAMERA permission, stores the callback
 * and the output file Uri in fields, and opens a photo capture screen. The host must then forward
 * onActivityResult so that the stored callback receives that Uri. The gallery path also stores the
 * callback, then launches a picker through the launcher that is registered when this object is
 * constructed.
 */
package com.meldalor.core.impl.fon.web.ui.view

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import com.solrerix.ui.core.common.ext.getUriCompat
import com.solrerix.ui.core.common.ext.pickFile
import com.solrerix.ui.core.common.ext.resolveFiles
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.navigation.api.IRouter
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.io.File
import java.util.UUID

/**
 * The launcher is registered in a property initializer, so this delegate must be built before the
 * fragment reaches STARTED, because registerForActivityResult throws after that point.
 */
class WebViewFileChooserDelegate(
    private val router: IRouter,
    private val fragment: BaseFragment<*>,
    private val logTag: String,
) {

    /**
     * Holds one pending callback, shared by both paths and overwritten by each new request; the
     * callback is read when a result comes back.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var outputUri: Uri? = null

    private val getFilesActivityResultLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            val context = fragment.requireActivity()
            val files = context.resolveFiles(activityResult)
            Timber.d("$logTag onShowFileChooser onFilePicked files=${files.size}")
            files.forEach {
                Timber.d("$logTag onShowFileChooser onFilePicked file=$it")
            }
            filePathCallback?.onReceiveValue(files.map { Uri.fromFile(it) }.toTypedArray())
        }

    /**
     * This acts only on OPEN_CAMERA_REQUEST_CODE and does not consult resultCode. Non-null data
     * delivers an array holding outputUri, or null if outputUri was never set. Null data delivers
     * null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = if (requestCode == OPEN_CAMERA_REQUEST_CODE) {
        if (null != data) {
            filePathCallback?.onReceiveValue(outputUri?.let { uri ->
                arrayOf(uri)
            })
        } else {
            filePathCallback?.onReceiveValue(null)
        }
    } else {
        Unit
    }

    fun showFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams,
    ): Boolean = with(fileChooserParams) {
        Timber.d(
            "$logTag onShowFileChooser title=$title mode=$mode filenameHint=$filenameHint" +
                    " isCaptureEnabled=$isCaptureEnabled acceptTypes=$acceptTypes"
        )
        // When the page asks for capture, the camera/gallery choice dialog is skipped.
        if (isCaptureEnabled) {
            showCameraCapture(filePathCallback)
        } else {
            DialogContentConfig.Builder()
                .apply {
                    // The button handlers do not answer the callback themselves; each chosen path
                    // does that later.
                    addSecondaryButton(IStringVO.Resource(R.string.process_web_dialog_action_camera)) {
                        showCameraCapture(filePathCallback)
                    }
                    addSecondaryButton(IStringVO.Resource(R.string.process_web_dialog_action_gallery)) {
                        showFileChooserInternal(filePathCallback, fileChooserParams)
                    }
                }
                .build()
                .let { contentConfig ->
                    router.obtainDialog(
                        SimpleMessageContentCreator(
                            message = null,
                            config = contentConfig
                        )
                    ).apply {
                        // Dismissing the dialog without choosing answers with an empty array, so
                        // the page's pending request still gets completed.
                        setOnCancelListener {
                            filePathCallback.onReceiveValue(emptyArray())
                        }
                    }
                }
                .show()
        }
        // Always true: filePathCallback is invoked later by one of the paths above
        true
    }

    /**
     * requestEach emits one Permission for the single CAMERA request, and toList collects it. The
     * filter turns an empty list into an empty Maybe, so map never runs in that case. The
     * subscription ends when the view lifecycle reaches ON_DESTROY.
     */
    private fun showCameraCapture(filePathCallback: ValueCallback<Array<Uri>>) {
        RxPermissions(fragment.requireActivity())
            .requestEach(android.Manifest.permission.CAMERA)
            .doOnNext { permission ->
                if (permission.shouldShowRequestPermissionRationale) {
                    // The rationale case answers null here, so the matching branch in map does
                    // nothing, which avoids a second delivery.
                    showNoCameraPermissionError()
                    Timber.d("$logTag onShowRationale")
                    filePathCallback.onReceiveValue(null)
                }
            }
            .toList()
            .filter { it.any() }
            .map { permissions ->
                val permission = permissions.firstOrNull()
                // The branches are checked in order: granted, then rationale (already handled),
                // then denied without rationale, then null as a fallback. The last two both show
                // the error dialog and answer null.
                when {
                    permission?.granted == true -> {
                        val file = createNextFile(CAMERA_CAPTURE_OUTPUT_FILE_EXTENSION)
                        val imageUri = file.getUriCompat(
                            context = fragment.requireContext(),
                            applicationId = fragment.appMetaInfo.applicationId
                        )
                        // The callback is stored only after the permission is granted, so
                        // onActivityResult answers this request and no earlier one.
                        this.filePathCallback = filePathCallback
                        outputUri = Uri.fromFile(file)
                        router.openScreen(PhotoCapturePayload(
                            resultUri = imageUri,
                            resultAbsolutePath = file.absolutePath
                        ))
                    }

                    // The rationale case was already delivered in doOnNext above.
                    permission?.shouldShowRequestPermissionRationale == true -> Unit

                    permission?.granted == false -> {
                        showNoCameraPermissionError()
                        filePathCallback.onReceiveValue(null)
                    }

                    else -> {
                        showNoCameraPermissionError()
                        filePathCallback.onReceiveValue(null)
                    }
                }
            }
            .subscribeInScope(
                AndroidLifecycleScopeProvider.from(
                    fragment.viewLifecycleOwner,
                    Lifecycle.Event.ON_DESTROY
                )
            )
    }

    private fun mapFileExtToMimeType(fileExtension: String): String = when (fileExtension) {
        ".pdf" -> "application/pdf"
        ".doc" -> "application/msword"
        ".png" -> "image/png"
        ".jpg", ".jpeg" -> "image/jpeg"
        else -> fileExtension
    }

    private fun showFileChooserInternal(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams,
    ) = with(fileChooserParams) {
        this@WebViewFileChooserDelegate.filePathCallback = filePathCallback
        val accept = if (acceptTypes?.size == 1 && acceptTypes.first()?.isBlank() == true) {
            arrayOf(
                WEBVIEW_FILE_PICKER_FILTER_MIME_ALL,
            )
        } else {
            acceptTypes.map { mapFileExtToMimeType(it) }.toTypedArray()
        }
        // A successful pick reaches the launcher's handler set up at construction. Every failure
        // callback below answers null instead. Only one file can be picked, and the subscription
        // is disposed when the fragment is destroyed.
        fragment.requireActivity().pickFile(
            getFilesContract = getFilesActivityResultLauncher,
            onError = {
                Timber.e("$logTag onShowFileChooser onError ${it.message}")
                Timber.e(it)
                filePathCallback.onReceiveValue(null)
            },
            onNothingPicked = {
                Timber.d("$logTag onShowFileChooser onNothingPicked")
                filePathCallback.onReceiveValue(null)
            },
            onShowRationale = {
                showNoFilesPermissionError()
                Timber.e("$logTag onShowRationale")
                filePathCallback.onReceiveValue(null)
            },
            onFilePickerUnavailable = {
                Timber.e("$logTag onShowFileChooser onFilePickerUnavailable")
                filePathCallback.onReceiveValue(null)
            },
            isMultipickEnabled = false,
            mimetypes = accept,
        ).addTo(fragment.rxScopeProvider.onDestroyDisposable)
    }

    /**
     * The method returns a File path in the cache dir named from the fragment id and a random
     * UUID, retrying until the name does not exist yet. It does not create the file on disk.
     */
    private fun createNextFile(fileExtension: String): File {
        var result: File
        do {
            // analog of File.createTempFile with a name prefixed by the fragment id
            result = File(
                fragment.requireContext().cacheDir,
                "${fragment.id}_${UUID.randomUUID()}.$fileExtension"
            )
        } while (result.exists())
        // deleteOnExit only registers the path for removal when the VM shuts down normally.
        result.deleteOnExit()
        return result
    }

    private companion object {
        /**
         * This request code is compared in onActivityResult to recognise camera results.
         */
        private const val OPEN_CAMERA_REQUEST_CODE = 5
        private const val CAMERA_CAPTURE_OUTPUT_FILE_EXTENSION = ".jpg"
        /**
         * This wildcard is used when the page sends one blank accept type.
         */
        private const val WEBVIEW_FILE_PICKER_FILTER_MIME_ALL = "*/*"
    }

    /**
     * Shown when the file picker reports that a rationale is needed; it has a title, a message and
     * a single OK dismiss button.
     */
    private fun showNoFilesPermissionError() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.err_file_upload_permission_error_desc),
                config = DialogContentConfig.Builder()
                    .apply {
                        setTitle(
                            IStringVO.Resource(R.string.err_file_upload_unknown_error_title)
                        )
                        addSimpleDismissButton(
                            IStringVO.Resource(R.string.general_ok)
                        )
                    }
                    .build()
            )
        ).show()
    }

    /**
     * Uses the same title and OK button as the files dialog, but its message is about the camera
     * permission.
     */
    private fun showNoCameraPermissionError() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.err_capture_photo_permission_error_desc),
                config = DialogContentConfig.Builder()
                    .apply {
                        setTitle(
                            IStringVO.Resource(R.string.err_file_upload_unknown_error_title)
                        )
                        addSimpleDismissButton(
                            IStringVO.Resource(R.string.general_ok)
                        )
                    }
                    .build()
            )
        ).show()
    }
}
