package com.solrerix.ui.native_content.api

import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.vo.IViewObjectV2
import kotlinx.coroutines.flow.Flow

/**
 * Интерфейс VM-делегата экрана для нативных правил
 */
interface INativeRulesVMDelegate {

    /**
     * Состояние правил
     */
    val itemVO: Flow<IViewObjectV2>

    /**
     * Установка типа контента
     *
     * @param contentType [NativeRuleType] - тип контента экрана
     */
    fun setContentType(contentType: NativeRuleType)
}
