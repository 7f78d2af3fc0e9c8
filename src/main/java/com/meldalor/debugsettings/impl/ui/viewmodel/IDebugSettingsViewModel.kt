/*
 * Exposes the debug settings screen state as read-only LiveData: test process link, security
 * summary and web frames.
 */
package com.meldalor.debugsettings.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

interface IDebugSettingsViewModel : IViewModel {
    val testProcessesInfo: LiveData<TestProcessesInfo>
    val securityInfo: LiveData<String>
    val webFrames: LiveData<List<WebFrameVO>>
}
