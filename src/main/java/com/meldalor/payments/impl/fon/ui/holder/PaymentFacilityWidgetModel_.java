/*
 * Describes one PaymentFacilityWidget row for an Epoxy list: a chainable model holds a required
 * PaymentFacilityVO, two optional click listeners and an optional onWidgetBind callback, and
 * pushes them into the widget when the row is bound. Each setter calls onMutation and returns
 * this, and addTo rejects a model whose view object was never set. When a row is rebound, the
 * two-argument bind copies only the values that differ from the previous model. handlePostBind
 * then runs the bound listener and finally the widget's own bind(). unbind detaches the item,
 * favorite and onWidgetBind callbacks from the widget before it is recycled.
 */
package com.meldalor.payments.impl.fon.ui.holder;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.commons.ui.listener.IOrdinateDeltaScrollListener;
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO;
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnFavoriteClickListener;
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnItemClickListener;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PaymentFacilityWidgetModel_ extends EpoxyModel<PaymentFacilityWidget> implements GeneratedModel<PaymentFacilityWidget>, PaymentFacilityWidgetModelBuilder {
  private OnModelBoundListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> onModelBoundListener;
  private OnModelUnboundListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> onModelVisibilityChangedListener;
  /**
   * Records which required setters have run. Only bit 0 is set (by viewObject(...)) and read (in
   * addTo) in this class, and reset() clears every bit.
   */
  private final BitSet assignedAttributes = new BitSet(4);
  /**
   * The only attribute compared by value, in both the diffing bind and equals, so a change here is
   * what forces setViewObject on a rebind.
   */
  private PaymentFacilityVO viewObject;
  private IPaymentFacilityOnItemClickListener onItemClickListener = null;

  private IPaymentFacilityOnFavoriteClickListener onFavoriteClickListener = null;

  /**
   * Handed to the widget through onWidgetBind; it takes an IOrdinateDeltaScrollListener, and null
   * detaches it.
   */
  private Function1<? super IOrdinateDeltaScrollListener, Unit> onWidgetBind = null;


  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first; the required-attribute check runs afterwards and throws
    // IllegalStateException if viewObject(...) was never called.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public PaymentFacilityWidget buildView(ViewGroup parent) {
    PaymentFacilityWidget v = new PaymentFacilityWidget(parent.getContext());
    // Both sizes wrap content; MarginLayoutParams is used so the parent can apply margins to the
    // row.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, PaymentFacilityWidget viewToBind,
      int position) {
    // Throws with this message, reporting the position, if the model's state differs from its
    // state when it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(PaymentFacilityWidget object) {
    super.bind(object);
    // A full bind applies all four values unconditionally, including nulls, so nothing from a
    // recycled widget's earlier row survives.
    object.setOnFavoriteClickListener(onFavoriteClickListener);
    object.setViewObject(viewObject);
    object.onWidgetBind(onWidgetBind);
    object.setOnItemClickListener(onItemClickListener);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void bind(PaymentFacilityWidget object, EpoxyModel previousModel) {
    // A previous model of another type cannot be diffed, so the code falls back to a full bind.
    if (!(previousModel instanceof PaymentFacilityWidgetModel_)) {
      bind(object);
      return;
    }
    PaymentFacilityWidgetModel_ that = (PaymentFacilityWidgetModel_) previousModel;
    super.bind(object);
    // Listeners are compared by presence only, as in equals(). Replacing one non-null listener
    // with another non-null one therefore does not call the setter.
    if ((onFavoriteClickListener == null) != (that.onFavoriteClickListener == null)) {
      object.setOnFavoriteClickListener(onFavoriteClickListener);
    }
    // Null-safe comparison: both null skips the call, exactly one null calls the setter, and
    // otherwise equals() decides.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    if ((onWidgetBind == null) != (that.onWidgetBind == null)) {
      object.onWidgetBind(onWidgetBind);
    }
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
  }

  @Override
  public void handlePostBind(PaymentFacilityWidget object, int position) {
    // The caller's bound listener runs before the mutation check and before the widget's own
    // bind().
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs last, after every setter from bind(...), so the widget sees the final view object and
    // callbacks.
    object.bind();
  }

  @Override
  public PaymentFacilityWidgetModel_ onBind(
      OnModelBoundListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> listener) {
    // Reports a change to Epoxy, which checks that the model is not altered after being added to a
    // controller.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(PaymentFacilityWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // The three callbacks are cleared but the view object is left on the widget; the next bind
    // replaces it.
    object.setOnItemClickListener(null);
    object.setOnFavoriteClickListener(null);
    object.onWidgetBind(null);
    // Called after the callbacks are detached, as the last step of unbinding.
    object.restoreWidgetSize();
  }

  @Override
  public PaymentFacilityWidgetModel_ onUnbind(
      OnModelUnboundListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PaymentFacilityWidget object) {
    // The caller's listener is notified before the base class handles the state change.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PaymentFacilityWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PaymentFacilityWidget object) {
    // The caller's listener receives the visible percentages and pixel sizes before the base class
    // does.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PaymentFacilityWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PaymentFacilityWidgetModel_, PaymentFacilityWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ viewObject(PaymentFacilityVO viewObject) {
    // Null is rejected, so a set bit 0 always means a non-null view object until reset() runs.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public PaymentFacilityVO viewObject() {
    return viewObject;
  }

  @Override
  public PaymentFacilityWidgetModel_ onItemClickListener(
      IPaymentFacilityOnItemClickListener onItemClickListener) {
    // Null is accepted and simply leaves the widget without an item click listener on the next
    // bind.
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public IPaymentFacilityOnItemClickListener onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public PaymentFacilityWidgetModel_ onFavoriteClickListener(
      IPaymentFacilityOnFavoriteClickListener onFavoriteClickListener) {
    onMutation();
    this.onFavoriteClickListener = onFavoriteClickListener;
    return this;
  }

  public IPaymentFacilityOnFavoriteClickListener onFavoriteClickListener() {
    return onFavoriteClickListener;
  }

  @Override
  public PaymentFacilityWidgetModel_ onWidgetBind(
      Function1<? super IOrdinateDeltaScrollListener, Unit> onWidgetBind) {
    onMutation();
    this.onWidgetBind = onWidgetBind;
    return this;
  }

  public Function1<? super IOrdinateDeltaScrollListener, Unit> onWidgetBind() {
    return onWidgetBind;
  }

  @Override
  public PaymentFacilityWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ layout(@LayoutRes int layoutRes) {
    // The row view is built in code by buildView, so layout resources are refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public PaymentFacilityWidgetModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PaymentFacilityWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public PaymentFacilityWidgetModel_ reset() {
    // reset() clears every attribute and the assigned bits, so viewObject(...) must be called
    // again before addTo succeeds.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    onItemClickListener = null;
    onFavoriteClickListener = null;
    onWidgetBind = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PaymentFacilityWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PaymentFacilityWidgetModel_ that = (PaymentFacilityWidgetModel_) o;
    // Listeners count only by presence and the view object by value. For example, two models with
    // equal view objects and different non-null item listeners are equal.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      return false;
    }
    if ((onFavoriteClickListener == null) != (that.onFavoriteClickListener == null)) {
      return false;
    }
    if ((onWidgetBind == null) != (that.onWidgetBind == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener contributes 1 or 0. For example, with only the view object set, the result is
    // h·31^8 + v·31^3, where h is the base hash and v the view object's hash, wrapping on int
    // overflow.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    result = 31 * result + (onFavoriteClickListener != null ? 1 : 0);
    result = 31 * result + (onWidgetBind != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the view object and both click listeners; the onWidgetBind callback and the
    // model-level listeners are not printed.
    return "PaymentFacilityWidgetModel_{" +
        "viewObject_PaymentFacilityVO=" + viewObject +
        ", onItemClickListener_IPaymentFacilityOnItemClickListener=" + onItemClickListener +
        ", onFavoriteClickListener_IPaymentFacilityOnFavoriteClickListener=" + onFavoriteClickListener +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns a fixed type so the view type is never derived from getDefaultLayout, which throws
    // here.
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always fills the whole grid row; for example, with totalSpanCount 4 it takes all 4
    // spans.
    return totalSpanCount;
  }
}
