package com.meldalor.support.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.support.ui.model.SupportUiState

/** The support section: its pages and the selected one, and a blocking progress. */
interface ISupportContainerViewModel : IViewModel {
    val uiState: LiveData<SupportUiState>
    val shouldShowBlockingProgress: LiveData<Boolean>

    fun notifyOnTabSelected(tabIndex: Int)
}
