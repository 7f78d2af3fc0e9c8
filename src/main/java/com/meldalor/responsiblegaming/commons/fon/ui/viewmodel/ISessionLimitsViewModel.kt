/*
 * Contract for the session limits screen. After setupSessionLimit, the view changes limits through
 * setCheckedSessionLimitType, setProcessingLimit and disableSessionLimit. Per-type limit state,
 * hard-limit progress and next limits, loading, errors, alerts and one-off events come back
 * through LiveData.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.responsiblegaming.commons.domain.SessionLimitState
import com.meldalor.responsiblegaming.commons.domain.SessionLimitType
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.LimitTypeCheckedState
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitProgressVO

interface ISessionLimitsViewModel : IViewModel, IFooterVMDelegate {

    /**
     * Read directly rather than observed, unlike the other members.
     */
    val infoMessage: IStringVO
    val errorData: LiveData<IErrorData>
    val dailyLimitState: LiveData<SessionLimitState>
    val weeklyLimitState: LiveData<SessionLimitState>
    val monthlyLimitState: LiveData<SessionLimitState>
    val reminderLimitState: LiveData<SessionLimitState>
    val isLoading: LiveData<Boolean>
    /**
     * Values are nullable, so a hard limit type may map to no progress at all; the view must
     * handle null.
     */
    val hardSessionLimitProgresses: LiveData<Map<SessionLimitType.Hard, LimitProgressVO?>>
    /**
     * Values are nullable in the same way, so a hard limit type may have no next-limit text.
     */
    val nextHardSessionLimits: LiveData<Map<SessionLimitType.Hard, IStringVO?>>
    /**
     * Carries a LimitTypeCheckedState to the dialog instead of a bare signal.
     */
    val openSureDialogEvent: LiveData<LimitTypeCheckedState>
    val showLimitsMustBeSetWarningEvent: LiveData<Unit>
    /**
     * The event carries an Int for the time picker.
     */
    val openTimePickerEvent: LiveData<Int>
    val serviceAlertState: LiveData<AlertWidgetState>

    fun setupSessionLimit()
    fun setCheckedSessionLimitType(limitType: SessionLimitType, isChecked: Boolean)
    fun disableSessionLimit()
    fun setProcessingLimit(limitMills: Long)

}
