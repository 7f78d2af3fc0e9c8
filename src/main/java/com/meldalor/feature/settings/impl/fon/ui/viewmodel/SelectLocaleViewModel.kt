/*
 * Lets the user pick an app language from the repository's locale list and applies it on submit or
 * on close. The picker list is rebuilt from scratch whenever the marked locale changes: at start
 * from the current app locale, then on each selection. Submitting reads the selected item back out
 * of the displayed list, so that list is the only record of the choice. Clearing the view model
 * marks the locale onboarding step as consumed.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.ui.widget.locale.LocaleItemVO
import com.meldalor.onboarding.api.domain.IOnboardingUC
import com.meldalor.settings.api.repository.ILocaleSettingsRepository
import com.meldalor.settings.api.ui.data.LocaleState

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import java.util.Locale

class SelectLocaleViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val localeSettingsRepository: ILocaleSettingsRepository,
    private val localeManager: ILocaleManager,
    private val onboardingUC: IOnboardingUC,
) : BaseViewModel(scopesProvider, schedulersProvider), ISelectLocaleViewModel {

    /**
     * Set once a locale has been applied, so that onClose does not apply it a second time.
     */
    private var isLocaleSubmitted = false

    override val localePickerState = MutableLiveData<List<IViewObject>>()

    /**
     * Captured once at construction; every rebuild of the picker maps this same list.
     */
    private val items = localeSettingsRepository.localeStates

    init {
        localePickerState.value = mapLocaleItemsToVO(currentLocale = localeManager.locale)
    }

    /**
     * A selection only redraws the list; nothing is applied until submit or close.
     */
    override fun onLocaleSelected(selectedLocalState: LocaleState) {
        localePickerState.value = mapLocaleItemsToVO(currentLocale = selectedLocalState.locale)
    }

    override fun onSubmitClick() {
        // firstOrNull gives null if no item is selected, so nothing is applied then.
        localePickerState.value
            ?.firstOrNull { it is LocaleItemVO && it.isSelected }
            ?.let {
                isLocaleSubmitted = true
                localeManager.updateApplicationLocale((it as LocaleItemVO).localeState.locale)
            }
    }

    override fun onClose() {
        // Closing without a prior submit still applies whichever item is currently marked, even if
        // it is just the starting locale.
        if (!isLocaleSubmitted) {
            onSubmitClick()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs on every clear, whether or not a locale was submitted.
        onboardingUC.markOnboardingAsConsumed("select_locale_on_load_feature")
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Places a divider before each entry except the first; for example, three locales give item0,
     * locale_div_1, item1, locale_div_2, item2, which is five entries.
     */
    private fun mapLocaleItemsToVO(currentLocale: Locale): List<IViewObject> {
        return mutableListOf<IViewObject>().also { localeItems ->
            items.forEachIndexed { index, locale ->
                if (index > 0 && index < items.size) {
                    DividerVO.Horizontal(
                        id = "locale_div_$index",
                        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                        height = ISizeVO.Dip(1),
                        paddingStart = ISizeVO.Dip(16), paddingEnd = ISizeVO.Dip(16),
                    )
                        .let(localeItems::add)
                }
                // Only the language is compared, so every entry sharing the current language is
                // marked selected; in that case onSubmitClick applies the first of them.
                LocaleItemVO(localeState = locale, isSelected = locale.locale.language == currentLocale.language)
                    .let(localeItems::add)
            }
        }
    }
}
