/*
 * Declares the chained setters of the quotes page's Epoxy model. The id overloads give the model
 * its identity. The page, callbacks, offset and clock setters give EventPageWidget what it needs.
 * The remaining setters attach Epoxy's bind, unbind, visibility and span-size hooks. Each call
 * returns the builder, so calls can be chained.
 */
package com.meldalor.event.impl.ui.holder.eventquote;

import androidx.lifecycle.LiveData;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent;
import com.meldalor.event.impl.ui.model.EventQuotesPage;
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The builder of the quotes page's Epoxy model ({@link EventPageWidget_}).
 */
public interface EventPageWidgetBuilder {
  /**
   * One number becomes the model's id; ids must differ among the models of one build.
   */
  EventPageWidgetBuilder id(long id);

  /**
   * The two numbers are combined into one id.
   */
  EventPageWidgetBuilder id(long id1, long id2);

  /**
   * A text key is hashed into the id.
   */
  EventPageWidgetBuilder id(CharSequence key);

  EventPageWidgetBuilder id(CharSequence key, long id);

  /**
   * The first key and the keys after it are combined into one id.
   */
  EventPageWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * Several numbers are combined into one model id. The same values must give the same id on every
   * build so the model keeps its identity.
   */
  EventPageWidgetBuilder id(Number... ids);

  EventPageWidgetBuilder historyUiEventCallback(
      Function1<? super CouponHistoryIncomingUiEvent, Unit> historyUiEventCallback);

  /**
   * Receives the page's tapped quotes, table header events and selector choices.
   */
  EventPageWidgetBuilder uiEventCallback(Function1<? super EventIncomingUiEvent, Unit> uiEventCallback);

  /**
   * Gets the change in vertical scroll on each scroll, positive when scrolling down.
   */
  EventPageWidgetBuilder scrollCallback(Function1<? super Integer, Unit> scrollCallback);

  /**
   * The current value becomes the list's bottom padding each time the page renders, and no value
   * means no padding.
   */
  EventPageWidgetBuilder requestedOffset(LiveData<Integer> requestedOffset);

  /**
   * The page whose items are drawn.
   */
  EventPageWidgetBuilder viewObject(EventQuotesPage viewObject);

  EventPageWidgetBuilder clock(IClock clock);

  EventPageWidgetBuilder onFooterRollClickListener(Function1<? super Boolean, Unit> onFooterRollClickListener);

  EventPageWidgetBuilder onPhoneOrEmailButtonClick(Function1<? super String, Unit> onPhoneOrEmailButtonClick);

  EventPageWidgetBuilder onLinkClickListener(Function1<? super String, Unit> onLinkClickListener);

  /**
   * Called by Epoxy after the widget has been bound to this model.
   */
  EventPageWidgetBuilder onBind(
      OnModelBoundListener<EventPageWidget_, EventPageWidget> listener);

  EventPageWidgetBuilder onUnbind(
      OnModelUnboundListener<EventPageWidget_, EventPageWidget> listener);

  EventPageWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EventPageWidget_, EventPageWidget> listener);

  EventPageWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventPageWidget_, EventPageWidget> listener);

  /**
   * Lets a grid layout give this model its own span count.
   */
  EventPageWidgetBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
