/*
 * Lets the event view model ask its screen, through a one-shot live event, to show the
 * picture-in-picture permission dialog.
 */
package com.meldalor.event.impl.ui.delegate.pippermission

import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionVMDelegate
import javax.inject.Inject

/** Each request is delivered once to the observing screen. */
class PictureInPicturePermissionVMDelegate @Inject constructor() : IPictureInPicturePermissionVMDelegate {

    override val showPictureInPicturePermissionDialogEvent = SingleLiveEvent<Unit>()

    override fun sendPictureInPicturePermissionDialogEvent() {
        // postValue lets any thread make the request. Posts made before the main thread runs are
        // merged into one delivery.
        showPictureInPicturePermissionDialogEvent.postValue(Unit)
    }
}
