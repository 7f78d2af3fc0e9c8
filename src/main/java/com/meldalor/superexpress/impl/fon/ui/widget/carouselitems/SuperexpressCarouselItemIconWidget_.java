/*
 * Describes one icon item of a carousel as an Epoxy model. It holds a required view object and an
 * optional click callback, builds the widget in code, and pushes those values into it on bind.
 * Callers set values through chained setters, and each setter calls onMutation so that Epoxy can
 * spot changes made after the model was added. addTo then demands that viewObject was set. On
 * rebind, the two-argument bind sets only the values that differ. handlePostBind runs the bound
 * listener and then afterPropsSet. equals and hashCode compare the view object by value and the
 * listeners only by whether they are present.
 */
package com.meldalor.superexpress.impl.fon.ui.widget.carouselitems;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SuperexpressCarouselItemIconWidget_ extends EpoxyModel<SuperexpressCarouselItemIconWidget>
    implements GeneratedModel<SuperexpressCarouselItemIconWidget>, SuperexpressCarouselItemIconWidgetBuilder {
  private OnModelBoundListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Records which attributes went through their setters. Bit 0 marks viewObject, which addTo
   * requires, and reset clears all bits.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private SuperexpressCarouselItemIconVO viewObject_SuperexpressCarouselItemIconVO;

  /**
   * Optional: it stays null unless a caller sets it, and bind passes null straight to the widget.
   */
  private Function1<? super SuperexpressCarouselItemPayload, Unit> onItemClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // This check runs after the model has been handed to the controller, so a model built without
    // viewObject fails with IllegalStateException while the controller builds its models, not
    // later during bind.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public SuperexpressCarouselItemIconWidget buildView(ViewGroup parent) {
    SuperexpressCarouselItemIconWidget superexpressCarouselItemIconWidget = new SuperexpressCarouselItemIconWidget(parent.getContext());
    // Width wraps the content and height matches the parent, so each item is as wide as it needs
    // to be and as tall as the row that holds it.
    superexpressCarouselItemIconWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.MATCH_PARENT));
    return superexpressCarouselItemIconWidget;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SuperexpressCarouselItemIconWidget object, final int position) {
    // Epoxy compares the model's current state with the state it recorded when the model was
    // added, so a setter called after addTo makes this check fail.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SuperexpressCarouselItemIconWidget object) {
    super.bind(object);
    // A full bind always sets both values, even when the listener is null, so a reused widget
    // never keeps a value from an earlier model.
    object.setViewObject(viewObject_SuperexpressCarouselItemIconVO);
    object.setOnItemClickListener(onItemClickListener_Function1);
  }

  @Override
  public void bind(SuperexpressCarouselItemIconWidget object, EpoxyModel previousModel) {
    // Epoxy may pass a previous model of another class. That model has no fields to diff against,
    // so everything is bound.
    if (!(previousModel instanceof SuperexpressCarouselItemIconWidget_)) {
      bind(object);
      return;
    }
    SuperexpressCarouselItemIconWidget_ that = (SuperexpressCarouselItemIconWidget_) previousModel;
    super.bind(object);
    // Null-safe inequality. If both are null, nothing is set. If the old model had a view object
    // and this one has null, setViewObject(null) is called. Otherwise equals decides.
    if ((viewObject_SuperexpressCarouselItemIconVO != null ? !viewObject_SuperexpressCarouselItemIconVO.equals(that.viewObject_SuperexpressCarouselItemIconVO) : that.viewObject_SuperexpressCarouselItemIconVO != null)) {
      object.setViewObject(viewObject_SuperexpressCarouselItemIconVO);
    }
    // Callbacks are compared only by presence, the same way equals does. A change from null to a
    // function, or from a function to null, reaches the widget.
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      object.setOnItemClickListener(onItemClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final SuperexpressCarouselItemIconWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // This runs after the bound listener, so any setter call made by bind or by that listener is
    // reported here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs last, after every setter has been applied for this bind, so the widget sees a complete
    // set of properties.
    object.afterPropsSet();
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ onBind(
      OnModelBoundListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SuperexpressCarouselItemIconWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Detaches the click callback, so a recycled widget holds no reference to this model's
    // function.
    object.setOnItemClickListener(null);
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ onUnbind(
      OnModelUnboundListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SuperexpressCarouselItemIconWidget object) {
    // The user listener is notified before the base class handles the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SuperexpressCarouselItemIconWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SuperexpressCarouselItemIconWidget_, SuperexpressCarouselItemIconWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public SuperexpressCarouselItemIconVO viewObject() {
    return viewObject_SuperexpressCarouselItemIconVO;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ viewObject(
      SuperexpressCarouselItemIconVO viewObject) {
    // Null is rejected before the bit is set, so a failed call leaves the attribute counted as
    // unassigned.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    // onMutation runs before the field changes, so a change made after the model was added is
    // caught before it can take effect.
    this.onMutation();
    this.viewObject_SuperexpressCarouselItemIconVO = viewObject;
    return this;
  }

  public Function1<? super SuperexpressCarouselItemPayload, Unit> onItemClickListener() {
    return onItemClickListener_Function1;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ onItemClickListener(
      Function1<? super SuperexpressCarouselItemPayload, Unit> onItemClickListener_) {
    // Unlike viewObject, null is accepted here, and no assignment bit is recorded because the
    // callback is optional.
    onMutation();
    this.onItemClickListener_Function1 = onItemClickListener_;
    return this;
  }

  /**
   * Each id overload delegates to the base class and returns this, keeping the builder chain typed
   * as this model.
   */
  @Override
  public SuperexpressCarouselItemIconWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ layout(int layoutRes) {
    // Views come from buildView, not from inflated resources, so any attempt to set a layout
    // resource throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same rule as layout(int). No default layout exists because Epoxy calls buildView instead.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public SuperexpressCarouselItemIconWidget_ reset() {
    // Clears the listeners, the attribute bits and both properties. A reset model must get
    // viewObject again before addTo will accept it.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_SuperexpressCarouselItemIconVO = null;
    onItemClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SuperexpressCarouselItemIconWidget_)) return false;
    if (!super.equals(o)) return false;
    SuperexpressCarouselItemIconWidget_ that = (SuperexpressCarouselItemIconWidget_) o;
    // Listener presence is part of equality, so adding or removing a listener makes Epoxy treat
    // the model as changed. Swapping one listener for another does not.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if ((viewObject_SuperexpressCarouselItemIconVO != null ? !viewObject_SuperexpressCarouselItemIconVO.equals(that.viewObject_SuperexpressCarouselItemIconVO) : that.viewObject_SuperexpressCarouselItemIconVO != null)) return false;
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if present and 0 if not. With only viewObject set, a
    // base hash h and a view-object hash v, the result is 31^6·h + 31·v.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_SuperexpressCarouselItemIconVO != null ? viewObject_SuperexpressCarouselItemIconVO.hashCode() : 0);
    result = 31 * result + (onItemClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed. Listeners and the callback are left out, and the base class's
    // text follows the braces.
    return "SuperexpressCarouselItemIconWidget_{"
        + "viewObject_SuperexpressCarouselItemIconVO=" + viewObject_SuperexpressCarouselItemIconVO
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returning the full span count makes the item take a whole row when it sits in a grid layout.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
