package com.meldalor.payments.impl.fon.ui.holder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.uikit.widgets.alert.AlertVO;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to generate {@link PaymentAlertEpoxyModel PaymentAlertEpoxyModel}
 */
public interface PaymentAlertEpoxyModelBuilder {

  /**
   * Every setter here returns the builder so calls can be chained. The implementation calls
   * onMutation before it stores the value, so a change made after the model was added to a
   * controller goes through Epoxy's mutation check.
   */
  PaymentAlertEpoxyModelBuilder viewObject(AlertVO viewObject);

  /**
   * After reset this flag is false. It takes part in equals, hashCode and toString, so changing it
   * marks the model as changed when lists are diffed.
   */
  PaymentAlertEpoxyModelBuilder firstAlertFlag(boolean firstAlertFlag);

  PaymentAlertEpoxyModelBuilder creditCardAlertFlag(boolean creditCardAlertFlag);

  /**
   * Compared with equals when models are diffed. A new lambda that does not define equals counts
   * as different each time, which makes Epoxy rebind.
   */
  PaymentAlertEpoxyModelBuilder onButtonClickListener(Function0<kotlin.Unit> onButtonClickListener);

  PaymentAlertEpoxyModelBuilder onUrlClickListener(Function1<? super java.lang.String, kotlin.Unit> onUrlClickListener);

  /**
   * Add an optional id to the model.
   * <p>
   * If you have multiple types of views in your list then you should provide an id to every model,
   * and an id unique within similar models.
   * <p>
   * If you only have a single type of view in your list then you do not need to provide ids.
   * <p>
   * If you are not implementing {@code hashCode/equals} then you do not need to provide ids.
   * <p>
   * If you provide ids for some models, you must provide them for all.
   *
   * @see #id(long)
   */
  PaymentAlertEpoxyModelBuilder id(CharSequence id);

  /**
   * Add an optional id to the model.
   * <p>
   * If you have multiple types of views in your list then you should provide an id to every model,
   * and an id unique within similar models.
   * <p>
   * If you only have a single type of view in your list then you do not need to provide ids.
   * <p>
   * If you are not implementing {@code hashCode/equals} then you do not need to provide ids.
   * <p>
   * If you provide ids for some models, you must provide them for all.
   *
   * @see #id(long)
   */
  PaymentAlertEpoxyModelBuilder id(CharSequence key, long id);

  /**
   * Add an optional id to the model.
   * <p>
   * If you have multiple types of views in your list then you should provide an id to every model,
   * and an id unique within similar models.
   * <p>
   * If you only have a single type of view in your list then you do not need to provide ids.
   * <p>
   * If you are not implementing {@code hashCode/equals} then you do not need to provide ids.
   * <p>
   * If you provide ids for some models, you must provide them for all.
   *
   * @see #id(long)
   */
  PaymentAlertEpoxyModelBuilder id(long id);

  /**
   * Add an optional id to the model.
   * <p>
   * If you have multiple types of views in your list then you should provide an id to every model,
   * and an id unique within similar models.
   * <p>
   * If you only have a single type of view in your list then you do not need to provide ids.
   * <p>
   * If you are not implementing {@code hashCode/equals} then you do not need to provide ids.
   *
   */
  PaymentAlertEpoxyModelBuilder id(long id1, long id2);

  /**
   * Add an optional id to the model.
   * If you have multiple types of views in your list then you should provide an id to every model,
   * and an id unique within similar models.
   * <p>
   * If you only have a single type of view in your list then you do not need to provide ids.
   * <p>
   * If you are not implementing {@code hashCode/equals} then you do not need to provide ids.
   * <p>
   * If you provide ids for some models, you must provide them for all.
   *
   * @see #id(long)
   */
  PaymentAlertEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * Add an optional id to the model.
   * <p>
   * If you have multiple types of views in your list then you should provide an id to every model,
   * and an id unique within similar models.
   * <p>
   * If you only have a single type of view in your list then you do not need to provide ids.
   * <p>
   * If you are not implementing {@code hashCode/equals} then you do not need to provide ids.
   *
   */
  PaymentAlertEpoxyModelBuilder id(Number... ids);

  /**
   * Layout Resource
   */
  PaymentAlertEpoxyModelBuilder layout(int layoutRes);

  /**
   * For the listeners below, equals and hashCode only check whether one is set. Replacing one
   * non-null listener with another does not make the model unequal. Passing null clears the
   * listener.
   */
  PaymentAlertEpoxyModelBuilder onBind(OnModelBoundListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> listener);

  /**
   * Called after the model's own unbind logic has run.
   */
  PaymentAlertEpoxyModelBuilder onUnbind(OnModelUnboundListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> listener);

  /**
   * Called before the superclass visibility handler.
   */
  PaymentAlertEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> listener);

  PaymentAlertEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> listener);

  /**
   * Specifies a span size for this model when it is part of a {@link com.airbnb.epoxy.EpoxyModelGroup EpoxyModelGroup} which uses a grid
   * layout.
   */
  PaymentAlertEpoxyModelBuilder spanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
