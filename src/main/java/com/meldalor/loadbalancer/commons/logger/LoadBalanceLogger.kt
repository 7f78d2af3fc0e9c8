/*
 * Writes debug and error logs through Timber under the "Balancer" tag, but only when isEnabled,
 * which is fixed at construction. Every method does nothing when it is false. Table output is
 * delegated to LoadTable, and only the short form is given the tag.
 */
package com.meldalor.loadbalancer.commons.logger

import com.meldalor.loadbalancer.commons.data.LoadTable

import timber.log.Timber

class LoadBalanceLogger(val isEnabled: Boolean) {

    fun log(message: String) {
        if (isEnabled) {
            Timber.tag(TAG_BALANCER).d(message)
        }
    }

    fun logException(throwable: Throwable) {
        if (isEnabled) {
            Timber.tag(TAG_BALANCER).e(throwable)
        }
    }

    fun logTable(loadTable: LoadTable) {
        if (isEnabled) {
            loadTable.log()
        }
    }

    fun logTableShort(loadTable: LoadTable) {
        if (isEnabled) {
            loadTable.logShort(TAG_BALANCER)
        }
    }

    companion object {

        private const val TAG_BALANCER = "Balancer"
    }
}
