/*
 * Maps screen payloads to the screens that display them, with separate registries for ordinary and
 * dialog screens. Each registration stores a payload class and a factory, which is either a
 * supplied function or a reflective constructor call. A lookup rebuilds its class-to-factory map
 * only when a registration has marked it stale, then calls the factory that matches the payload's
 * exact runtime class. Payload classes with no registration raise IllegalArgumentException.
 */
package com.meldalor.navigation.commons.screen.manager

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlin.reflect.KClass

class ScreensManager : IScreensManager {

    /**
     * The matching classes define no equals, so each registration is kept as a separate entry,
     * even for a payload class that is already registered.
     */
    private val screens = LinkedHashSet<PayloadScreenMatching>()
    /**
     * Set by every registration and cleared after getScreen rebuilds the map, so the map is
     * rebuilt at most once per batch of registrations.
     */
    private var mustReassociatePayloadScreens = true
    private var associatedPayloadScreens = emptyMap<KClass<out BaseScreenPayload>, PayloadScreenMatching>()

    private val dialogScreens = LinkedHashSet<PayloadDialogScreenMatching>()
    private var mustReassociatePayloadDialogScreens = true
    private var associatedPayloadDialogScreens = emptyMap<KClass<out BaseScreenPayload>, PayloadDialogScreenMatching>()

    @Suppress("UNCHECKED_CAST")
    override fun <P : BaseScreenPayload> registerScreen(payloadClass: KClass<P>, matchingFunction: (P) -> AppScreen<*>) {
        // The unchecked cast widens the parameter type; getScreen passes only a payload cast to
        // payloadClass, so the function receives the type it was registered for.
        screens += PayloadScreenMatching(payloadClass, matchingFunction as (BaseScreenPayload) -> AppScreen<*>)
        mustReassociatePayloadScreens = true
    }

    /**
     * getConstructor needs a public constructor whose parameter type is exactly the payload's
     * runtime class; otherwise NoSuchMethodException is thrown when the screen is first requested.
     */
    override fun <P : BaseScreenPayload> registerScreen(payloadClass: KClass<P>, screen: KClass<out AppScreen<*>>) {
        // The screen is instantiated with its payload as the only constructor argument
        screens += PayloadScreenMatching(payloadClass) { payload ->
            screen.java.getConstructor(payload.javaClass).newInstance(payload)
        }
        mustReassociatePayloadScreens = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun <P : BaseScreenPayload> registerDialogScreen(
        payloadClass: KClass<P>,
        matchingFunction: (P) -> BaseDialogScreen<*, P>
    ) {
        dialogScreens += PayloadDialogScreenMatching(
            payloadClass,
            matchingFunction as (BaseScreenPayload) -> BaseDialogScreen<*, *>
        )
        mustReassociatePayloadDialogScreens = true
    }

    override fun getScreen(payload: BaseScreenPayload): AppScreen<*> {
        if (mustReassociatePayloadScreens) {
            // If two registrations share a payload class, both stay in the set, and
            // associateBy keeps the most recently registered one (insertion order).
            associatedPayloadScreens = screens.associateBy { it.payloadClass }
            mustReassociatePayloadScreens = false
        }
        // The key is the exact runtime class, so a payload subclass does not match a registration
        // made for its parent class.
        return (associatedPayloadScreens[payload::class]
            ?: throw IllegalArgumentException(
                "Matching function for payload ${payload.javaClass.canonicalName} has not been registered"
            ))
            .let { screenMatching ->
                (screenMatching.payloadClass.java.cast(payload)
                    ?: throw IllegalArgumentException("Payload and registered matching payload must be the same class type"))
                    .let { cast -> screenMatching.matchingFunction(cast) }
            }
    }

    override fun getDialogScreen(payload: BaseScreenPayload): BaseDialogScreen<*, *> {
        if (mustReassociatePayloadDialogScreens) {
            // Same lazy rebuild as getScreen; when payload classes are duplicated, the last
            // registration wins.
            associatedPayloadDialogScreens = dialogScreens.associateBy { it.payloadClass }
            mustReassociatePayloadDialogScreens = false
        }
        return (associatedPayloadDialogScreens[payload::class]
            ?: throw IllegalArgumentException(
                "Matching function for payload ${payload.javaClass.canonicalName} has not been registered"
            ))
            .let { screenMatching ->
                (screenMatching.payloadClass.java.cast(payload)
                    ?: throw IllegalArgumentException("Payload and registered matching payload must be the same class type"))
                    .let { cast -> screenMatching.matchingFunction(cast) }
            }
    }

    override fun <P : BaseScreenPayload> registerDialogScreen(
        payloadClass: KClass<P>,
        screen: KClass<out BaseDialogScreen<*, P>>
    ) {
        // The dialog screen is instantiated with its payload as the only constructor argument
        dialogScreens += PayloadDialogScreenMatching(payloadClass) { payload ->
            screen.java.getConstructor(payload.javaClass).newInstance(payload)
        }
        mustReassociatePayloadDialogScreens = true
    }

    /**
     * Pairs a payload class with the factory that builds its screen; equality is by identity only.
     */
    private class PayloadScreenMatching(
        val payloadClass: KClass<out BaseScreenPayload>,
        val matchingFunction: (BaseScreenPayload) -> AppScreen<*>
    )

    private class PayloadDialogScreenMatching(
        val payloadClass: KClass<out BaseScreenPayload>,
        val matchingFunction: (BaseScreenPayload) -> BaseDialogScreen<*, *>
    )
}
