/*
 * Renders the favourite-bet stake section of the bet settings and turns user input in it into
 * InternalBetSettingUIEvent values. The owner wires setOnEventCallback first, then pushes a
 * FavoriteBetsState through setState or defaultState. That call picks the absolute or percent page
 * of the flipper, marks the matching tab, re-initialises both input containers and styles the
 * limits hint from the input type. Tab clicks, edits in either container and flushValues all
 * report through the same callback, and each sum event carries the values of both containers. The
 * last applied state and init pack are kept, so equal states are skipped and defaultState can
 * reuse the pack.
 */
package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.widget.TextViewCompat

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsInitPackVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.state.FavoriteBetsState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.ui.view.custom.view.BaseLinearLayout
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.quotes.api.domain.BetSettings

class BetSettingFavoriteBetWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLinearLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Assigned by setOnEventCallback and read by every click, container change and flushValues, so
     * it must be set before any of them run, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventCallback: (InternalBetSettingUIEvent) -> Unit

    private val favoriteBetsTitleTv: TextView
    private val viewFlipper: ViewFlipper
    private val favoritePercentContainer: FavoriteBetPercentInputContainer
    private val favoriteAbsoluteContainer: FavoriteBetAbsoluteInputContainer
    private val tabsContainer: View
    private val absoluteBtn: TextView
    private val percentBtn: TextView
    private val limitsTv: TextView
    /**
     * Last state applied by setState; it is null until the first call, so the first setState
     * always runs in full, and later calls with an equal state return early.
     */
    private var state: FavoriteBetsState? = null
    /**
     * Pack from the last applied setState, reused by defaultState, which takes no pack of its own;
     * it is null if setState has not run yet.
     */
    private var initPackVO: BetSettingsInitPackVO? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.v_bet_settings_favorite_bet, this, true)

        favoriteBetsTitleTv = findViewById(R.id.favourite_bets_title_tv)
        viewFlipper = findViewById(R.id.viewFlipper)
        favoritePercentContainer = findViewById(R.id.percentInputContainer)
        favoriteAbsoluteContainer = findViewById(R.id.absoluteInputContainer)
        tabsContainer = findViewById(R.id.tabs_container)
        // Clicks only report the requested type; the tab selection and the flipper page change
        // only when the owner later calls setState with a state of that favoriteBetType.
        absoluteBtn = findViewById<TextView>(R.id.absolute_btn).apply {
            setOnClickListener {
                eventCallback.invoke(
                    InternalBetSettingUIEvent.FavoriteBetTypeChanged(
                        BetSettings.FavoriteBetType.ABSOLUTE
                    )
                )
            }
        }
        percentBtn = findViewById<TextView>(R.id.percent_btn).apply {
            setOnClickListener {
                eventCallback.invoke(
                    InternalBetSettingUIEvent.FavoriteBetTypeChanged(
                        BetSettings.FavoriteBetType.PERCENT
                    )
                )
            }
        }
        limitsTv = findViewById(R.id.limits_tv)

        // A change in one container is combined with the current values of the other, so each
        // FavoriteBetSumsChanged event holds both the percent and the absolute sums.
        favoritePercentContainer.setOnStateChanged {
            eventCallback.invoke(
                InternalBetSettingUIEvent.FavoriteBetSumsChanged(
                    FavoriteBetsSettingsVO(
                        fast = it,
                        absolute = favoriteAbsoluteContainer.collectValues()
                    )
                )
            )
        }

        favoriteAbsoluteContainer.setOnStateChanged {
            eventCallback.invoke(
                InternalBetSettingUIEvent.FavoriteBetSumsChanged(
                    FavoriteBetsSettingsVO(
                        fast = favoritePercentContainer.collectValues(),
                        absolute = it
                    )
                )
            )
        }
    }

    fun setState(
        state: FavoriteBetsState,
        initPackVO: BetSettingsInitPackVO?,
        currencyFactory: ICurrencyFactory,
        appMetaInfo: IAppMetaInfo,
        appFeatures: IAppFeatures
    ) {
        // Only the stored state is compared, so a call with an equal state but a different
        // initPackVO or other arguments is skipped, and the stored initPackVO stays as it was.
        if (this.state == state) return

        favoriteBetsTitleTv.text = if (appFeatures.useBettingTermsV2) {
            resources.getString(R.string.settings_favourite_bets_2)
        } else {
            resources.getString(R.string.settings_favourite_bets)
        }
        // Page 0 is the absolute input and page 1 the percent input. For example, PERCENT with
        // percent allowed gives page 1 and shows the tabs, while either type with percent not
        // allowed gives page 0 and hides them.
        val flipperChild: Int
        if (state.isBetSettingsPercentAllowed) {
            flipperChild = when (state.favoriteBetType) {
                BetSettings.FavoriteBetType.ABSOLUTE -> 0
                BetSettings.FavoriteBetType.PERCENT -> 1
            }
            if (!tabsContainer.isVisible) {
                tabsContainer.visibility = View.VISIBLE
            }
        } else {
            flipperChild = 0
            if (!tabsContainer.isGone) {
                tabsContainer.visibility = View.GONE
            }
        }
        if (viewFlipper.displayedChild != flipperChild) {
            viewFlipper.displayedChild = flipperChild
        }
        absoluteBtn.isSelected = state.favoriteBetType == BetSettings.FavoriteBetType.ABSOLUTE
        percentBtn.isSelected = state.favoriteBetType == BetSettings.FavoriteBetType.PERCENT
        favoritePercentContainer.init(state.favoriteStakePercent, state.inputType)
        favoriteAbsoluteContainer.init(
            absolute = state.favoriteStakeAbsolute,
            initPackVO = initPackVO,
            currencyFactory = currencyFactory,
            appMetaInfo = appMetaInfo,
            inputType = state.inputType,
            inputFilters = state.inputFilters
        )
        // INITIAL shows state.info in the grey style and INVALID shows it in the negative accent
        // style. VALID shows it in grey only while the percent type is active and its input has
        // focus, and hides the hint otherwise.
        when (state.inputType) {
            FavoriteBetsState.FavoriteBetInputType.INITIAL -> {
                TextViewCompat.setTextAppearance(limitsTv, R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_60)
                limitsTv.setTextOrMakeGone(state.info)
            }
            FavoriteBetsState.FavoriteBetInputType.VALID -> {
                if (state.favoriteBetType == BetSettings.FavoriteBetType.PERCENT && favoritePercentContainer.hasViewInFocus()) {
                    TextViewCompat.setTextAppearance(limitsTv, R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_60)
                    limitsTv.setTextOrMakeGone(state.info)
                } else {
                    if (!limitsTv.isGone) {
                        limitsTv.visibility = View.GONE
                    }
                }
            }
            FavoriteBetsState.FavoriteBetInputType.INVALID -> {
                TextViewCompat.setTextAppearance(limitsTv, R.style.Widget_Betting_Text_Medium_12_ColorAccentNegative_100)
                limitsTv.setTextOrMakeGone(state.info)
            }
            else -> {}
        }
        // The focus listener captures this call's state, so it keeps using this inputType and info
        // until a later setState that passes the equality check replaces it; outside percent mode
        // it is cleared, so focus changes no longer touch limitsTv.
        if (state.favoriteBetType == BetSettings.FavoriteBetType.PERCENT) {
            // Shows or hides the limits hint depending on percent input focus
            favoritePercentContainer.setHasViewInFocusListener {
                // This mirrors the when above on each focus change. INITIAL and VALID change only
                // the text colour through setTextColorAttr and keep whatever text appearance
                // limitsTv last received, while VALID shows the hint when focus is gained and
                // hides it when focus is lost.
                when(state.inputType) {
                    FavoriteBetsState.FavoriteBetInputType.INITIAL -> {
                        limitsTv.setTextOrMakeGone(state.info)
                        limitsTv.setTextColorAttr(R.attr.color_grey_900_60)
                    }
                    FavoriteBetsState.FavoriteBetInputType.VALID -> {
                        if (it) {
                            limitsTv.setTextOrMakeGone(state.info)
                            limitsTv.setTextColorAttr(R.attr.color_grey_900_60)
                        }
                        else {
                            if (!limitsTv.isGone) {
                                limitsTv.visibility = View.GONE
                            }
                        }
                    }
                    FavoriteBetsState.FavoriteBetInputType.INVALID -> {
                        TextViewCompat.setTextAppearance(limitsTv, R.style.Widget_Betting_Text_Medium_12_ColorAccentNegative_100)
                        limitsTv.setTextOrMakeGone(state.info)
                    }
                    else -> {}
                }
            }
        } else {
            favoritePercentContainer.setHasViewInFocusListener(null)
        }
        // Stored only after all views are updated, so the next call's equality check compares
        // against the state just drawn.
        this.state = state
        this.initPackVO = initPackVO
    }

    /**
     * Resets to FavoriteBetsState.defaultState(appFeatures) through the normal setState path and
     * reuses the stored initPackVO; if the current state already equals the default, nothing
     * changes.
     */
    fun defaultState(
        currencyFactory: ICurrencyFactory,
        appMetaInfo: IAppMetaInfo,
        appFeatures: IAppFeatures
    ) {
        setState(
            state = FavoriteBetsState.defaultState(appFeatures),
            initPackVO = initPackVO,
            currencyFactory = currencyFactory,
            appMetaInfo = appMetaInfo,
            appFeatures = appFeatures
        )
    }

    /**
     * Reads both containers whatever type is selected, so the result always holds both the percent
     * and the absolute values.
     */
    fun getSettings() = FavoriteBetsSettingsVO(
        fast = favoritePercentContainer.collectValues(),
        absolute = favoriteAbsoluteContainer.collectValues(),
    )

    /**
     * Pushes the current values of both containers as a FavoriteBetSumsChanged event, even when no
     * container has reported a change.
     */
    fun flushValues() {
        eventCallback.invoke(InternalBetSettingUIEvent.FavoriteBetSumsChanged(getSettings()))
    }

    fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit) {
        this.eventCallback = callback
    }


    /**
     * Drops the focus listener so it no longer refers to the captured state and limitsTv; only a
     * later setState in percent mode that passes the equality check sets it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        favoritePercentContainer.setHasViewInFocusListener(null)
    }
}
