/*
 * Java builder contract for the facility tile's Epoxy model. Every method returns the builder so
 * calls chain. The lifecycle listeners are typed on PaymentFacilityWidgetModel_ and
 * PaymentFacilityWidget, and the other setters mirror the widget's own inputs.
 */
package com.meldalor.payments.impl.fon.ui.holder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.commons.ui.listener.IOrdinateDeltaScrollListener;
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO;
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnFavoriteClickListener;
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnItemClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to generate {@link PaymentFacilityWidget PaymentFacilityWidget}'s model, written by hand in Epoxy's style (no
 * annotation processing runs).
 */
public interface PaymentFacilityWidgetModelBuilder {
  /**
   * Bound and unbound listeners receive this model together with the widget it is attached to.
   */
  PaymentFacilityWidgetModelBuilder onBind(OnModelBoundListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> listener);

  PaymentFacilityWidgetModelBuilder onUnbind(OnModelUnboundListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> listener);

  PaymentFacilityWidgetModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> listener);

  PaymentFacilityWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> listener);

  PaymentFacilityWidgetModelBuilder viewObject(PaymentFacilityVO viewObject);

  PaymentFacilityWidgetModelBuilder onItemClickListener(IPaymentFacilityOnItemClickListener onItemClickListener);

  PaymentFacilityWidgetModelBuilder onFavoriteClickListener(IPaymentFacilityOnFavoriteClickListener onFavoriteClickListener);

  /**
   * This is a Kotlin Function1 that returns Unit, so Java callers must return Unit.INSTANCE. It
   * matches PaymentFacilityWidget.onWidgetBind, which the widget calls with itself from bind().
   */
  PaymentFacilityWidgetModelBuilder onWidgetBind(Function1<? super IOrdinateDeltaScrollListener, Unit> onWidgetBind);
}
