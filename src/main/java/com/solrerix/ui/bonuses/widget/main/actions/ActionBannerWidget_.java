/*
 * Epoxy model that builds an ActionBannerWidget in code, holds its view object and click callback,
 * and pushes both onto the view when Epoxy binds it. Each setter calls onMutation before changing
 * a field, and the state is checked before and after binding, so the model must not change once it
 * is added to a controller. The view object is required: setting it marks bit 0 of a BitSet, and
 * addTo throws if that bit is unset. On a rebind from an earlier model of this class, only changed
 * values reach the view; afterPropsSet runs after binding, and unbind clears the view's callback.
 */
package com.solrerix.ui.bonuses.widget.main.actions;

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
import kotlin.jvm.functions.Function1;

public class ActionBannerWidget_ extends EpoxyModel<ActionBannerWidget> implements GeneratedModel<ActionBannerWidget>, ActionBannerWidgetBuilder {
  private OnModelBoundListener<ActionBannerWidget_, ActionBannerWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ActionBannerWidget_, ActionBannerWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ActionBannerWidget_, ActionBannerWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ActionBannerWidget_, ActionBannerWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject(...) was called with a non-null value; addTo checks it and reset
   * clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private ActionBannerVO viewObject_ActionBannerVO;
  /**
   * Optional; null means no click callback is set on the view.
   */
  private Function1<? super String, Unit> onLoyaltyBannerClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class registers the model with the controller first, then the required-value check
    // runs.
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A model given only an id and no view object fails here, when it is added, rather than later
    // during binding.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public ActionBannerWidget buildView(ViewGroup parent) {
    // Builds the view in code from the parent's context: it fills the parent's width and wraps its
    // content's height, and MarginLayoutParams lets margins be applied.
    ActionBannerWidget v = new ActionBannerWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ActionBannerWidget object, final int position) {
    // Fails if any setter changed the model between being added to the controller and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ActionBannerWidget object) {
    super.bind(object);
    // Full bind: both values are set unconditionally, including a null click callback.
    object.setViewObject(viewObject_ActionBannerVO);
    object.setOnLoyaltyBannerClickListener(onLoyaltyBannerClickListener_Function1);
  }

  @Override
  public void bind(ActionBannerWidget object, EpoxyModel previousModel) {
    // When the previous model is of another class, nothing can be compared, so a full bind runs
    // instead.
    if (!(previousModel instanceof ActionBannerWidget_)) {
      bind(object);
      return;
    }
    ActionBannerWidget_ that = (ActionBannerWidget_) previousModel;
    super.bind(object);
    // This is a null-safe equality test: the view object is pushed only when it differs. Two
    // models holding equal view objects skip the setter.
    if (viewObject_ActionBannerVO != null ? !viewObject_ActionBannerVO.equals(that.viewObject_ActionBannerVO) : that.viewObject_ActionBannerVO != null) {
      object.setViewObject(viewObject_ActionBannerVO);
    }
    // The callback is compared only by whether it is null, as in equals and hashCode. The setter
    // therefore runs only when exactly one side is null.
    if ((onLoyaltyBannerClickListener_Function1 == null) != (that.onLoyaltyBannerClickListener_Function1 == null)) {
      object.setOnLoyaltyBannerClickListener(onLoyaltyBannerClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final ActionBannerWidget object, int position) {
    // The bound listener runs before the second state check, so a listener that changes this model
    // is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called last, after bind has set the view's values.
    object.afterPropsSet();
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  public ActionBannerWidget_ onBind(
      OnModelBoundListener<ActionBannerWidget_, ActionBannerWidget> listener) {
    // onMutation is called before the field changes so that a change to a model already added to a
    // controller can be detected; every setter here follows this order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ActionBannerWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Runs after the unbound listener and clears the view's click callback, so a recycled view
    // does not keep this model's callback.
    object.setOnLoyaltyBannerClickListener(null);
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  public ActionBannerWidget_ onUnbind(
      OnModelUnboundListener<ActionBannerWidget_, ActionBannerWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      ActionBannerWidget object) {
    // The registered listener is notified before the base class handler runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when the visibility state of this model's view changes.
   */
  public ActionBannerWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActionBannerWidget_, ActionBannerWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ActionBannerWidget object) {
    // As with the visibility state, the listener runs before the base class handler.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when the visibility of this model's view changes.
   */
  public ActionBannerWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ActionBannerWidget_, ActionBannerWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public ActionBannerWidget_ viewObject(ActionBannerVO viewObject) {
    // Rejecting null keeps bit 0 meaning a real value was supplied; only reset puts the field back
    // to null, and it clears the bit at the same time.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_ActionBannerVO = viewObject;
    return this;
  }

  public ActionBannerVO viewObject() {
    return viewObject_ActionBannerVO;
  }

  public ActionBannerWidget_ onLoyaltyBannerClickListener(
      Function1<? super String, Unit> onLoyaltyBannerClickListener) {
    onMutation();
    this.onLoyaltyBannerClickListener_Function1 = onLoyaltyBannerClickListener;
    return this;
  }

  public Function1<? super String, Unit> onLoyaltyBannerClickListener() {
    return onLoyaltyBannerClickListener_Function1;
  }

  @Override
  public ActionBannerWidget_ id(long id) {
    // Each id overload forwards to the base class and returns this typed as ActionBannerWidget_,
    // so a chain keeps the concrete type.
    super.id(id);
    return this;
  }

  @Override
  public ActionBannerWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ActionBannerWidget_ id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public ActionBannerWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ActionBannerWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ActionBannerWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ActionBannerWidget_ layout(int layoutRes) {
    // The view is created in buildView, so this model cannot take a layout resource and this
    // always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ActionBannerWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ActionBannerWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ActionBannerWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ActionBannerWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ActionBannerWidget_ reset() {
    // Returns every field to its initial state, including the required-value bit, before the base
    // class resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_ActionBannerVO = null;
    onLoyaltyBannerClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ActionBannerWidget_)) return false;
    if (!super.equals(o)) return false;
    ActionBannerWidget_ that = (ActionBannerWidget_) o;
    // Listeners count only by whether they are set, so two models with different non-null bound
    // listeners still compare equal.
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
    // The view object is compared with its own equals, and two nulls are equal.
    if (viewObject_ActionBannerVO != null ? !viewObject_ActionBannerVO.equals(that.viewObject_ActionBannerVO) : that.viewObject_ActionBannerVO != null) {
      return false;
    }
    if ((onLoyaltyBannerClickListener_Function1 == null) != (that.onLoyaltyBannerClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes in each field with the usual 31 multiplier, and each listener adds 1 when set and 0
    // when null, which matches equals. With base hash h, a set bound listener and no unbound
    // listener give 31*(31*h+1)+0 after two steps.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_ActionBannerVO != null ? viewObject_ActionBannerVO.hashCode() : 0);
    result = 31 * result + (onLoyaltyBannerClickListener_Function1 == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class text.
    return "ActionBannerWidget_{"
        + "viewObject_ActionBannerVO=" + viewObject_ActionBannerVO
        + "}"
        + super.toString();
  }

  /**
   * Takes the whole span count, so the banner fills its row.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns a fixed value instead of deriving the view type from a layout resource, which this
    // model does not have.
    return 0;
  }
}
