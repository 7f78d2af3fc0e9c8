// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central:
// Bootstrapper and SimpleBootstrapper.
package com.arkivanov.mvikotlin.core.store

interface Bootstrapper<out Action : Any> {
    fun init(actionConsumer: (Action) -> Unit)
    operator fun invoke()
    fun dispose()
}

/** Dispatches the given actions, in order, when invoked. */
class SimpleBootstrapper<out Action : Any>(vararg actions: Action) : Bootstrapper<Action> {
    private val actions = actions.toList()
    private var consumer: ((Action) -> Unit)? = null

    override fun init(actionConsumer: (Action) -> Unit) {
        consumer = actionConsumer
    }

    override fun invoke() {
        val c = consumer ?: return
        actions.forEach(c)
    }

    override fun dispose() {
        consumer = null
    }
}
