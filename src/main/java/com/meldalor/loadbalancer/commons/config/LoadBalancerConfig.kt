/*
 * Assembles the pieces a LoadBalancer needs from settings gathered on a mutable Builder. build()
 * picks the initial state in order: one set explicitly, then one restored by the preference-backed
 * state keeper, then a default state made from the endpoints. It then applies the builder's
 * excluded-host set to that state. An updater is created only when the update policy is enabled,
 * and it receives the same random generator, logger and excluded-host set as the state. A config
 * with neither an initial state nor an enabled policy is rejected.
 */
package com.meldalor.loadbalancer.commons.config

import android.content.SharedPreferences

import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.loadbalancer.commons.LoadBalanceUpdater
import com.meldalor.loadbalancer.commons.data.ExcludedHost
import com.meldalor.loadbalancer.commons.data.LoadBalanceEndpoints
import com.meldalor.loadbalancer.commons.data.LoadBalanceState
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger
import com.meldalor.loadbalancer.commons.statekeeper.ILoadBalanceStateKeeper
import com.meldalor.loadbalancer.commons.statekeeper.LoadBalanceStateKeeper

import okhttp3.OkHttpClient

import java.util.Collections
import java.util.Locale
import java.util.Random

class LoadBalancerConfig(
    override val updater: LoadBalanceUpdater?,
    override val logger: LoadBalanceLogger,
    override val initialState: LoadBalanceState?,
    override val stateKeeper: ILoadBalanceStateKeeper?
) : ILoadBalancerConfig {

    class Builder {

        var policy: UpdatePolicy? = null

        var endpoints: LoadBalanceEndpoints? = null

        var initialState: LoadBalanceState? = null

        var logger: LoadBalanceLogger =
            LoadBalanceLogger(true)

        var sharedPreferences: SharedPreferences? = null

        /**
         * Seeded from the current time and passed to the state keeper, the default state and the
         * updater alike.
         */
        var randomGenerator: Random = Random(System.currentTimeMillis())

        var jsonConverter: IJSONConverter? = null

        /**
         * One synchronized set per builder; the same instance goes to the default state, the
         * initial state and the updater.
         */
        private val excludedHosts = Collections.synchronizedSet(mutableSetOf<ExcludedHost>())

        /**
         * Writes the chosen state back into initialState, so a second build() on the same builder
         * starts from it.
         */
        fun build(): LoadBalancerConfig {

            val stateKeeper = if (sharedPreferences == null) null
            else LoadBalanceStateKeeper(sharedPreferences!!, randomGenerator, logger)

            // A state keeper exists only when sharedPreferences was set.
            if (initialState == null && stateKeeper != null) {
                initialState = stateKeeper.tryToRestoreState()
            }

            if (initialState == null && endpoints != null) {
                initialState = LoadBalanceState.defaultState(
                    endpoints!!,
                    randomGenerator,
                    logger,
                    excludedHosts
                )
            }

            // Applied to every initial state, including explicitly set and restored ones, not only
            // the default.
            if (initialState != null) initialState = initialState!!.withExcludedHosts(excludedHosts)

            //validations
            if (initialState == null && policy?.isEnabled != true)
                // Reached when no state was found and the policy is null, DISABLED or otherwise
                // not enabled.
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "This %s is useless: it does not specify given state and prevents new state from being retrieved",
                        "LoadBalancerConfig"
                    )
                )

            // With an enabled policy, the client, policy endpoints and jsonConverter must all be
            // non-null; ENABLED always supplies the first two.
            val updater = if (policy?.isEnabled != true) null
            else LoadBalanceUpdater(
                policy!!.client!!,
                policy!!.endpoints!!,
                randomGenerator,
                logger,
                jsonConverter!!,
                excludedHosts
            )

            return LoadBalancerConfig(updater, logger, initialState, stateKeeper)
        }

    }

    companion object {
        /**
         * Applies the block to a new Builder and returns the builder, so build() must still be
         * called.
         */
        fun builder(block: Builder.() -> Unit) = Builder().apply(block)
    }

    class UpdatePolicy(
        val isEnabled: Boolean,
        val endpoints: LoadBalanceEndpoints?,
        val client: OkHttpClient?
    ) {
        companion object {
            /**
             * The disabled policy carries no endpoints or client.
             */
            val DISABLED = UpdatePolicy(false, null, null)

            fun ENABLED(endpoints: LoadBalanceEndpoints, client: OkHttpClient) =
                UpdatePolicy(true, endpoints, client)
        }
    }
}
