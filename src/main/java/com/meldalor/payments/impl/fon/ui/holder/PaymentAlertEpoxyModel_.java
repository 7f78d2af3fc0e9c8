/*
 * Extends the alert list model with chainable setters, listener slots and change checks for use in
 * a list controller. Each setter first calls onMutation and then stores its value, on this class
 * for viewObject and the four listener fields, or through the base class setters for the flags and
 * click callbacks. After addTo, the pre-bind and post-bind hooks check that the model's state has
 * not changed since it was added, so the model must be fully configured before it is added. equals
 * and hashCode cover the same fields, and reset returns all of them to their defaults.
 */
package com.meldalor.payments.impl.fon.ui.holder;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.uikit.widgets.alert.AlertVO;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Generated builder class for {@link PaymentAlertEpoxyModel PaymentAlertEpoxyModel}
 */
public class PaymentAlertEpoxyModel_ extends PaymentAlertEpoxyModel implements GeneratedModel<PaymentAlertEpoxyModel.Holder>, PaymentAlertEpoxyModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged; null means no callback, and equals and hashCode look only at whether each
   * one is null.
   */
  private OnModelBoundListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo runs first, and then the debug validation records the model as added, which
    // the validation calls in the bind hooks depend on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PaymentAlertEpoxyModel.Holder object, final int position) {
    // This catches changes made between adding the model and binding it, for example a setter
    // called after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PaymentAlertEpoxyModel.Holder object, int position) {
    // The bound listener runs before the second check, so a listener that mutates the model during
    // binding is reported by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PaymentAlertEpoxyModel_ onBind(
      OnModelBoundListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> listener) {
    // Every setter calls onMutation before it writes, so a change made after the model was added
    // goes through the library's mutation handling instead of silently changing a model already in
    // use.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(final PaymentAlertEpoxyModel.Holder object) {
    // Base unbind work finishes before the listener is called, so the listener sees the holder
    // after the base class has handled it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PaymentAlertEpoxyModel_ onUnbind(
      OnModelUnboundListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final PaymentAlertEpoxyModel.Holder object) {
    // The listener is notified before the base class handles the new visibility state; the same
    // order is used for onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);

  }

  @Override
  public PaymentAlertEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final PaymentAlertEpoxyModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);

  }

  @Override
  public PaymentAlertEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PaymentAlertEpoxyModel_, PaymentAlertEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ viewObject(AlertVO viewObject) {
    onMutation();
    // viewObject is a field assigned directly here, while the flags and click callbacks below are
    // stored through base class setters and read back through its getters.
    this.viewObject = viewObject;
    return this;
  }

  public AlertVO viewObject() {
    return this.viewObject;
  }

  @Override
  public PaymentAlertEpoxyModel_ firstAlertFlag(boolean firstAlertFlag) {
    onMutation();
    super.setFirstAlertFlag(firstAlertFlag);
    return this;
  }

  public boolean firstAlertFlag() {
    return super.getFirstAlertFlag();
  }

  @Override
  public PaymentAlertEpoxyModel_ creditCardAlertFlag(boolean creditCardAlertFlag) {
    onMutation();
    super.setCreditCardAlertFlag(creditCardAlertFlag);
    return this;
  }

  public boolean creditCardAlertFlag() {
    return super.getCreditCardAlertFlag();
  }

  @Override
  public PaymentAlertEpoxyModel_ onButtonClickListener(Function0<kotlin.Unit> onButtonClickListener) {
    onMutation();
    super.setOnButtonClickListener(onButtonClickListener);
    return this;
  }

  public Function0<kotlin.Unit> onButtonClickListener() {
    return super.getOnButtonClickListener();
  }

  @Override
  public PaymentAlertEpoxyModel_ onUrlClickListener(Function1<? super java.lang.String, kotlin.Unit> onUrlClickListener) {
    onMutation();
    super.setOnUrlClickListener(onUrlClickListener);
    return this;
  }

  public Function1<? super java.lang.String, kotlin.Unit> onUrlClickListener() {
    return super.getOnUrlClickListener();
  }

  @Override
  public PaymentAlertEpoxyModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overrides only delegate to the base class
    // and return this, so a chain of calls keeps this class's type and its other setters stay
    // available.
    super.id(id);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PaymentAlertEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PaymentAlertEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // The parent view is not used; each holder is created empty with the no-argument constructor.
    return new PaymentAlertEpoxyModel.Holder();
  }

  @Override
  public PaymentAlertEpoxyModel_ reset() {
    // The listeners and viewObject are cleared before the base reset; flags go back to false and
    // click callbacks to null, so a reused model carries no values from its previous use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    viewObject = null;
    super.setFirstAlertFlag(false);
    super.setCreditCardAlertFlag(false);
    super.setOnButtonClickListener(null);
    super.setOnUrlClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PaymentAlertEpoxyModel_)) return false;
    // The base class comparison runs first; after it, this class's fields are compared.
    if (!super.equals(o)) return false;
    PaymentAlertEpoxyModel_ that = (PaymentAlertEpoxyModel_) o;
    // The four listeners are compared only by whether each one is set, so two models with
    // different non-null bound listeners still count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    if (getFirstAlertFlag() != that.getFirstAlertFlag()) return false;
    if (getCreditCardAlertFlag() != that.getCreditCardAlertFlag()) return false;
    // Unlike the four listeners above, click callbacks are compared with equals, so replacing a
    // callback with one that is not equal makes the two models differ.
    if (getOnButtonClickListener() != null ? !getOnButtonClickListener().equals(that.getOnButtonClickListener()) : that.getOnButtonClickListener() != null) return false;

    if (getOnUrlClickListener() != null ? !getOnUrlClickListener().equals(that.getOnUrlClickListener()) : that.getOnUrlClickListener() != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Matches equals: each listener adds 1 if set or 0 if not. For example, if only the bound
    // listener is set and super.hashCode() is 7, this step gives 31*7+1 = 218, and each of the
    // next three listener steps multiplies by 31 and adds 0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (getFirstAlertFlag() ? 1 : 0);
    result = 31 * result + (getCreditCardAlertFlag() ? 1 : 0);
    // The click callbacks use their own hashCode, as they do in equals, which keeps hashCode
    // consistent with equals.
    result = 31 * result + (getOnButtonClickListener() != null ? getOnButtonClickListener().hashCode() : 0);
    result = 31 * result + (getOnUrlClickListener() != null ? getOnUrlClickListener().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject and the two flags are printed, followed by the base class's string; the
    // listeners and click callbacks are left out.
    return "PaymentAlertEpoxyModel_{" +
        "viewObject=" + viewObject +
        ", firstAlertFlag=" + getFirstAlertFlag() +
        ", creditCardAlertFlag=" + getCreditCardAlertFlag() +
        "}" + super.toString();
  }
}
