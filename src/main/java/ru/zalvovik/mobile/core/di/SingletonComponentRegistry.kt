/*
 * Process-wide cache that keeps one instance per component class. Each instance is built by its
 * factory only on the first getOrCreate for that class.
 */
package ru.zalvovik.mobile.core.di

import kotlin.reflect.KClass

internal object SingletonComponentRegistry {

    private val components = mutableMapOf<KClass<*>, Any>()

    fun <Component : Any> getOrCreate(clazz: KClass<Component>, factory: () -> Component): Component {
        // Once the class is cached, a factory passed on later calls is ignored.
        return components.getOrPut(key = clazz) { factory() } as Component
    }

    inline fun <reified Component : Any> getOrCreate(noinline factory: () -> Component): Component {
        return getOrCreate(clazz = Component::class, factory = factory)
    }

    @Suppress("unused")
    internal fun clear() {
        components.clear()
    }
}
