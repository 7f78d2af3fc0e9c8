/*
 * Navigation entry for the language picker; as a dialog screen it yields a dialog fragment rather
 * than a plain fragment, built from the payload by SelectLocaleFragment.instantiate.
 */
package com.meldalor.feature.settings.impl.fon.ui.screen

import com.meldalor.feature.settings.impl.fon.ui.view.SelectLocaleFragment
import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.settings.api.ui.data.SelectLocalePayload

/** The language picker, a bottom sheet over the screens. */
class SelectLocaleScreen(payload: SelectLocalePayload) :
    BaseDialogScreen<SelectLocaleFragment, SelectLocalePayload>(payload) {

    override fun getDialogFragment(payload: SelectLocalePayload) = SelectLocaleFragment.instantiate(payload)
}
