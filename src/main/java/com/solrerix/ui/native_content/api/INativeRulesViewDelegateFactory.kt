package com.solrerix.ui.native_content.api

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler

/**
 * Фабрика для View-делегата экрана для нативных правил
 */
interface INativeRulesViewDelegateFactory {

    /**
     * Метод для создания оберта [INativeRulesViewDelegate]
     *
     * @param viewLifecycleOwner Экземпляр [LifecycleOwner]
     * @param vmDelegate Делегат ViewModel
     * @param contentType Тип контента экрана
     * @param widgetContainer Вью для встраивания нативного виджета
     * @param router Роутер приложения
     * @param intentHandler Обработчик внешних ссылок
     * @param context Контекст
     */
    fun createNativeRulesViewDelegate(
        viewLifecycleOwner: LifecycleOwner,
        vmDelegate: INativeRulesVMDelegate,
        contentType: NativeRuleType,
        widgetContainer: ViewGroup?,
        router: IRouter,
        intentHandler: IIntentHandler,
        context: Context
    ): INativeRulesViewDelegate
}
