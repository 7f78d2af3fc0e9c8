package com.meldalor.process.commons.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/**
 * The host of a process's screens: the step to show ([viewState]), the blocking progress while a
 * step is sent, and starting a new process or going on with the one kept.
 */
interface IProcessOrchestratorViewModel<VS> : IViewModel {

    val viewState: LiveData<VS>

    val isShowingBlockingProgressDialog: LiveData<Boolean>

    fun startNewProcess()

    fun continueProcess()
}
