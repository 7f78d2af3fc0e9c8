package com.meldalor.core.ui.view.screen

import com.meldalor.core.ui.view.fragment.BlockingProgressDialogFragment
import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.navigation.commons.payload.BlockingProgressPayload

/** The blocking progress shown by the router while a request runs: a progress dialog over the screens. */
class BlockingProgressScreen(payload: BlockingProgressPayload) :
    BaseDialogScreen<BlockingProgressDialogFragment, BlockingProgressPayload>(payload) {

    override fun getDialogFragment(payload: BlockingProgressPayload) = BlockingProgressDialogFragment()
}
