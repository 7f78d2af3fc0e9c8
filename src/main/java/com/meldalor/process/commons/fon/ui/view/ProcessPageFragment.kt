/*
 * Base for process page fragments that wire up photo and PDF attachment widgets, view bindings and
 * form validation once the view state is restored. A photo capture asks for the camera permission
 * and starts a capture intent for the widget, and onActivityResult treats request code 5 as its
 * result. A PDF pick stores the target widget id and destination file in fields, and the
 * activity-result callback reads them back and passes the resolved file to onPdfAttached. Both
 * paths end on the PhotoAttachmentWidget found by id. The class also offers a cancel-process
 * confirmation dialog and autoscroll for option pickers.
 */
package com.meldalor.process.commons.fon.ui.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.solrerix.ui.core.common.ext.pickFile
import com.solrerix.ui.core.common.ext.resolveFiles
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment
import com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker.OptionPickerTextInputLayout
import com.meldalor.photo.api.data.PhotoType
import com.meldalor.photo.api.ui.callback.OnPdfRequestedListener
import com.meldalor.photo.api.ui.callback.OnPhotoCaptureRequestedListener
import com.meldalor.photo.api.ui.widget.PhotoAttachmentWidget
import com.meldalor.process.commons.fon.ui.data.CancelProcessDialogConfig
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.viewmodel.IProcessPageViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxkotlin.addTo
import java.io.File
import timber.log.Timber

abstract class ProcessPageFragment<VM : IProcessPageViewModel> : BaseFragment<VM>() {

    abstract val tagIsUsedForAnalytics: Boolean

    /**
     * Set by the PDF request listener before the picker opens and read back in getFilesContract's
     * callback, which otherwise has no way to know the requesting widget.
     */
    private var destinationFile: File? = null
    private var widgetId: Int? = null

    /**
     * Only the first resolved file is used, and it is null when none resolved; if no widget id was
     * stored, `?: return@let` drops the result, but a null file with a stored id still reaches
     * onPdfAttached.
     */
    private val getFilesContract = registerForActivityResult(StartActivityForResult()) {
        requireActivity()
                .resolveFiles(it, destinationFile)
                .firstOrNull()
                .let { file ->
                    onPdfAttached(widgetId ?: return@let, file)
                }
    }

    /**
     * Null by default; showCancelProcessDialog requires a subclass to override it.
     */
    open val cancelProcessDialogConfig: CancelProcessDialogConfig? = null

    open fun onBackstackMessageDispatched(bundle: Bundle) {}

    open fun onIsFormValidChanged(isValidForm: Boolean) {}

    open fun requiresToolbarDivider(): Boolean = false

    /**
     * Finds the view by id in this fragment's view; a PhotoAttachmentWidget commits its pending
     * transaction on success and rolls it back otherwise, and any other view type only logs a
     * warning.
     */
    open fun onPhotoTaken(widgetId: Int, isSuccess: Boolean) {
        requireView().findViewById<View>(widgetId)
                .let { view ->
                    if (view is PhotoAttachmentWidget) {
                        if (isSuccess) view.commitTransaction() else view.rollbackTransaction()
                    } else {
                        Timber.w("Unable to handle taken photo with ${view::class.java.canonicalName}")
                    }
                }
    }

    /**
     * Rolls back any pending transaction first, then hands the file to the widget; file may be
     * null when nothing was resolved.
     */
    open fun onPdfAttached(widgetId: Int, file: File?) {
        requireView().findViewById<View>(widgetId)
                .let { view ->
                    if (view is PhotoAttachmentWidget) {
                        view.rollbackTransaction()
                        view.setPhoto(file)
                    } else {
                        Timber.w("Unable to handle PDF attachment with ${view::class.java.canonicalName}")
                    }
                }
    }

    /**
     * Widgets listed here receive the capture and PDF listeners in onViewStateRestored; with an
     * empty list that setup is skipped.
     */
    open val photoAttachmentWidgets: List<PhotoAttachmentWidget> = emptyList()

    open fun createBindings(): List<IViewBinding> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    /**
     * Runs once the view and its saved state exist: one listener of each kind is shared by all
     * attachment widgets, each binding is initialised before it subscribes in the fragment's
     * scope, and form validity is observed on the view lifecycle so callbacks stop with the view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (photoAttachmentWidgets.isNotEmpty()) {
            createOnDocPhotoCaptureRequestedListener().also { onPhotoCaptureListener ->
                createOnDocPdfRequestedListener().also { getPdfListener ->
                    photoAttachmentWidgets.forEach {
                        it.setOnPhotoCaptureRequestedListener(onPhotoCaptureListener)
                        it.setOnPdfRequestedListener(getPdfListener)
                    }
                }
            }
        }

        // createBindings is called again on every restore, so each call sets up a fresh list of
        // bindings.
        createBindings()
                .forEach {
                    it.init()
                    it.subscribe(scopeProvider)
                }

        viewModel.subscribeToFieldsValidation()

        viewModel.isValidForm.observe(viewLifecycleOwner, Observer { isValidForm ->
            onIsFormValidChanged(isValidForm)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result of a photo capture started for an attachment widget
        if (requestCode == 5 &&
                data != null
        ) {
            // -1 marks a missing extra, so a request-code-5 result without source_widget_id
            // throws, while a null data intent skips handling entirely; RESULT_OK means success
            // and any other result code leads to a rollback.
            data.getIntExtra("source_widget_id", -1)
                    .takeIf { it != -1 }
                    ?.let {
                        onPhotoTaken(it, resultCode == Activity.RESULT_OK)
                    } ?: throw IllegalArgumentException("Widget id not provided")
        }
    }

    /**
     * When the picker's popup is ready to show, the scroll view first scrolls the field into view
     * and the popup appears 200 ms later.
     */
    protected fun OptionPickerTextInputLayout<*>.registerAutoscroll(scrollView: NestedScrollView) {
        this.setOnPopupWindowReadyToShowListener(
                OptionPickerScroller(scrollView, this)::onPopupWindowReadyToShow
        )
    }

