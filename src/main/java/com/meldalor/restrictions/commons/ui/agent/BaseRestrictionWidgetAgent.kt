/*
 * Connects a restriction use case to restriction widgets placed in screen containers, showing or
 * hiding each one as the restriction list changes. setup hands the predicate to the use case and
 * subscribes to its restriction and navigation streams. Both streams are observed on the UI
 * scheduler and disposed with the destroy scope. Each setupRestrictionWidget call puts a provided
 * widget into its container, routes the widget's internal events back to the use case and keeps a
 * wrapper for it. Every new restriction list is cached and pushed to all wrappers, and a widget
 * added later is drawn at once from the cached list, so widgets may be set up before or after
 * setup.
 */
package com.meldalor.restrictions.commons.ui.agent

import android.view.View
import android.view.ViewGroup
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.IRestrictionNavigationEvent
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.domain.usecase.IRestrictionUC
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler
import com.meldalor.restrictions.api.fon.ui.widget.IRestrictionWidgetContainerHost
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.ui.widget.IRestrictionWidgetProvider
import com.meldalor.restrictions.commons.ui.widget.RestrictionWidget
import io.reactivex.rxkotlin.addTo
import java.util.LinkedList

abstract class BaseRestrictionWidgetAgent<
        VS : IVerificationStatus,
        VPS : IVerificationProcessStatus<VS>,
        RNE : IRestrictionNavigationEvent
        >(
    private val schedulerProvider: ISchedulerProvider,
    private val scopesProvider: IScopesProvider,
    private val restrictionWidgetProvider: IRestrictionWidgetProvider<VS, VPS>,
    private val restrictionUC: IRestrictionUC<VS, VPS, RNE>,
    private val restrictionNavigationHandler: IRestrictionNavigationHandler<RNE>,
) : IRestrictionWidgetAgent {

    // Only grows, in registration order; every wrapper here is redrawn on each restriction
    // emission.
    private val restrictionWidgetsList = LinkedList<RestrictionWidgetWrapper<VS, VPS>>()

    // Last emitted restriction list, empty until the first emission; lets a widget registered
    // later show the current state immediately.
    private var restrictions = listOf<LimitationVO<VS, VPS>>()

    final override fun setup(
        restrictionPredicate: ((LimitationVO<*, *>) -> Boolean),
        router: IRouter,
        role: ScreenRole,
        restrictionCallback: (Boolean) -> Unit
    ) {
        // The predicate reaches the use case before either stream is subscribed.
        restrictionUC.setRestrictionPredicate(restrictionPredicate)
        // Подписываемся на обновление состояния ограничений.
        subscribeOnRestrictions(restrictionCallback)
        // Подписываемся на события навигации.
        subscribeOnNavigationEvents(router, role)
    }

    /**
     * Присоединяем виджет к переданному контейнеру.
     */
    final override fun setupRestrictionWidget(
        container: RestrictionWidgetContainer,
        limitationStateFilter: ((LimitationVO<*, *>) -> Boolean),
        shouldShowRestriction: () -> Boolean,
        internalRestrictionUiCallback: () -> Unit
    ) {
        // Изначально скрываем контейнер.
        container.visible(false)

        // Создаём виджет, который будет отображать ограничения.
        val restrictionWidget = restrictionWidgetProvider.provide(container.context)

        // Добавляем конкретный виджет в конкретный контейнер.
        container.removeAllViews()
        // The provided widget is cast to View, so the provider must return a View subclass; it
        // fills the container's width and wraps its height.
        container.addView(
            restrictionWidget as View,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // Задаём реакцию на все коллбэки, которые могут приходить от этого виджета.
        restrictionWidget.setInternalRestrictionUiEventCallback {
            // The use case receives the internal event first, and only then is the caller's
            // callback run.
            restrictionUC.acceptInternalEvent(it)
            internalRestrictionUiCallback()
        }

        // Сохраняем виджет, чтобы обновлять его состояние.
        val widgetWrapper = RestrictionWidgetWrapper(
            restrictionWidget = restrictionWidget,
            restrictionWidgetContainer = container,
            limitationStateFilter = limitationStateFilter,
            shouldShowRestriction = shouldShowRestriction,
        )
        restrictionWidgetsList.add(widgetWrapper)

        // Draws the new widget from the cached list; before any emission the list is empty, so the
        // container stays hidden.
        updateRestrictionState(restrictions, widgetWrapper)
    }

    // Same as the container overload, using the container the host exposes.
    final override fun setupRestrictionWidget(
        restrictionWidgetContainerHost: IRestrictionWidgetContainerHost,
        limitationStateFilter: ((LimitationVO<*, *>) -> Boolean),
        shouldShowRestriction: () -> Boolean,
        internalRestrictionUiCallback: () -> Unit
    ) {
        setupRestrictionWidget(
            container = restrictionWidgetContainerHost.restrictionWidgetContainer,
            limitationStateFilter = limitationStateFilter,
            shouldShowRestriction = shouldShowRestriction,
            internalRestrictionUiCallback = internalRestrictionUiCallback,
        )
    }

    // The value, null included, is forwarded unchanged to the use case.
    override fun handleRestriction(restriction: RestrictionWidgetInfo?) {
        restrictionUC.acceptBonusRestriction(restriction)
    }

    private fun subscribeOnRestrictions(restrictionCallback: (Boolean) -> Unit) {
        restrictionUC.getRxRestrictions()
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe {
                // The cached list and all widgets are updated before the caller's callback runs.
                updateRestrictionsState(it)
                // Only the first restriction in the list decides the flag; an empty list reports
                // false.
                val restriction = it.firstOrNull()
                restrictionCallback(restriction?.isBettingRestricted ?: false)
            }
            .addTo(scopesProvider.onDestroyDisposable)
    }

    private fun subscribeOnNavigationEvents(router: IRouter, role: ScreenRole) {
        restrictionUC.getRxNavigationEvent()
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe {
                // Each event is handled with the role and router captured when setup was called.
                restrictionNavigationHandler.performNavigation(
                    role,
                    it,
                    router,
                )
            }
            .addTo(scopesProvider.onDestroyDisposable)
    }

    private fun updateRestrictionsState(restrictions: List<LimitationVO<VS, VPS>>) {
        this.restrictions = restrictions
        // Each wrapper applies its own filter to the same list, so different containers can show
        // different restrictions.
        restrictionWidgetsList.forEach { widgetWrapper ->
            updateRestrictionState(restrictions, widgetWrapper)
        }
    }

    private fun updateRestrictionState(
        restrictions: List<LimitationVO<VS, VPS>>,
        widgetWrapper: RestrictionWidgetWrapper<VS, VPS>
    ) {
        // Picks the first restriction the wrapper's filter accepts; for the list [A, B] with a
        // filter that accepts only B, the widget shows B.
        val targetLimitation = restrictions.firstOrNull(widgetWrapper.limitationStateFilter)
        if (targetLimitation == null) {
            // With no match the container is hidden and the widget keeps its previous state.
            widgetWrapper.restrictionWidgetContainer.visible(false)
            return
        }
        widgetWrapper.restrictionWidget.acceptState(targetLimitation)
        // shouldShowRestriction is asked again on every update, so a caller can keep the container
        // hidden even when a restriction matches.
        widgetWrapper.restrictionWidgetContainer.visible(widgetWrapper.shouldShowRestriction())
        // Whether the container can be dismissed follows the matched restriction's widget info.
        widgetWrapper.restrictionWidgetContainer.setDismissable(targetLimitation.widgetInfo.isDismissable)
    }

    // Groups a widget with its container and the caller's filter and visibility check for repeated
    // updates.
    private class RestrictionWidgetWrapper<
            VS : IVerificationStatus,
            VPS : IVerificationProcessStatus<VS>
            >(
        val restrictionWidget: RestrictionWidget<VS, VPS>,
        val restrictionWidgetContainer: RestrictionWidgetContainer,
        val limitationStateFilter: (LimitationVO<*, *>) -> Boolean,
        val shouldShowRestriction: () -> Boolean,
    )
}
