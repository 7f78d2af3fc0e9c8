/*
 * Gives Epoxy model-building code one DSL call per statistics widget; each call creates a fresh
 * model and adds it to the collector.
 */
package com.meldalor.event.impl.ui.widget.statistics

import com.airbnb.epoxy.ModelCollector

/**
 * The initializer configures the new model before add, so its settings are in place when
 * collected.
 */
inline fun ModelCollector.eventStatisticsCyberSportWidget(modelInitializer: EventStatisticsCyberSportWidgetBuilder.() -> Unit) = add(EventStatisticsCyberSportWidget_().apply { modelInitializer() })

inline fun ModelCollector.eventStatisticsWidget(modelInitializer: EventStatisticsWidgetBuilder.() -> Unit) = add(EventStatisticsWidget_().apply { modelInitializer() })

inline fun ModelCollector.teamEventResultWidget(modelInitializer: TeamEventResultWidgetBuilder.() -> Unit) = add(TeamEventResultWidget_().apply { modelInitializer() })

inline fun ModelCollector.teamEventsResultWidget(modelInitializer: TeamEventsResultWidgetBuilder.() -> Unit) = add(TeamEventsResultWidget_().apply { modelInitializer() })
