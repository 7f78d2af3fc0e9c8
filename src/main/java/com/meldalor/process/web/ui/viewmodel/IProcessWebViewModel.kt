/*
 * Declares what a web-process screen's view model offers: LiveData streams for the title, process
 * state, errors, custom-tab links, redirects, close requests and a blocking progress flag. The
 * screen pushes events back in through the notify and setter methods.
 */
package com.meldalor.process.web.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.process.web.ui.event.ProcessCloseEvent
import com.meldalor.process.web.ui.event.ProcessRedirectEvent
import com.meldalor.process.web.ui.vo.ErrorWithRedirect

interface IProcessWebViewModel : IViewModel {
    val toolbarTitle: LiveData<IStringVO>
    val processState: LiveData<WebProcessState>
    val errorData: LiveData<ErrorWithRedirect>
    val openCustomTabEvent: LiveData<Uri>
    val redirectEvent: LiveData<ProcessRedirectEvent>
    val closeEvent: LiveData<ProcessCloseEvent>
    val shouldShowBlockingProgress: LiveData<Boolean>

    fun onRetryAfterError()
    /**
     * Takes raw strings; only type is required, and processKind, processId and processState may
     * each be null.
     */
    fun notifyOnProcessStateChanged(
        type: String,
        processKind: String?,
        processId: String?,
        processState: String?
    )

    fun notifyOnHeaderChange(header: IStringVO)
    fun notifyOnProcessRedirect(
        exitProcess: Boolean,
        url: String?,
        fsid: String?,
        clientId: String?,
        processId: String?
    )

    fun notifyOnRedirectToSeparateFlow(url: String?)
    fun notifyOnRedirectToMainProcess(uri: Uri)
    fun setIsInFilePickerMode(isInFilePickerMode: Boolean)
    /**
     * Takes the password as a mutable CharArray, so its contents can be overwritten after use.
     */
    fun notifyOnPasswordReceived(password: CharArray, processId: String)
}
