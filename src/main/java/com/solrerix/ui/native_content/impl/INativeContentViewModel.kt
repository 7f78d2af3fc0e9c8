/*
 * Declares what a native content screen's view model exposes: a stream of the screen title and a
 * stream of its view object list.
 */
package com.solrerix.ui.native_content.impl

import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.IViewModel
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate
import kotlinx.coroutines.flow.Flow

interface INativeContentViewModel :
    IViewModel,
    INativeRulesVMDelegate,
    IFooterVMDelegate {

    val title: Flow<String>

    val content: Flow<List<IViewObjectV2>>
}
