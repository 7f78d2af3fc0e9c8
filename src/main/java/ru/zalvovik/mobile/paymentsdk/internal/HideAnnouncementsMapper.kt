package ru.zalvovik.mobile.paymentsdk.internal

internal object HideAnnouncementsMapper : (SelectCardViewState) -> SelectCardViewState {
    /**
     * Stateless transformation: the announcement is hidden, every other field is kept (the
     * decompiled copy with mask 479 set only isAnnouncementsVisible).
     */
    override fun invoke(
        state: SelectCardViewState
    ): SelectCardViewState = state.copy(isAnnouncementsVisible = false)
}
