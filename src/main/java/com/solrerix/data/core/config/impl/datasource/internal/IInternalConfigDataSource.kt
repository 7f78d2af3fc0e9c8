/*
 * Supplies the build's fixed settings as one InternalConfig, read by suspending.
 */
package com.solrerix.data.core.config.impl.datasource.internal

import com.solrerix.data.core.config.impl.datasource.internal.data.InternalConfig

interface IInternalConfigDataSource {
    suspend fun getConfig(): InternalConfig
}
