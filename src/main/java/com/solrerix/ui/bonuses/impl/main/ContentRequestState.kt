package com.solrerix.ui.bonuses.impl.main

import com.solrerix.core.common.data.IError

/**
 * Общее состояние загрузки контента раздела бонусов и промоакций.
 */
internal sealed class ContentRequestState {
    object Loading : ContentRequestState()
    object Success : ContentRequestState()
    /**
     * Only the error state carries data; Loading and Success are single objects.
     */
    data class Error(val error: IError) : ContentRequestState()
}
