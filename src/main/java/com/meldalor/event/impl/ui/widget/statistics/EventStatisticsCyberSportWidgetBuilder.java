/*
 * Declares the chained setup calls a list controller uses to configure one cyber-sport statistics
 * row before adding it. Each call returns the builder so calls can be strung together. They cover
 * the row's id, its view object, the requested-offset LiveData, app meta info, an optional UI
 * event callback, bind and visibility listeners, and span sizing. EventStatisticsCyberSportWidget_
 * implements every call and returns itself in place of the builder type.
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

public interface EventStatisticsCyberSportWidgetBuilder {
  /**
   * Each id overload forwards to the matching EpoxyModel id method. The controller then uses that
   * id to tell rows apart when it diffs one build against the next.
   */
  EventStatisticsCyberSportWidgetBuilder id(long id);

  EventStatisticsCyberSportWidgetBuilder id(long id1, long id2);

  EventStatisticsCyberSportWidgetBuilder id(CharSequence key);

  EventStatisticsCyberSportWidgetBuilder id(CharSequence key, long id);

  EventStatisticsCyberSportWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  EventStatisticsCyberSportWidgetBuilder id(Number... ids);

  EventStatisticsCyberSportWidgetBuilder viewObject(EventStatisticsCyberSportVO viewObject);

  EventStatisticsCyberSportWidgetBuilder requestedOffset(LiveData<Integer> requestedOffset);

  EventStatisticsCyberSportWidgetBuilder appMetaInfo(IAppMetaInfo appMetaInfo);

  /**
   * In the implementation this is the one data setter that accepts null. viewObject,
   * requestedOffset and appMetaInfo throw on null.
   */
  EventStatisticsCyberSportWidgetBuilder uiEventCallback(Function1<? super EventIncomingUiEvent, Unit> uiEventCallback);

  EventStatisticsCyberSportWidgetBuilder onBind(
      OnModelBoundListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> listener);

  EventStatisticsCyberSportWidgetBuilder onUnbind(
      OnModelUnboundListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> listener);

  EventStatisticsCyberSportWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> listener);

  EventStatisticsCyberSportWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> listener);

  /**
   * In the implementation the default span is the full row width. A callback set here replaces
   * that default when the list asks for a span size.
   */
  EventStatisticsCyberSportWidgetBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
