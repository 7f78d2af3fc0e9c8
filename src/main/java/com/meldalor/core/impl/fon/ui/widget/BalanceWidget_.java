/*
 * Describes one full-width balance row in an Epoxy list. Callers set a required BalanceVO and an
 * optional click callback through chained setters, then add the model to an EpoxyController. Epoxy
 * builds the BalanceWidget in code through buildView, then runs handlePreBind, bind and
 * handlePostBind, and runs unbind when the view is recycled. The model's state is the view object,
 * the click callback and four optional lifecycle listeners. equals and hashCode cover all of them,
 * so Epoxy can diff models and catch a change made after the model was added.
 */
package com.meldalor.core.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BalanceWidget_ extends EpoxyModel<BalanceWidget> implements GeneratedModel<BalanceWidget>, BalanceWidgetBuilder {
  private OnModelBoundListener<BalanceWidget_, BalanceWidget> boundListener;

  private OnModelUnboundListener<BalanceWidget_, BalanceWidget> unboundListener;

  private OnModelVisibilityStateChangedListener<BalanceWidget_, BalanceWidget> visibilityStateChangedListener;

  private OnModelVisibilityChangedListener<BalanceWidget_, BalanceWidget> visibilityChangedListener;

  /**
   * Bit 0 records that viewObject was set: addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private BalanceVO viewObject;

  private Function0<Unit> balanceClickListener = null;

  /**
   * The check comes after the add, so a model without a viewObject throws IllegalStateException
   * while the controller builds its models, not later at bind time.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public BalanceWidget buildView(ViewGroup parent) {
    BalanceWidget view = new BalanceWidget(parent.getContext());
    // Width wraps the content and height fills the parent.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BalanceWidget view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(BalanceWidget view) {
    super.bind(view);
    view.setViewObject(viewObject);
    view.setBalanceClickListener(balanceClickListener);
  }

  /**
   * When the previous model at this position is a BalanceWidget_, only changed values reach the
   * view. viewObject is pushed when the two are not equal, and null matches null. The click
   * callback is pushed only when one side is null and the other is not, the same test equals uses.
   * Any other previous model falls back to a full bind.
   */
  @Override
  public void bind(BalanceWidget view, EpoxyModel previousModel) {
    if (!(previousModel instanceof BalanceWidget_)) {
      bind(view);
      return;
    }
    BalanceWidget_ that = (BalanceWidget_) previousModel;
    super.bind(view);
    if (this.viewObject != null ? !this.viewObject.equals(that.viewObject) : that.viewObject != null) {
      view.setViewObject(viewObject);
    }
    if ((balanceClickListener == null) != (that.balanceClickListener == null)) {
      view.setBalanceClickListener(balanceClickListener);
    }
  }

  /**
   * The bound listener runs before the second validation, so a listener that changes this model is
   * reported. afterPropsSet comes last, once every property is on the view.
   */
  @Override
  public void handlePostBind(BalanceWidget view, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    view.afterPropsSet();
  }

  @Override
  public BalanceWidget_ onBind(OnModelBoundListener<BalanceWidget_, BalanceWidget> listener) {
    // onMutation runs before the field changes so Epoxy can reject an edit to a model already
    // added to a controller.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(BalanceWidget view) {
    super.unbind(view);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, view);
    }
    // Clearing the callback stops a recycled view from calling this model's lambda.
    view.setBalanceClickListener(null);
  }

  @Override
  public BalanceWidget_ onUnbind(OnModelUnboundListener<BalanceWidget_, BalanceWidget> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(
      int visibilityState,
      BalanceWidget view) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public BalanceWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BalanceWidget_, BalanceWidget> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BalanceWidget view) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public BalanceWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BalanceWidget_, BalanceWidget> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  /**
   * A null argument throws before bit 0 is set or onMutation runs, so a rejected call leaves the
   * model unchanged.
   */
  @Override
  public BalanceWidget_ viewObject(BalanceVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public BalanceVO viewObject() {
    return viewObject;
  }

  /**
   * Null is allowed here and is the default.
   */
  @Override
  public BalanceWidget_ balanceClickListener(Function0<Unit> balanceClickListener) {
    onMutation();
    this.balanceClickListener = balanceClickListener;
    return this;
  }

  public Function0<Unit> balanceClickListener() {
    return balanceClickListener;
  }

  @Override
  public BalanceWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BalanceWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BalanceWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public BalanceWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BalanceWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public BalanceWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  /**
   * buildView creates the view in code, so layout resources are refused here and in
   * getDefaultLayout.
   */
  @Override
  public BalanceWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public BalanceWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BalanceWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public BalanceWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BalanceWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Clears every field and bit 0, so the model needs a new viewObject before it can be added
   * again.
   */
  @Override
  public BalanceWidget_ reset() {
    this.boundListener = null;
    this.unboundListener = null;
    this.visibilityStateChangedListener = null;
    this.visibilityChangedListener = null;
    assignedAttributes.clear();
    this.viewObject = null;
    this.balanceClickListener = null;
    super.reset();
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BalanceWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BalanceWidget_ that = (BalanceWidget_) o;
    // Listeners are compared only by whether they are set, so two models with different non-null
    // lambdas are equal. viewObject is compared with its own equals.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((balanceClickListener == null) != (that.balanceClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Covers the same fields as equals, in the same order. For example, with no listeners and no
    // click callback, each step multiplies by 31 and adds 0, except the viewObject step, which
    // adds viewObject.hashCode().
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (balanceClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed; listeners and the callback are left out.
    return "BalanceWidget_{" +
        "viewObject_BalanceVO=" + viewObject +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
