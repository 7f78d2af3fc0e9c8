/*
 * Shows a process page's content in a dialog obtained from the router, while the fragment's own
 * view is only a blank layout. Unless withDeferredDialog is true, the dialog is created in
 * createUi and shown in onViewCreated; otherwise showDialog creates it on its first call.
 * onDialogCancel runs on cancel and after dismissDialog, and the dialog is dismissed when the view
 * is destroyed.
 */
package com.meldalor.process.commons.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.process.commons.R
import com.meldalor.process.commons.ui.viewmodel.IProcessPageViewModel

abstract class ProcessPageDialogFragment<VM : IProcessPageViewModel> : ProcessPageFragment<VM>() {

    private lateinit var dialog: IDialog

    open val withDeferredDialog: Boolean = false

    abstract fun createDialogContentCreator(): IDialogContentCreator<*>

    /**
     * Called when dialog was canceled or closed
     */
    abstract fun onDialogCancel()

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.f_process_blank, container, false)

        if (!withDeferredDialog) {
            router.obtainDialog(createDialogContentCreator(), tag = DIALOG_TAG).also {
                it.setOnCancelListener(::onDialogCancel)
                dialog = it
            }
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!withDeferredDialog) {
            showDialog()
        }
    }

    override fun onDestroyView() {
        // The check is needed because in deferred mode the dialog may never have been created.
        if (::dialog.isInitialized) {
            dialog.dismiss()
        }
        super.onDestroyView()
    }

    protected fun showDialog() {
        if (!::dialog.isInitialized) {
            router.obtainDialog(createDialogContentCreator(), tag = DIALOG_TAG).also {
                it.setOnCancelListener(::onDialogCancel)
                dialog = it
            }
        }
        dialog.show()
    }

    protected fun dismissDialog() {
        // Call only once the dialog exists, since dialog is lateinit and this path does not check
        // it.
        dialog.dismiss()
        onDialogCancel()
    }


    companion object {

        const val DIALOG_TAG = "ProcessPageDialog"
    }
}
