package com.meldalor.feature.inappmessaging.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

/** The list of the client's in-app messages, with its footer. */
interface IInAppMessagesViewModel : IViewModel, IFooterVMDelegate {
    /** The rows: date headers, messages, dividers, the empty state, the footer. */
    val items: LiveData<List<IViewObject>>

    fun markAllMessagesAsRead()
}
