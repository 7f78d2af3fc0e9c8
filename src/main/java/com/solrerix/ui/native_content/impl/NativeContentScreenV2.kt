/*
 * Screen entry that builds a NativeContentFragment from the given payload when navigation asks for
 * this screen's fragment.
 */
package com.solrerix.ui.native_content.impl

import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.meldalor.navigation.api.screen.AppScreen

class NativeContentScreenV2 (payload: NativeContentPayloadV2) : AppScreen.FragmentScreen<NativeContentFragment, NativeContentPayloadV2>(payload) {
    override fun getFragment(payload: NativeContentPayloadV2): NativeContentFragment {
        return NativeContentFragment.instantiate(payload)
    }
}
