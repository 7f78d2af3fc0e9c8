/*
 * Declares the registry that maps payload classes to screens, either through a factory lambda or
 * through a screen class. It also declares the lookups that routers use to resolve a payload.
 */
package com.meldalor.navigation.commons.screen.manager

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlin.reflect.KClass

/**
 * The payload → screen table: each payload class opens one screen or one dialog screen.
 */
interface IScreensManager {
    fun <P : BaseScreenPayload> registerScreen(payloadClass: KClass<P>, matchingFunction: (P) -> AppScreen<*>)
    fun <P : BaseScreenPayload> registerScreen(payloadClass: KClass<P>, screen: KClass<out AppScreen<*>>)
    /**
     * Dialog registrations tie the dialog screen's payload type to P, which plain screen
     * registrations do not do.
     */
    fun <P : BaseScreenPayload> registerDialogScreen(payloadClass: KClass<P>, matchingFunction: (P) -> BaseDialogScreen<*, P>)
    fun <P : BaseScreenPayload> registerDialogScreen(payloadClass: KClass<P>, screen: KClass<out BaseDialogScreen<*, P>>)
    fun getScreen(payload: BaseScreenPayload): AppScreen<*>
    fun getDialogScreen(payload: BaseScreenPayload): BaseDialogScreen<*, *>
}
