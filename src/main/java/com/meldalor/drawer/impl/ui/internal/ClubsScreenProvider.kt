/*
 * Stateless singleton that builds a new clubs screen payload for navigation each time it is
 * invoked.
 */
package com.meldalor.drawer.impl.ui.internal

import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal object ClubsScreenProvider : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload = ClubsPayload()
}
