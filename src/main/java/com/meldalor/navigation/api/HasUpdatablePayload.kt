package com.meldalor.navigation.api

import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * A screen that, already shown, takes a newer payload of its own kind instead of being opened
 * again (a deep link into the top screen with a shared coupon, say).
 */
interface HasUpdatablePayload {

    fun handleNewPayload(newPayload: BaseScreenPayload)
}
