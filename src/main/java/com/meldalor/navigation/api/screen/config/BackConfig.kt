/*
 * Wraps an inclusive or exclusive back strategy. DEFAULT is one shared EXCLUSIVE instance.
 */
package com.meldalor.navigation.api.screen.config

class BackConfig(val strategy: Strategy) {

    enum class Strategy {
        INCLUSIVE,
        EXCLUSIVE,
    }

    companion object {
        val DEFAULT = BackConfig(Strategy.EXCLUSIVE)
    }
}
