package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Per-payment objects: one instance per (payment id, key class), built on first request and
 * dropped together when the payment's scope is cleared (the SDK is released).
 */
internal object ScopeRegistry {

    private val scopes = HashMap<String, HashMap<Class<*>, Any>>()

    @JvmStatic
    @Synchronized
    fun init() {
        scopes.clear()
    }

    @JvmStatic
    @Synchronized
    fun <T : Any> getOrCreate(scopeId: String, key: Class<T>, factory: () -> T): T {
        @Suppress("UNCHECKED_CAST")
        return scopes.getOrPut(scopeId) { HashMap() }.getOrPut(key) { factory() } as T
    }

    inline fun <reified T : Any> get(scopeId: String, noinline factory: () -> T): T =
        getOrCreate(scopeId, T::class.java, factory)

    @JvmStatic
    @Synchronized
    fun clearPaymentScope(scopeId: String) {
        scopes.remove(scopeId)
    }
}

/** The same per-payment registry, under the name the screens use. */
internal object ComponentRegistry {

    @JvmStatic
    fun <T : Any> getOrCreate(scopeId: String, key: Class<T>, factory: () -> T): T =
        ScopeRegistry.getOrCreate(scopeId, key, factory)

    inline fun <reified T : Any> get(scopeId: String, noinline factory: () -> T): T =
        ScopeRegistry.getOrCreate(scopeId, T::class.java, factory)

    @JvmStatic
    fun clear(scopeId: String) = ScopeRegistry.clearPaymentScope(scopeId)
}

/** The same per-payment registry, as the session factories name it: the factory gets the payment id. */
internal object PaymentScopeStorage {

    @JvmStatic
    fun <T : Any> getOrCreate(scopeId: String, key: Class<T>, factory: (String) -> T): T =
        ScopeRegistry.getOrCreate(scopeId, key) { factory(scopeId) }
}
