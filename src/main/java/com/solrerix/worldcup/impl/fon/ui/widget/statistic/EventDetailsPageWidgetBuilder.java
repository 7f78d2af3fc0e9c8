/*
 * Declares the setters for the model of one match details page. They take the page data, the
 * footer's roll, phone, email and link click callbacks, and Epoxy's id, span and lifecycle
 * callbacks. Each setter returns the builder, so EventDetailsPageEpoxyController can chain them in
 * one expression.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.statistic;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EventDetailsPageWidgetBuilder {

  EventDetailsPageWidgetBuilder id(long id);

  EventDetailsPageWidgetBuilder id(long id, long id2);

  EventDetailsPageWidgetBuilder id(CharSequence key);

  EventDetailsPageWidgetBuilder id(CharSequence key, long id);

  EventDetailsPageWidgetBuilder id(CharSequence key, CharSequence... keys);

  EventDetailsPageWidgetBuilder id(Number... ids);

  EventDetailsPageWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The page's type, title and rows.
   */
  EventDetailsPageWidgetBuilder viewObject(EventDetailsPageVO viewObject);

  /**
   * Receives a Boolean from the footer's roll control. Function1 returning Unit is Java's view of
   * a Kotlin (Boolean) -> Unit.
   */
  EventDetailsPageWidgetBuilder onFooterRollClickListener(Function1<? super Boolean, Unit> onFooterRollClickListener);

  /**
   * Receives a String from the footer's phone button; the controller routes phone and email to the
   * same handler.
   */
  EventDetailsPageWidgetBuilder footerOnPhoneButtonClickListener(
      Function1<? super String, Unit> footerOnPhoneButtonClickListener);

  EventDetailsPageWidgetBuilder footerOnEmailButtonClickListener(
      Function1<? super String, Unit> footerOnEmailButtonClickListener);

  /**
   * Receives the String of the tapped footer link.
   */
  EventDetailsPageWidgetBuilder footerOnLinkClickListener(Function1<? super String, Unit> footerOnLinkClickListener);

  /**
   * Runs with the model and its EventDetailsPageWidget once Epoxy binds the view.
   */
  EventDetailsPageWidgetBuilder onBind(OnModelBoundListener<EventDetailsPageWidget_, EventDetailsPageWidget> listener);

  EventDetailsPageWidgetBuilder onUnbind(OnModelUnboundListener<EventDetailsPageWidget_, EventDetailsPageWidget> listener);

  EventDetailsPageWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventDetailsPageWidget_, EventDetailsPageWidget> listener);

  EventDetailsPageWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EventDetailsPageWidget_, EventDetailsPageWidget> listener);
}
