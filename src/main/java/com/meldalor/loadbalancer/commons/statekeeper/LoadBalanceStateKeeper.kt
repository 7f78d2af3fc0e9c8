/*
 * Persists a LoadBalanceState as one JSON string in SharedPreferences and reads it back. Reads and
 * writes go through a single Gson instance set up with custom adapters for the state and its
 * nested types. Saving a null state does nothing. Restoring returns null when nothing is stored or
 * parsing fails. Failures are logged through LoadBalanceLogger and never thrown to the caller.
 */
package com.meldalor.loadbalancer.commons.statekeeper

import android.content.SharedPreferences

import com.meldalor.loadbalancer.commons.data.BalancedEndpoints
import com.meldalor.loadbalancer.commons.data.LoadBalanceState
import com.meldalor.loadbalancer.commons.data.LoadTable
import com.meldalor.loadbalancer.commons.data.UnbalancedEndpoints
import com.meldalor.loadbalancer.commons.gsonadapters.BalancedEndpointsGsonAdapter
import com.meldalor.loadbalancer.commons.gsonadapters.LoadBalanceStateGsonAdapter
import com.meldalor.loadbalancer.commons.gsonadapters.LoadTableGsonAdapter
import com.meldalor.loadbalancer.commons.gsonadapters.LoadTableItemGsonAdapter
import com.meldalor.loadbalancer.commons.gsonadapters.UnbalancedEndpointsGsonAdapter
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Random

class LoadBalanceStateKeeper(
    val prefs: SharedPreferences,
    val randomGenerator: Random,
    val logger: LoadBalanceLogger
) : ILoadBalanceStateKeeper {

    /**
     * Built once at construction. This works because createGson reads randomGenerator and logger,
     * and those constructor properties are already assigned when this initializer runs.
     */
    private var gson: Gson = createGson()

    override fun tryToSaveState(state: LoadBalanceState?) {
        if (state == null) {
            return
        }

        try {
            // apply() writes to disk in the background and reports no result, so the catch only
            // sees failures from serialization or from building the edit.
            prefs.edit().putString(KEY_STATE, gson.toJson(state)).apply()

            logger.log("Load balancer state saved")
        } catch (ex: Exception) {
            logger.logException(ex)
        }
    }

    /**
     * A missing key falls back to "", which takeIf turns into null, just like a stored empty or
     * null string. So "no saved state" and "cleared state" look the same to the caller.
     */
    override fun tryToRestoreState(): LoadBalanceState? =
        prefs.getString(KEY_STATE, "")
            .takeIf { it.isNullOrEmpty().not() }
            ?.let { stateJson ->
                try {
                    gson.fromJson(stateJson, LoadBalanceState::class.java)
                        .also {
                            logger.log("Load balancer state restored")
                        }
                } catch (ex: Exception) {
                    logger.logException(ex)

                    // A string that fails to parse gives null, the same as having no state. The
                    // stored value is left as it is and will fail again on the next restore.
                    null
                }
            }

    private fun createGson(): Gson {
        // Each type gets a separate serializer and deserializer registration, which Gson combines
        // for writing and reading. The deserializers for the state and balanced endpoints take
        // both randomGenerator and logger, the one for unbalanced endpoints takes only
        // randomGenerator, and the table deserializers take neither.
        return GsonBuilder()
            .registerTypeAdapter(LoadBalanceState::class.java, LoadBalanceStateGsonAdapter.Serializer())
            .registerTypeAdapter(
                LoadBalanceState::class.java,
                LoadBalanceStateGsonAdapter.Deserializer(randomGenerator, logger)
            )
            .registerTypeAdapter(BalancedEndpoints::class.java, BalancedEndpointsGsonAdapter.Serializer())
            .registerTypeAdapter(
                BalancedEndpoints::class.java,
                BalancedEndpointsGsonAdapter.Deserializer(randomGenerator, logger)
            )
            .registerTypeAdapter(UnbalancedEndpoints::class.java, UnbalancedEndpointsGsonAdapter.Serializer())
            .registerTypeAdapter(
                UnbalancedEndpoints::class.java,
                UnbalancedEndpointsGsonAdapter.Deserializer(randomGenerator)
            )
            .registerTypeAdapter(LoadTable::class.java, LoadTableGsonAdapter.Serializer())
            .registerTypeAdapter(LoadTable::class.java, LoadTableGsonAdapter.Deserializer())
            .registerTypeAdapter(LoadTable.Item::class.java, LoadTableItemGsonAdapter.Serializer())
            .registerTypeAdapter(LoadTable.Item::class.java, LoadTableItemGsonAdapter.Deserializer())
            .create()
    }

    companion object {

        /**
         * There is one key for the whole state, so each save overwrites the one before it.
         */
        private const val KEY_STATE = "state"
    }
}
