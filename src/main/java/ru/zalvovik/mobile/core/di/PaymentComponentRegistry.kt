/*
 * Caches component instances per payment id, holding at most one instance per class under each id,
 * and builds each one through its factory only on the first request. release drops every component
 * of one id, and clear drops all of them.
 */
package ru.zalvovik.mobile.core.di

import kotlin.reflect.KClass

internal object PaymentComponentRegistry {

    private val components = mutableMapOf<String, MutableMap<KClass<*>, Any>>()

    fun <Component : Any> getOrCreate(
        paymentId: String,
        clazz: KClass<Component>,
        factory: (paymentId: String) -> Component,
    ): Component {
        val components = components.getOrPut(key = paymentId) { mutableMapOf() }
        // The unchecked cast holds because each entry is stored under the class its factory was
        // typed for.
        return components.getOrPut(key = clazz) { factory(paymentId) } as Component
    }

    inline fun <reified Component : Any> getOrCreate(
        paymentId: String,
        noinline factory: (String) -> Component,
    ): Component {
        return getOrCreate(paymentId = paymentId, clazz = Component::class, factory = factory)
    }

    /**
     * Later getOrCreate calls for this id build fresh instances.
     */
    fun release(paymentId: String) {
        components.remove(paymentId)
    }

    fun clear() {
        components.clear()
    }
}
