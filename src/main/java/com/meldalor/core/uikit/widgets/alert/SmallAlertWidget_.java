/*
 * Builds SmallAlertWidget in code and binds a SmallAlertVO and an optional click callback to it.
 * Every setter calls onMutation, so a change after the model is added to a controller is caught.
 * addTo then checks that a view object was set. In both bind methods the callback is set before
 * the view object and afterPropsSet runs last. equals and hashCode compare the view object by
 * value, but the callback and the listeners only by whether they are set, and Epoxy's diff sees
 * exactly that.
 */
package com.meldalor.core.uikit.widgets.alert;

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

/**
 * List model of SmallAlertWidget, in the form Epoxy generates for a view built in code: a required
 * view object, an optional click callback, and afterPropsSet once both are set.
 */
public class SmallAlertWidget_ extends EpoxyModel<SmallAlertWidget> implements GeneratedModel<SmallAlertWidget>, SmallAlertWidgetBuilder {
  private OnModelBoundListener<SmallAlertWidget_, SmallAlertWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SmallAlertWidget_, SmallAlertWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SmallAlertWidget_, SmallAlertWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SmallAlertWidget_, SmallAlertWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was set. Only bit 0 is ever read or set here.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private SmallAlertVO viewObject_SmallAlertVO;
  /**
   * Null means no click handling; unbind puts the view back into this state.
   */
  private Function0<Unit> onClickListener_Function0 = (Function0<Unit>) null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check runs after adding, so a model given only an id and a click callback throws here,
    // not later at bind time.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public SmallAlertWidget buildView(ViewGroup parent) {
    SmallAlertWidget v = new SmallAlertWidget(parent.getContext());
    // Full width, with height wrapping its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SmallAlertWidget object,
      final int position) {
    // Epoxy compares the model's hashCode with the one recorded when it was added. So a changed
    // view object throws here, but swapping one non-null callback for another does not.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SmallAlertWidget object) {
    super.bind(object);
    object.setOnClickListener(onClickListener_Function0);
    object.setViewObject(viewObject_SmallAlertVO);
    object.afterPropsSet();
  }

  @Override
  public void bind(SmallAlertWidget object, EpoxyModel previousModel) {
    // With no previous SmallAlertWidget_ to compare with, both props are set as in a full bind.
    if (!(previousModel instanceof SmallAlertWidget_)) {
      bind(object);
      return;
    }
    SmallAlertWidget_ that = (SmallAlertWidget_) previousModel;
    super.bind(object);
    // The callback is set again only when it switches between null and non-null; a different
    // non-null callback leaves the one already on the view.
    if ((onClickListener_Function0 == null) != (that.onClickListener_Function0 == null)) {
      object.setOnClickListener(onClickListener_Function0);
    }
    // An equal SmallAlertVO from a new list update skips setViewObject.
    if (viewObject_SmallAlertVO != null ? !viewObject_SmallAlertVO.equals(that.viewObject_SmallAlertVO) : that.viewObject_SmallAlertVO != null) {
      object.setViewObject(viewObject_SmallAlertVO);
    }
    // Runs on every bind, even when neither setter above was called.
    object.afterPropsSet();
  }

  @Override
  public void handlePostBind(SmallAlertWidget object, int position) {
    // The bound listener runs first. The check after it throws if the listener or bind changed the
    // model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SmallAlertWidget_ onBind(OnModelBoundListener<SmallAlertWidget_, SmallAlertWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SmallAlertWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Drops the click callback so a recycled view does not keep this model's listener; the view
    // object stays on the view.
    object.setOnClickListener((Function0<Unit>) null);
  }

  @Override
  public SmallAlertWidget_ onUnbind(OnModelUnboundListener<SmallAlertWidget_, SmallAlertWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SmallAlertWidget object) {
    // The model's listener hears the change before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SmallAlertWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SmallAlertWidget_, SmallAlertWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SmallAlertWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SmallAlertWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SmallAlertWidget_, SmallAlertWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SmallAlertWidget_ viewObject(SmallAlertVO viewObject) {
    // A null view object is refused before bit 0 is set, so the bit marks only a real value.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_SmallAlertVO = viewObject;
    return this;
  }

  public SmallAlertVO viewObject() {
    return viewObject_SmallAlertVO;
  }

  @Override
  public SmallAlertWidget_ onClickListener(Function0<Unit> onClickListener) {
    // No null check: null is accepted and means no click handling.
    onMutation();
    this.onClickListener_Function0 = onClickListener;
    return this;
  }

  public Function0<Unit> onClickListener() {
    return onClickListener_Function0;
  }

  @Override
  public SmallAlertWidget_ id(long id) {
    // Each id overload returns SmallAlertWidget_, so chaining keeps the concrete model type.
    super.id(id);
    return this;
  }

  @Override
  public SmallAlertWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SmallAlertWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SmallAlertWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SmallAlertWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SmallAlertWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SmallAlertWidget_ layout(int layoutRes) {
    // Only a view built in code is supported, so any layout resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SmallAlertWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SmallAlertWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SmallAlertWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SmallAlertWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the whole grid row: with 3 columns it returns 3.
    return totalSpanCount;
  }

  @Override
  public SmallAlertWidget_ reset() {
    // Clears everything, including bit 0, so addTo throws again until viewObject is set.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_SmallAlertVO = null;
    onClickListener_Function0 = (Function0<Unit>) null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SmallAlertWidget_)) return false;
    // The base class fields must match before this model's own fields are compared.
    if (!super.equals(o)) return false;
    SmallAlertWidget_ that = (SmallAlertWidget_) o;
    // Listeners count only by presence: two models with different bound listeners are equal if
    // both have one.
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
    if (viewObject_SmallAlertVO != null ? !viewObject_SmallAlertVO.equals(that.viewObject_SmallAlertVO) : that.viewObject_SmallAlertVO != null) {
      return false;
    }
    if ((onClickListener_Function0 == null) != (that.onClickListener_Function0 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals. Each listener or callback adds 1 or 0 and the view object adds its own hash.
    // For example, with only the callback set, a view object hash h and a running total r, the
    // last two steps give 31 × (31 × r + h) + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_SmallAlertVO != null ? viewObject_SmallAlertVO.hashCode() : 0);
    result = 31 * result + (onClickListener_Function0 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the view object, followed by the base class's text.
    return "SmallAlertWidget_{" +
        "viewObject_SmallAlertVO=" + viewObject_SmallAlertVO +
        "}" + super.toString();
  }
}
