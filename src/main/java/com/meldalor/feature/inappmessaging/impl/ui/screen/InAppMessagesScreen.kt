/*
 * Navigation target for the in-app messages list: whenever the router asks for its fragment, it
 * builds a new InAppMessagesFragment that carries this screen's payload.
 */
package com.meldalor.feature.inappmessaging.impl.ui.screen

import com.meldalor.feature.inappmessaging.impl.ui.view.InAppMessagesFragment
import com.meldalor.inappmessaging.api.ui.data.InAppMessagesPayload
import com.meldalor.navigation.api.screen.AppScreen

class InAppMessagesScreen(payload: InAppMessagesPayload) :
    AppScreen.FragmentScreen<InAppMessagesFragment, InAppMessagesPayload>(payload) {

    override fun getFragment(payload: InAppMessagesPayload): InAppMessagesFragment = InAppMessagesFragment.instantiate(payload)
}
