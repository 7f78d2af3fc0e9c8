/*
 * Declares the chained setters for a card row's Epoxy model. Each returns the builder, so a
 * controller can set the lifecycle listeners and click callbacks in one expression before it adds
 * the model. The four lifecycle hooks take Epoxy listeners typed to CreditCardWidgetModel_ and
 * CreditCardWidget.
 */
package com.meldalor.payments.impl.fon.ui.widget;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;

/**
 * A builder interface to generate {@link CreditCardWidget CreditCardWidget}'s model, written by
 * hand in Epoxy's style (no annotation processing runs).
 */
public interface CreditCardWidgetModelBuilder {
  CreditCardWidgetModelBuilder onBind(OnModelBoundListener<CreditCardWidgetModel_, CreditCardWidget> listener);

  CreditCardWidgetModelBuilder onUnbind(OnModelUnboundListener<CreditCardWidgetModel_, CreditCardWidget> listener);

  CreditCardWidgetModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CreditCardWidgetModel_, CreditCardWidget> listener);

  CreditCardWidgetModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CreditCardWidgetModel_, CreditCardWidget> listener);

  /**
   * The delete, edit, cancel and choose callbacks each receive one String from the widget.
   */
  CreditCardWidgetModelBuilder onDeleteClickListener(Function1<? super String, Unit> onDeleteClickListener);

  CreditCardWidgetModelBuilder onEditClickListener(Function1<? super String, Unit> onEditClickListener);

  CreditCardWidgetModelBuilder onCancelClickListener(Function1<? super String, Unit> onCancelClickListener);

  CreditCardWidgetModelBuilder onChooseCardClickListener(Function1<? super String, Unit> onChooseCardClickListener);

  /**
   * The save callback receives three strings, two integers and a Boolean, in that order.
   */
  CreditCardWidgetModelBuilder onSaveClickListener(
      Function6<? super String, ? super String, ? super String, ? super Integer, ? super Integer, ? super Boolean, Unit> onSaveClickListener);
}
