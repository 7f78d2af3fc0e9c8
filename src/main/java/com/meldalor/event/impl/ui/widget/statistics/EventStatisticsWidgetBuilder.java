/*
 * Declares the chaining setters for the statistics page's model: several ways to give its id, the
 * widget's attributes, and Epoxy's lifecycle and layout hooks, each returning the builder so calls
 * can be strung together before the model is added.
 */
package com.meldalor.event.impl.ui.widget.statistics;

import androidx.lifecycle.LiveData;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The builder of the statistics page's Epoxy model ({@link EventStatisticsWidget_}).
 */
public interface EventStatisticsWidgetBuilder {
  EventStatisticsWidgetBuilder id(long id);

  /**
   * The two longs are combined into one id; the same pair gives the same id on each build.
   */
  EventStatisticsWidgetBuilder id(long id1, long id2);

  /**
   * Epoxy derives a long id from the key text, so equal keys give equal ids.
   */
  EventStatisticsWidgetBuilder id(CharSequence key);

  EventStatisticsWidgetBuilder id(CharSequence key, long id);

  EventStatisticsWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * Several numbers are combined into one model id. The same values must give the same id on every
   * build so the model keeps its identity.
   */
  EventStatisticsWidgetBuilder id(Number... ids);

  EventStatisticsWidgetBuilder viewObject(EventStatisticsVO viewObject);

  EventStatisticsWidgetBuilder requestedOffset(LiveData<Integer> requestedOffset);

  EventStatisticsWidgetBuilder appMetaInfo(IAppMetaInfo appMetaInfo);

  /**
   * A Kotlin function type seen from Java: it takes the incoming UI event and returns Unit.
   */
  EventStatisticsWidgetBuilder uiEventCallback(Function1<? super EventIncomingUiEvent, Unit> uiEventCallback);

  /**
   * The bind and unbind listeners receive the model and the bound widget.
   */
  EventStatisticsWidgetBuilder onBind(
      OnModelBoundListener<EventStatisticsWidget_, EventStatisticsWidget> listener);

  EventStatisticsWidgetBuilder onUnbind(
      OnModelUnboundListener<EventStatisticsWidget_, EventStatisticsWidget> listener);

  /**
   * The two visibility hooks report how much of the view is visible and changes of its visibility
   * state.
   */
  EventStatisticsWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EventStatisticsWidget_, EventStatisticsWidget> listener);

  EventStatisticsWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventStatisticsWidget_, EventStatisticsWidget> listener);

  /**
   * Lets the model choose its span count in a grid layout.
   */
  EventStatisticsWidgetBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