    open fun createOnDocPhotoCaptureRequestedListener(): OnPhotoCaptureRequestedListener =
        OnDocPhotoCaptureRequestedListener()

    open fun createOnDocPdfRequestedListener(): OnPdfRequestedListener =
        OnDocPdfRequestedListener()

    /**
     * Throws IllegalArgumentException when no config is overridden; otherwise shows a dialog with
     * the configured title and text, a primary button that runs onConfirmed and a plain dismiss
     * button.
     */
    protected fun showCancelProcessDialog(onConfirmed: () -> Unit) {

        require(cancelProcessDialogConfig != null) {
            "val cancelProcessDialogConfig: CancelProcessDialogConfig is not initialized"
        }

        cancelProcessDialogConfig?.let { dialogConfig ->
            router
                    .obtainDialog(
                            SimpleMessageContentCreator(
                                    dialogConfig.text,
                                    config = DialogContentConfig.Builder().apply {
                                        setTitle(dialogConfig.title)
                                        addPrimaryButton(dialogConfig.positive, onClick = { onConfirmed() })
                                        addSimpleDismissButton()
                                    }.build()
                            )
                    )
                    .show()
        }
    }

    /**
     * Scrolls the anchor into view before the option popup is shown.
     */
    private class OptionPickerScroller(private val scrollView: NestedScrollView, private val anchor: View) {
        /**
         * Converts the anchor's drawing rect into its direct parent's coordinates and
         * smooth-scrolls to that top edge; for example, an anchor whose top is 600 px down its
         * parent scrolls to y = 600. The popup is posted 200 ms later, so the scroll has time to
         * move before it appears.
         */
        fun onPopupWindowReadyToShow(popupWindow: ListPopupWindow) {
            Rect().run {
                anchor.getDrawingRect(this)
                (anchor.parent as ViewGroup).offsetDescendantRectToMyCoords(anchor, this)
                scrollView.smoothScrollTo(0, top)
                scrollView.postDelayed({ popupWindow.show() }, 200)
            }
        }
    }

    private inner class OnDocPhotoCaptureRequestedListener : OnPhotoCaptureRequestedListener {

        override fun onPhotoCaptureRequested(widget: View, outputFile: File, photoType: PhotoType) {
            // The permission request is disposed when the view reaches ON_DESTROY; if permission
            // is denied, no intent starts and onPhotoTaken is not called.
            RxPermissions(requireActivity())
                    .request(Manifest.permission.CAMERA)
                    .subscribeInScope(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY),
                            onNext = { isGranted ->
                                if (isGranted) {
                                    requireActivity()
                                            .startTakePhotoIntent(outputFile,
                                                    this@ProcessPageFragment, widget.id, photoType)
                                }
                            })

        }
    }

    private inner class OnDocPdfRequestedListener : OnPdfRequestedListener {

        override fun onPdfRequested(widget: View, outputFile: File) {
            // Stored because the activity-result callback only receives the result intent; a
            // second request before the result arrives overwrites both values.
            widgetId = widget.id
            destinationFile = outputFile

            // Picks a single PDF; the unnamed callback and onNothingPicked both report failure
            // through onPhotoTaken, which rolls the widget back, and the subscription is disposed
            // with destroyDisposables.
            requireActivity()
                    .pickFile(getFilesContract,
                            { onPhotoTaken(widget.id, false) },
                            onShowRationale = ::showNoFilesPermissionError,
                            onNothingPicked = { onPhotoTaken(widget.id, false) },
                            isMultipickEnabled = false,
                            fileType = "application/pdf"
                    )
                    .addTo(destroyDisposables)
        }

        /**
         * Used as the permission rationale; the dialog shows the file-permission error text and
         * offers only a dismiss button.
         */
        private fun showNoFilesPermissionError() {
            router
                    .obtainDialog(
                            SimpleMessageContentCreator(IStringVO.Resource(com.meldalor.process.commons.fon.R.string.err_file_upload_permission_error_desc),
                                    false,
                                    DialogContentConfig.Builder().apply {
                                        setTitle(IStringVO.Resource(com.meldalor.process.commons.fon.R.string.err_file_upload_unknown_error_title))
                                        addSimpleDismissButton(
                                                IStringVO.Resource(com.meldalor.process.commons.fon.R.string.general_ok)
                                        )
                                    }.build()
                            )
                    )
                    .show()
        }
    }
}
