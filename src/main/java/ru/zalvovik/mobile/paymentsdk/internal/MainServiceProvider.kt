package ru.zalvovik.mobile.paymentsdk.internal

internal object MainServiceProvider : () -> ContextClientHolder {
    /**
     * Nothing is cached here: each call runs AppDependencies.getInstance() and wraps the result in a
     * new holder.
     */
    override fun invoke(): ContextClientHolder {
        val wrapper = ContextClientHolder(
            AppDependencies.getInstance()
        )
        return wrapper
    }
}
