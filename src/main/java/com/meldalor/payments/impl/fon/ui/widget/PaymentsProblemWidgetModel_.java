/*
 * Holds the data for one full-width list row that shows a PaymentsProblemWidget: a required
 * ProblemStateVO and an optional retry callback, both pushed onto the view when it is bound.
 * Setters record values and call onMutation. addTo checks that acceptState was set, bind copies
 * the values to the view, and handlePostBind fires the bound listener before calling
 * afterPropsSets. equals and hashCode only look at whether each field is null, so diffing treats
 * two models with the same null pattern as equal content. reset clears every field so the instance
 * can be reused.
 */
package com.meldalor.payments.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PaymentsProblemWidgetModel_ extends com.airbnb.epoxy.EpoxyModel<PaymentsProblemWidget> implements GeneratedModel<PaymentsProblemWidget>, PaymentsProblemWidgetModelBuilder {
  private OnModelBoundListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that acceptState was assigned; addTo reads it and reset clears it, and no other
   * bit is set or read here.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private ProblemStateVO acceptState;
  /**
   * Optional and null by default; unbind also clears the view's callback back to null.
   */
  private Function1<? super ProblemStateVO, Unit> onRetryCallback = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The required-attribute check runs only after the model has been handed to the controller, so
    // a missing acceptState fails with IllegalStateException while the controller builds its
    // models, not later at bind time.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public PaymentsProblemWidget buildView(ViewGroup parent) {
    PaymentsProblemWidget v = new PaymentsProblemWidget(parent.getContext());
    // The view is built in code, fills the parent's width and wraps its content height; layout
    // resources are rejected further down.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final PaymentsProblemWidget object, final int position) {
    // Epoxy compares the current hashCode with the one taken at addTo, and this hashCode only
    // reflects null-ness, so only a field switching between null and non-null is caught.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(PaymentsProblemWidget object) {
    super.bind(object);
    // The callback is handed over before the state, so it is already on the view when acceptState
    // runs.
    object.setOnRetryCallback(onRetryCallback);
    object.acceptState(acceptState);
  }

  @Override
  public void bind(PaymentsProblemWidget object, EpoxyModel previousModel) {
    // A previous model of another type gives no basis for comparison, so the full bind runs.
    if (!(previousModel instanceof PaymentsProblemWidgetModel_)) {
      bind(object);
      return;
    }
    PaymentsProblemWidgetModel_ that = (PaymentsProblemWidgetModel_) previousModel;
    super.bind(object);
    Function1<? super ProblemStateVO, Unit> processedOnRetryCallback = onRetryCallback;
    // Values are pushed only when their null-ness differs from the previous model. For example, if
    // old and new both hold non-null states, neither setOnRetryCallback nor acceptState is called,
    // and the view keeps what it had.
    if ((processedOnRetryCallback == null) != (that.onRetryCallback == null)) {
      object.setOnRetryCallback(processedOnRetryCallback);
    }
    ProblemStateVO acceptState = this.acceptState;
    if ((acceptState == null) != (that.acceptState == null)) {
      object.acceptState(this.acceptState);
    }
  }

  @Override
  public void handlePostBind(final PaymentsProblemWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // afterPropsSets comes last, after the listener and the change check, so the view has received
    // every property first.
    object.afterPropsSets();
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public PaymentsProblemWidgetModel_ onBind(
      OnModelBoundListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> onModelBoundListener) {
    // onMutation lets Epoxy reject changes made to a model that is already added to a controller,
    // so listeners must be set before addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(PaymentsProblemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the callback keeps a recycled view from calling into this model's callback after it
    // is reused for another row.
    object.setOnRetryCallback(null);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public PaymentsProblemWidgetModel_ onUnbind(
      OnModelUnboundListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PaymentsProblemWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener runs before the base class handles the same event.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public PaymentsProblemWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PaymentsProblemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public PaymentsProblemWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PaymentsProblemWidgetModel_, PaymentsProblemWidget> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ acceptState(ProblemStateVO acceptState) {
    // Null is rejected at once, so the bit set below always means a non-null state is held.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public ProblemStateVO acceptState() {
    return acceptState;
  }

  @Override
  public PaymentsProblemWidgetModel_ onRetryCallback(Function1<? super ProblemStateVO, Unit> onRetryCallback) {
    onMutation();
    this.onRetryCallback = onRetryCallback;
    return this;
  }

  public Function1<? super ProblemStateVO, Unit> onRetryCallback() {
    return onRetryCallback;
  }

  @Override
  public PaymentsProblemWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ layout(int layoutRes) {
    // The row view comes only from buildView, so a layout id cannot be used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public PaymentsProblemWidgetModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PaymentsProblemWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // This method throws for the same reason, so the view type and building must never depend on
    // it.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public PaymentsProblemWidgetModel_ reset() {
    // Listeners, the assigned-attribute bit and both properties are cleared before the base reset,
    // returning the model to its unassigned state in which addTo would throw again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState = null;
    onRetryCallback = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PaymentsProblemWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PaymentsProblemWidgetModel_ that = (PaymentsProblemWidgetModel_) o;
    // Each field is compared only by null-ness, never by value, so two models with different
    // non-null ProblemStateVO objects are equal if everything else matches.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((acceptState == null) != (that.acceptState == null)) {
      return false;
    }
    if ((onRetryCallback == null) != (that.onRetryCallback == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each field adds 1 when it is set. With base hash h and only acceptState and onRetryCallback
    // set, the result is 31^6·h + 31 + 1 = 31^6·h + 32.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? 1 : 0);
    result = 31 * result + (onRetryCallback != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed; the callback and the listeners are left out, followed by the
    // base model's text.
    return "PaymentsProblemWidgetModel_{" +
        "acceptState_ProblemStateVO=" + acceptState +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always takes every span, so in a grid it covers the whole width whatever the
    // position or item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // A fixed 0 is returned without consulting getDefaultLayout, which would throw.
    return 0;
  }
}
