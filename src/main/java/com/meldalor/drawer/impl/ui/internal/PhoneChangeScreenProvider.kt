/*
 * Stateless singleton that returns a new phone-change screen payload each time navigation asks for
 * it.
 */
package com.meldalor.drawer.impl.ui.internal

import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.phonechange.api.ui.data.PhoneChangePayload

internal object PhoneChangeScreenProvider : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload = PhoneChangePayload()
}
