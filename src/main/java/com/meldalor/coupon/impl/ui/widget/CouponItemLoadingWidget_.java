/*
 * Describes one loading-state coupon row for an Epoxy list. Callers set a CouponItemVO.Loading
 * state and an item-removed callback through chained setters, then add the model to an
 * EpoxyController, and addTo refuses it unless both were set, as tracked in a two-bit BitSet. When
 * the row is shown, buildView creates a CouponItemLoadingWidget in code, and bind pushes the state
 * and callback into it, skipping unchanged values when a previous model is given. Optional bound,
 * unbound and visibility listeners are called around the base class hooks, while equals and
 * hashCode compare the state by value but every callback only by whether it is set.
 */
package com.meldalor.coupon.impl.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.domain.CompositeQuoteID;
import com.meldalor.coupon.commons.ui.vo.CouponItemVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SuppressWarnings("unchecked")
public class CouponItemLoadingWidget_ extends EpoxyModel<CouponItemLoadingWidget> implements GeneratedModel<CouponItemLoadingWidget>, CouponItemLoadingWidgetBuilder {

  private OnModelBoundListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 is set by acceptState(CouponItemVO.Loading) and bit 1 by
   * onItemRemovedListener(Function1); reset clears both, and addTo checks both.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private CouponItemVO.Loading acceptState;

  private Function1<? super CompositeQuoteID, Unit> onItemRemovedListener;


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The required-field checks come after the model is added, and a missing value ends in an
    // IllegalStateException naming it; for example, a model given only a state passes bit 0 and
    // fails on bit 1.
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setOnItemRemovedListener");
    }
  }


  @Override
  public CouponItemLoadingWidget buildView(ViewGroup parent) {
    CouponItemLoadingWidget v = new CouponItemLoadingWidget(parent.getContext());
    // Width fills the parent and height wraps the content, since no layout resource supplies these
    // params.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CouponItemLoadingWidget view,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(CouponItemLoadingWidget object) {
    super.bind(object);
    object.acceptState(acceptState);
    object.setOnItemRemovedListener(onItemRemovedListener);
  }

  @Override
  public void bind(CouponItemLoadingWidget object, EpoxyModel previousModel) {
    // Without a previous model of this same class to diff against, every property is applied
    // through the full bind.
    if (!(previousModel instanceof CouponItemLoadingWidget_)) {
      bind(object);
      return;
    }
    CouponItemLoadingWidget_ that = (CouponItemLoadingWidget_) previousModel;
    super.bind(object);
    // The state is compared null-safely with equals, so an equal state from the previous model
    // leaves the view untouched.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
    // The callback is re-applied only when one model has it and the other does not, matching how
    // equals treats it; two different non-null callbacks count as unchanged here.
    if ((onItemRemovedListener == null) != (that.onItemRemovedListener == null)) {
      object.setOnItemRemovedListener(onItemRemovedListener);
    }
  }

  @Override
  public void handlePostBind(final CouponItemLoadingWidget object, int position) {
    // The bound listener runs before the check below, so a listener that changes this model makes
    // that check fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CouponItemLoadingWidget_ onBind(
      OnModelBoundListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> listener) {
    // Each listener setter, like the property setters, calls onMutation before writing so the base
    // class is told of the change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CouponItemLoadingWidget object) {
    super.unbind(object);
    // The base unbind runs first, then the optional listener receives this model and the view.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CouponItemLoadingWidget_ onUnbind(
      OnModelUnboundListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CouponItemLoadingWidget object) {
    // The listener is told before the base class handles the new visibility state; the same order
    // is kept in onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CouponItemLoadingWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CouponItemLoadingWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CouponItemLoadingWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CouponItemLoadingWidget_, CouponItemLoadingWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CouponItemLoadingWidget_ acceptState(CouponItemVO.Loading acceptState) {
    // Null is refused before anything changes, so a set bit 0 always goes with a non-null state.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public CouponItemVO.Loading acceptState() {
    return acceptState;
  }

  @Override
  public CouponItemLoadingWidget_ onItemRemovedListener(
      Function1<? super CompositeQuoteID, Unit> onItemRemovedListener) {
    // As with the state, a null callback is refused before bit 1 is set, so addTo cannot pass with
    // a null callback.
    if (onItemRemovedListener == null) {
      throw new IllegalArgumentException("onItemRemovedListener cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.onItemRemovedListener = onItemRemovedListener;
    return this;
  }

  public Function1<? super CompositeQuoteID, Unit> onItemRemovedListener() {
    return onItemRemovedListener;
  }

  /**
   * The id overloads only narrow the return type to this class so calls can be chained; the id
   * itself is kept by the base class.
   */
  @Override
  public CouponItemLoadingWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CouponItemLoadingWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CouponItemLoadingWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CouponItemLoadingWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CouponItemLoadingWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public CouponItemLoadingWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * The view comes from buildView rather than a layout resource, so both layout and
   * getDefaultLayout throw UnsupportedOperationException.
   */
  @Override
  public CouponItemLoadingWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CouponItemLoadingWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Like the id overloads, show and hide defer to the base class and return this model for
   * chaining.
   */
  @Override
  public CouponItemLoadingWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public CouponItemLoadingWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CouponItemLoadingWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public CouponItemLoadingWidget_ reset() {
    // Every listener, both required values and their bits are cleared, so after reset the model
    // must be given a state and a callback again before addTo will accept it.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.acceptState = null;
    this.onItemRemovedListener = null;
    super.reset();
    return this;
  }

  /**
   * Two models differing only in which callback or listener instances they hold compare equal,
   * since those fields are compared by nullness alone while acceptState uses equals.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CouponItemLoadingWidget_)) return false;
    if (!super.equals(o)) return false;
    CouponItemLoadingWidget_ that = (CouponItemLoadingWidget_) o;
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
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onItemRemovedListener == null) != (that.onItemRemovedListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not, keeping hashCode consistent with equals; for
    // example, with only the bound listener set this step adds 1, and the result is multiplied by
    // 31 again on the next line.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onItemRemovedListener == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed, followed by the base class text; the callbacks and listeners
    // are left out.
    return "CouponItemLoadingWidget_{"
        + "acceptState_Loading=" + acceptState
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returning spanCount makes the row span the full width of a grid; with a spanCount of 3 this
    // returns 3 for every position.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
