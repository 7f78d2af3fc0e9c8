/*
 * Keeps the page's choices in one map keyed by range: a key that is present means that range's
 * switch is on, and its value is the typed amount, or null before one is typed. The map is seeded
 * from the profile's current limits when the object is built. The toggle and value calls then
 * change it, and each change recomputes isSubmitEnabled. Submit reads the three ranges from the
 * map and hands them to the orchestrator as one CreateProcess. The profile-based properties read
 * the watcher on each access, so they follow the profile as it is at call time.
 */
package com.meldalor.process.android.depositlimits.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.process.android.R
import com.meldalor.process.android.depositlimits.data.DepositLimitsRange
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel
import com.meldalor.process.depositlimits.model.CreateProcess
import java.math.BigDecimal

/**
 * The first page of the deposit limits process: starts from the profile's limits in force; a limit
 * switched on needs a positive amount before the limits can be sent, a limit switched off is sent as
 * none.
 */
class DepositLimitsCreateProcessViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IDepositLimitsOrchestratorViewModel,
    private val profileWatcher: IProfileController.Watcher,
    private val dateFormatFactory: IDateFormatFactory,
    private val currencyFormatter: ICurrencyFormatter,
    appFeatures: IAppFeatures,
) : BaseDepositLimitsViewModel<DepositLimitsViewState.CreateProcessViewState>(
    scopeProvider,
    schedulerProvider,
    orchestrator,
    appFeatures,
), IDepositLimitsCreateProcessViewModel {

    override val viewStateTag: String = DepositLimitsViewState.CreateProcessViewState.tag

    /**
     * Like fracSize, this is read from the profile watcher on every access and is not stored here.
     */
    override val userCurrency: ICurrency get() = profileWatcher.currency

    override val fracSize: Int get() = profileWatcher.fracSize

    /**
     * Null when there is no profile or the profile has no depositLimitsV1.
     */
    override val currentLimits: UserProfile.DepositLimitsV1.Limits?
        get() = profileWatcher.profile?.depositLimitsV1?.current

    /**
     * Null when no next limits are set. Any missing amount in the next limits is shown as a dash
     * by formatLimit.
     */
    override val nextLimitsNext: NextDepositLimitsVO?
        get() = profileWatcher.profile?.depositLimitsV1?.next?.let { next ->
            NextDepositLimitsVO(
                startDate = dateFormatFactory.dateTimeWithYear.formatToVO(next.startTimeMillis),
                dayLimit = IStringVO.Resource(R.string.deposit_limits_next_day, formatLimit(next.limit1Day)),
                weekLimit = IStringVO.Resource(R.string.deposit_limits_next_week, formatLimit(next.limit7Days)),
                monthLimit = IStringVO.Resource(R.string.deposit_limits_next_month, formatLimit(next.limit1Month)),
            )
        }

    /**
     * Present key with a value: switch on with that amount. Present key with null: switch on with
     * no amount yet. Absent key: switch off, and submit sends null for that range.
     */
    private val limits = mutableMapOf<DepositLimitsRange, Double?>()

    override val isSubmitEnabled = MutableLiveData(false)

    init {
        // Only ranges the profile limits are added, so a range with no current limit starts
        // switched off.
        currentLimits?.let { current ->
            current.limit1Day?.let { limits[DepositLimitsRange.DAY] = it.toDouble() }
            current.limit7Days?.let { limits[DepositLimitsRange.WEEK] = it.toDouble() }
            current.limit1Month?.let { limits[DepositLimitsRange.MONTH] = it.toDouble() }
        }
        // With no current limits the map is empty, and all() over an empty collection is true, so
        // submit starts enabled.
        updateSubmitEnabled()
    }

    override fun toggleDepositLimitsSwitch(isChecked: Boolean, range: DepositLimitsRange) {
        if (isChecked) {
            // An amount already present, such as one seeded from the profile, is kept. A newly
            // switched-on range gets null, which disables submit until a positive amount is typed.
            if (!limits.containsKey(range)) limits[range] = null
        } else {
            // Dropping the entry removes the range from the submit check, and submit will send
            // null for it.
            limits.remove(range)
        }
        updateSubmitEnabled()
    }

    override fun updateDepositLimitsValue(value: Double, range: DepositLimitsRange) {
        // Amounts for a range that is switched off are ignored, so typing cannot switch a range
        // on.
        if (limits.containsKey(range)) {
            limits[range] = value
            updateSubmitEnabled()
        }
    }

    override fun submit() {
        // Absent ranges look up as null. For example, DAY=100.0 with week and month switched off
        // sends CreateProcess(100.0, null, null).
        orchestrator.acceptCreateProcess(
            CreateProcess(limits[DepositLimitsRange.DAY], limits[DepositLimitsRange.WEEK], limits[DepositLimitsRange.MONTH])
        )
    }

    private fun updateSubmitEnabled() {
        // For example, {DAY=50.0} gives true, {DAY=50.0, WEEK=null} gives false and {DAY=0.0}
        // gives false.
        isSubmitEnabled.value = limits.values.all { it != null && it > 0 }
    }

    private fun formatLimit(limit: BigDecimal?): String =
        limit?.let { currencyFormatter.format(it) } ?: "—"
}
