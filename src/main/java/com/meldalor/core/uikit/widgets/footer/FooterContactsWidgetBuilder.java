/*
 * Chained setters for the list model of the footer contacts block: the FooterContactsVO it shows
 * and three click listeners, each taking a String. Every setter returns the builder, and ids must
 * stay stable and unique among the list's models.
 */
package com.meldalor.core.uikit.widgets.footer;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fluent builder of the FooterContactsWidget_ list model (the interface Epoxy generates beside it): the contacts block and its callbacks.
 */
public interface FooterContactsWidgetBuilder {
  FooterContactsWidgetBuilder id(long id);

  FooterContactsWidgetBuilder id(long id1, long id2);

  FooterContactsWidgetBuilder id(CharSequence key);

  FooterContactsWidgetBuilder id(CharSequence key1, long id1);

  FooterContactsWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  FooterContactsWidgetBuilder id(Number... ids);

  FooterContactsWidgetBuilder viewObject(FooterContactsVO viewObject);

  /**
   * From Java, a Kotlin (String) -> Unit is a Function1 whose invoke must return Unit.INSTANCE.
   */
  FooterContactsWidgetBuilder onPhoneButtonClickListener(Function1<? super String, Unit> onPhoneButtonClickListener);

  FooterContactsWidgetBuilder onEmailButtonClickListener(Function1<? super String, Unit> onEmailButtonClickListener);

  /**
   * Called for links clicked in the contacts text.
   */
  FooterContactsWidgetBuilder onLinkClickListener(Function1<? super String, Unit> onLinkClickListener);

  /**
   * Sets how many grid spans the item takes.
   */
  FooterContactsWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The onBind and onUnbind listeners get the model and the FooterContactsWidget it is bound to.
   */
  FooterContactsWidgetBuilder onBind(OnModelBoundListener<FooterContactsWidget_, FooterContactsWidget> onModelBoundListener);

  FooterContactsWidgetBuilder onUnbind(OnModelUnboundListener<FooterContactsWidget_, FooterContactsWidget> onModelUnboundListener);

  FooterContactsWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FooterContactsWidget_, FooterContactsWidget> onModelVisibilityStateChangedListener);

  FooterContactsWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FooterContactsWidget_, FooterContactsWidget> onModelVisibilityChangedListener);
}
