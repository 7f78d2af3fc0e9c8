package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The SDK-wide singletons, one per key class. A value is built by its factory on first request
 * and kept until [initialize] starts a fresh graph (init of the SDK).
 */
internal object ServiceLocator {

    private val instances = HashMap<Class<*>, Any>()

    @JvmStatic
    @Synchronized
    fun initialize() {
        instances.clear()
    }

    @JvmStatic
    @Synchronized
    fun <T : Any> resolve(key: Class<T>, factory: () -> T): T {
        @Suppress("UNCHECKED_CAST")
        return instances.getOrPut(key) { factory() } as T
    }

    @JvmStatic
    fun <T : Any> get(key: Class<T>, factory: () -> T): T = resolve(key, factory)

    @JvmStatic
    fun <T : Any> getOrCreate(key: Class<T>, factory: () -> T): T = resolve(key, factory)

    @JvmStatic
    fun <T : Any> getComponent(key: Class<T>, factory: () -> T): T = resolve(key, factory)
}
