/*
 * Defines the closed set of events the event header UI can raise: translation selection and
 * playback controls, picture-in-picture and fullscreen transitions, and quote and statistics
 * clicks. Because the hierarchy is sealed, a when over it can be exhaustive without an else
 * branch. Events with no payload are singleton objects, while events carrying data are data
 * classes, so equal payloads make equal events.
 */
package com.meldalor.event.api.domain.model

import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.event.api.domain.model.matchcenter.PeriodStatsData
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

sealed class InternalEventHeaderUiEvent {

    //region General
    object ReloadTranslations : InternalEventHeaderUiEvent()

    /**
     * Обновляет текущий выбранный перевод
     */
    data class TranslationItemChanged(val translationItem: VisualTranslationItem?) : InternalEventHeaderUiEvent()

    object OnEnableTranslationClicked : InternalEventHeaderUiEvent()
    object OnExpandedTranslationPickerItemShown : InternalEventHeaderUiEvent()

    /**
     * Устанавливает текущий перевод по позиции
     */
    data class OnTranslationItemChanged(val pos: Int) : InternalEventHeaderUiEvent()

    data class OnHeaderPickerItemChanged(val id: String) : InternalEventHeaderUiEvent()
    object OnStatsClicked : InternalEventHeaderUiEvent()

    /**
     * Клик по кэфу
     */
    data class OnQuoteClicked(val quoteVO: Quote) : InternalEventHeaderUiEvent()


    /**
     * Marked internal, so only code in the same module can reference this event, unlike the public
     * events here.
     */
    internal object OnAudioTranslationClicked : InternalEventHeaderUiEvent()

    /**
     * Видимость HLS-перевода
     */
    data class HlsTranslationVisibility(val isVisible: Boolean) : InternalEventHeaderUiEvent()
    data class OnTranslationMuteClicked(val isMuted: Boolean) : InternalEventHeaderUiEvent()
    //endregion


    sealed class OnPiPModeClicked : InternalEventHeaderUiEvent() {
        /**
         * A picture-in-picture click is one of these two cases, so a handler can match either the
         * parent type or each child type.
         */
        object OpenPiPMode : OnPiPModeClicked()
        object ShowPermissionNotification : OnPiPModeClicked()
    }

    object OnFullscreenModeClicked : InternalEventHeaderUiEvent()
    object OnCloseFullscreenModeClicked : InternalEventHeaderUiEvent()
    object OnFullscreenClosedMessageReceived : InternalEventHeaderUiEvent()
    object AutoScrollCompleted : InternalEventHeaderUiEvent()


    /**
     * Клик по статистике периода
     */
    data class OnPeriodStatsClicked(val periodStatsData: PeriodStatsData) : InternalEventHeaderUiEvent()
}
