package com.meldalor.core.ui.view.screen

import com.meldalor.core.ui.view.fragment.ModalContainerFragment
import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.navigation.commons.payload.ModalContainerPayload

/** The container that the router opens for a modal screen: the modal screens are shown inside it. */
class ModalContainerScreen(payload: ModalContainerPayload) :
    BaseDialogScreen<ModalContainerFragment, ModalContainerPayload>(payload) {

    override fun getDialogFragment(payload: ModalContainerPayload) = ModalContainerFragment.instantiate(payload)
}
