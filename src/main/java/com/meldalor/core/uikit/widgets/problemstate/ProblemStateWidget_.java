/*
 * Wraps a ProblemStateWidget, whose view is built in code, as an Epoxy list model. It holds a
 * required ProblemStateVO and an optional click callback, and copies both into the view when the
 * model is bound. A controller adds the model through addTo, which checks that the view object was
 * given. Epoxy then builds or reuses a view and binds it; when a previous model is supplied, only
 * the fields that changed are re-applied. Each setter calls onMutation so that Epoxy can catch
 * changes made after the model was added, and unbind removes the callback from the view so a
 * reused view does not keep it.
 */
package com.meldalor.core.uikit.widgets.problemstate;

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

public class ProblemStateWidget_ extends EpoxyModel<ProblemStateWidget> implements GeneratedModel<ProblemStateWidget>, ProblemStateWidgetBuilder {
  private OnModelBoundListener<ProblemStateWidget_, ProblemStateWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ProblemStateWidget_, ProblemStateWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ProblemStateWidget_, ProblemStateWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ProblemStateWidget_, ProblemStateWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records whether viewObject(...) has been called; no other bit is read or set in this
   * class.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private ProblemStateVO viewObject_ProblemStateVO;
  /**
   * Optional, so it starts as null and a model without a callback is still valid.
   */
  private Function1<? super ProblemStateVO, Unit> onButtonClickListener_Function1 = (Function1<? super ProblemStateVO, Unit>)null;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added and validated first, and only then is the required view object checked. A
    // model whose viewObject(...) was never called therefore fails with IllegalStateException
    // during addTo.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public ProblemStateWidget buildView(ViewGroup parent) {
    // The view fills the parent's width and sizes its height to its content.
    ProblemStateWidget v = new ProblemStateWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ProblemStateWidget object,
      final int position) {
    // Epoxy compares the model's state with its state when it was added and throws if a setter
    // changed it in between.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ProblemStateWidget object) {
    super.bind(object);
    object.onButtonClickListener(onButtonClickListener_Function1);
    object.setViewObject(viewObject_ProblemStateVO);
  }

  @Override
  public void bind(ProblemStateWidget object, EpoxyModel previousModel) {
    // A previous model of another class cannot be diffed field by field, so everything is applied
    // fresh.
    if (!(previousModel instanceof ProblemStateWidget_)) {
      bind(object);
      return;
    }
    ProblemStateWidget_ that = (ProblemStateWidget_) previousModel;
    super.bind(object);
    // Only a switch between null and non-null re-applies the callback. Replacing one non-null
    // function with another leaves the callback the view already holds.
    if ((onButtonClickListener_Function1 == null) != (that.onButtonClickListener_Function1 == null)) {
      object.onButtonClickListener(onButtonClickListener_Function1);
    }
    // This is a null-safe equality test. If both view objects are null or equal, the view is left
    // alone. If the previous one was null and this one is set, setViewObject runs.
    if (viewObject_ProblemStateVO != null ? !viewObject_ProblemStateVO.equals(that.viewObject_ProblemStateVO) : that.viewObject_ProblemStateVO != null) {
      object.setViewObject(viewObject_ProblemStateVO);
    }
  }

  @Override
  public void handlePostBind(ProblemStateWidget object, int position) {
    // The bound listener runs before the second state check, so a listener that calls a setter on
    // this model trips that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ProblemStateWidget_ onBind(
      OnModelBoundListener<ProblemStateWidget_, ProblemStateWidget> listener) {
    // onMutation comes before the assignment so that Epoxy can reject the change if the model is
    // already added and locked. The other listener setters below follow the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ProblemStateWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the callback stops a recycled view from invoking the callback of a model that is no
    // longer bound to it.
    object.onButtonClickListener((Function1<? super ProblemStateVO, Unit>)null);
  }

  @Override
  public ProblemStateWidget_ onUnbind(
      OnModelUnboundListener<ProblemStateWidget_, ProblemStateWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ProblemStateWidget object) {
    // The model's own listener is notified first, and then the base class handles the event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ProblemStateWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProblemStateWidget_, ProblemStateWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProblemStateWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ProblemStateWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ProblemStateWidget_, ProblemStateWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ProblemStateWidget_ viewObject(ProblemStateVO viewObject) {
    // Null is rejected before bit 0 is set, so a failed call leaves the model still marked as
    // missing its view object.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_ProblemStateVO = viewObject;
    return this;
  }

  public ProblemStateVO viewObject() {
    return viewObject_ProblemStateVO;
  }

  @Override
  public ProblemStateWidget_ onButtonClickListener(
      Function1<? super ProblemStateVO, Unit> onButtonClickListener) {
    onMutation();
    this.onButtonClickListener_Function1 = onButtonClickListener;
    return this;
  }

  public Function1<? super ProblemStateVO, Unit> onButtonClickListener() {
    return onButtonClickListener_Function1;
  }

  /**
   * Each id overload passes to EpoxyModel and returns this, so that calls can chain on the
   * concrete model type.
   */
  @Override
  public ProblemStateWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ProblemStateWidget_ id(@org.jetbrains.annotations.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProblemStateWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ProblemStateWidget_ id(@org.jetbrains.annotations.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProblemStateWidget_ id(@org.jetbrains.annotations.Nullable CharSequence key,
      @org.jetbrains.annotations.Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ProblemStateWidget_ id(CharSequence key, long key2) {
    super.id(key, key2);
    return this;
  }

  @Override
  public ProblemStateWidget_ layout(int layoutRes) {
    // A layout resource cannot apply, because buildView creates the view directly.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ProblemStateWidget_ spanSizeOverride(
      @org.jetbrains.annotations.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ProblemStateWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ProblemStateWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProblemStateWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same reason as layout(int): no layout resource backs this view.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The model always takes every span. In a grid of 3 spans it returns 3 and fills a whole row.
    return totalSpanCount;
  }

  @Override
  public ProblemStateWidget_ reset() {
    // Every field returns to its starting value and the assigned bit is cleared. Until
    // viewObject(...) is called again, addTo throws.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_ProblemStateVO = null;
    onButtonClickListener_Function1 = (Function1<? super ProblemStateVO, Unit>)null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ProblemStateWidget_)) return false;
    if (!super.equals(o)) return false;
    ProblemStateWidget_ that = (ProblemStateWidget_) o;
    // Listeners are compared by presence only, while the view object is compared with equals. Two
    // models with different non-null callbacks are therefore equal, so Epoxy's diff does not
    // rebind for a callback swap alone.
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
    if (viewObject_ProblemStateVO != null ? !viewObject_ProblemStateVO.equals(that.viewObject_ProblemStateVO) : that.viewObject_ProblemStateVO != null) {
      return false;
    }
    if ((onButtonClickListener_Function1 == null) != (that.onButtonClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This matches equals: each listener adds 1 or 0 rather than its own hash. With only a bound
    // listener set, for example, the step gives 31 × super.hashCode() + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_ProblemStateVO != null ? viewObject_ProblemStateVO.hashCode() : 0);
    result = 31 * result + (onButtonClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base model's own text.
    return "ProblemStateWidget_{" +
        "viewObject_ProblemStateVO=" + viewObject_ProblemStateVO +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
