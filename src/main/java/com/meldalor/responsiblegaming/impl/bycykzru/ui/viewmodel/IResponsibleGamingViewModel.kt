/*
 * Declares the state and actions a responsible gaming screen binds to: the balance, the chosen
 * self-exclusion period, and live streams of errors, success, progress and help info.
 */
package com.meldalor.responsiblegaming.impl.bycykzru.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.responsiblegaming.api.ui.vo.AddictHelpVO
import com.meldalor.responsiblegaming.commons.domain.SelfExclusionPeriod

internal interface IResponsibleGamingViewModel : IViewModel, IFooterVMDelegate {
    val balance: Balance
    /**
     * selfExclude takes no argument, so the period stored here is the only period it can use.
     */
    var selfExclusionPeriod: SelfExclusionPeriod
    val selfExclusionError: LiveData<IStringVO>
    val selfExclusionSuccess: LiveData<Unit>
    val processing: LiveData<Boolean>
    val addictHelp: LiveData<AddictHelpVO>

    fun selfExclude()
    fun signOut()
}
