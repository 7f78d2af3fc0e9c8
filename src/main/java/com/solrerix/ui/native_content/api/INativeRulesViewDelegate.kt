package com.solrerix.ui.native_content.api

/**
 * Интерфейс View-делегата экрана для нативных правил
 */
interface INativeRulesViewDelegate {

    /**
     * Обработчик перехода по ссылке
     */
    fun onLinkClickListener(url: String)
}
