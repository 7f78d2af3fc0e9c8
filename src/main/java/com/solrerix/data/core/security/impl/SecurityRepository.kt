package com.solrerix.data.core.security.impl

import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.data.core.security.api.ISecurityRepository
import com.solrerix.data.core.security.impl.datasource.ISecurityLocalDataSource
import com.solrerix.data.core.security.impl.detector.EmulatorDetector
import com.solrerix.data.core.security.impl.detector.RootDeviceDetector
import com.solrerix.domain.core.security.model.SecurityInfo
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * The device is checked once: later reads (also in later processes) get the stored result. A
 * missing or unreadable stored result is checked again and stored.
 */
internal class SecurityRepository @Inject constructor(
    private val securityLocalDataSource: ISecurityLocalDataSource,
    private val rootDetector: RootDeviceDetector,
    private val emulatorDetector: EmulatorDetector,
    private val dispatchersProvider: IDispatchersProvider,
) : ISecurityRepository {

    override suspend fun getSecurityInfo(): SecurityInfo = withContext(dispatchersProvider.io) {
        securityLocalDataSource.getSecurityInfo().toNullable()
            ?: SecurityInfo(
                isRoot = rootDetector.isRooted(),
                isEmulator = emulatorDetector.isEmulator(),
            ).also { securityLocalDataSource.saveSecurityInfo(it) }
    }
}
