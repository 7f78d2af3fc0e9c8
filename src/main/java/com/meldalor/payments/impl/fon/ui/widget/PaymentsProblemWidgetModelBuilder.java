/*
 * Declares the chained setters for a payment problem row's Epoxy model: the ProblemStateVO it
 * shows through acceptState, a retry callback and the four lifecycle listeners. Each returns the
 * builder, so calls chain.
 */
package com.meldalor.payments.impl.fon.ui.widget;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to generate {@link PaymentsProblemWidget PaymentsProblemWidget}'s model, written by hand in Epoxy's style (no
 * annotation processing runs).
 */
public interface PaymentsProblemWidgetModelBuilder {
  PaymentsProblemWidgetModelBuilder onBind(OnModelBoundListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> listener);

  PaymentsProblemWidgetModelBuilder onUnbind(OnModelUnboundListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> listener);

  PaymentsProblemWidgetModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> listener);

  PaymentsProblemWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> listener);

  /**
   * This ProblemStateVO is the uikit type, not the core.api.ui.vo type that the withdrawal mappers
   * build.
   */
  PaymentsProblemWidgetModelBuilder acceptState(ProblemStateVO acceptState);

  /**
   * The retry callback receives the uikit ProblemStateVO.
   */
  PaymentsProblemWidgetModelBuilder onRetryCallback(Function1<? super ProblemStateVO, Unit> onRetryCallback);
}
