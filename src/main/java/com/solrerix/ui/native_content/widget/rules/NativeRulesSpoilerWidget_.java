/*
 * An Epoxy model that keeps a required NativeRulesSpoilerVO and an optional link-click callback,
 * and shows them on a NativeRulesSpoilerWidget built in code. Builder setters store values after
 * onMutation, and addTo refuses a model whose view object was never set. On bind, the callback and
 * view object are pushed to the view; when a previous model of this type is given, only the
 * changed ones are pushed. handlePostBind then runs the bound listener, revalidates and calls
 * afterPropsSet. equals and hashCode, which Epoxy uses to diff models, treat listeners by presence
 * and the view object by value.
 */
package com.solrerix.ui.native_content.widget.rules;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

/**
 * Epoxy model that sets up the
 * {@link NativeRulesSpoilerWidget} for use in an EpoxyController.
 */
public class NativeRulesSpoilerWidget_ extends EpoxyModel<NativeRulesSpoilerWidget> implements GeneratedModel<NativeRulesSpoilerWidget>, NativeRulesSpoilerWidgetBuilder {
  private OnModelBoundListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was set; addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private NativeRulesSpoilerVO viewObject_NativeRulesSpoilerVO;
  /**
   * This is optional, so it starts null and addTo never requires it.
   */
  private Function1<? super String, Unit> onLinkClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The model registers with the controller first, then the required viewObject is enforced; a
    // model added without one throws IllegalStateException.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public NativeRulesSpoilerWidget buildView(ViewGroup parent) {
    // The widget is built in code rather than inflated, filling the parent's width and wrapping
    // its content's height.
    NativeRulesSpoilerWidget v = new NativeRulesSpoilerWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NativeRulesSpoilerWidget view,
      final int position) {
    // Compares against the state captured when the model was added, so a setter called in between
    // fails here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NativeRulesSpoilerWidget view) {
    super.bind(view);
    // The link listener is applied before the view object, so it is already in place when
    // setViewObject runs.
    view.setOnLinkClickListener(onLinkClickListener_Function1);
    view.setViewObject(viewObject_NativeRulesSpoilerVO);
  }

  @Override
  public void bind(NativeRulesSpoilerWidget view, EpoxyModel previousModel) {
    // Without a previous model of this type there is nothing to diff against, so every property is
    // pushed.
    if (!(previousModel instanceof NativeRulesSpoilerWidget_)) {
      bind(view);
      return;
    }
    NativeRulesSpoilerWidget_ that = (NativeRulesSpoilerWidget_) previousModel;
    super.bind(view);
    // Listeners are compared only by null or non-null, as in equals. The setter therefore runs for
    // null to a lambda or a lambda to null, but not for one lambda replaced by another.
    if ((onLinkClickListener_Function1 == null) != (that.onLinkClickListener_Function1 == null)) {
      view.setOnLinkClickListener(onLinkClickListener_Function1);
    }
    // This is a null-safe comparison: setViewObject runs when exactly one side is null, or when
    // both are non-null and unequal.
    if (viewObject_NativeRulesSpoilerVO != null ? !viewObject_NativeRulesSpoilerVO.equals(that.viewObject_NativeRulesSpoilerVO) : that.viewObject_NativeRulesSpoilerVO != null) {
      view.setViewObject(viewObject_NativeRulesSpoilerVO);
    }
  }

  @Override
  public void handlePostBind(NativeRulesSpoilerWidget view, int position) {
    // The bound listener runs after the properties are set, but before the state check and
    // afterPropsSet.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
    }

    // This catches changes made to the model by the bound listener or during bind.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // This runs last, once every property for this bind is on the view.
    view.afterPropsSet();
  }

  @Override
  public NativeRulesSpoilerWidget_ onBind(
      OnModelBoundListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> listener) {
    // onMutation lets Epoxy reject changes once the model has been added to a controller; the same
    // call guards every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NativeRulesSpoilerWidget view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    // After unbinding, the view keeps no link callback from this model.
    view.setOnLinkClickListener(null);
  }

  @Override
  public NativeRulesSpoilerWidget_ onUnbind(
      OnModelUnboundListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NativeRulesSpoilerWidget view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The caller's listener sees the change before the base class handles it.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public NativeRulesSpoilerWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NativeRulesSpoilerWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public NativeRulesSpoilerWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeRulesSpoilerWidget_, NativeRulesSpoilerWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ viewObject(@NonNull NativeRulesSpoilerVO viewObject) {
    // The NonNull annotation is not enforced at runtime, so null is rejected here explicitly.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Marks the required attribute as present for the check in addTo.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_NativeRulesSpoilerVO = viewObject;
    return this;
  }

  public NativeRulesSpoilerVO viewObject() {
    return viewObject_NativeRulesSpoilerVO;
  }

  @Override
  public NativeRulesSpoilerWidget_ onLinkClickListener(
      @Nullable Function1<? super String, Unit> onLinkClickListener) {
    onMutation();
    this.onLinkClickListener_Function1 = onLinkClickListener;
    return this;
  }

  public Function1<? super String, Unit> onLinkClickListener() {
    return onLinkClickListener_Function1;
  }


  /**
   * Each id overload delegates to EpoxyModel and returns this model's own type, so chained builder
   * calls keep access to viewObject and onLinkClickListener.
   */
  @Override
  public NativeRulesSpoilerWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ id(long id0, long id1) {
    super.id(id0, id1);
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ id(@NonNull CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ id(@NonNull CharSequence key,
      @androidx.annotation.Nullable CharSequence... idSuffixes) {
    super.id(key, idSuffixes);
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ id(@NonNull CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ layout(@LayoutRes int layoutRes) {
    // Views come from buildView, so setting a layout resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NativeRulesSpoilerWidget_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeRulesSpoilerWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public NativeRulesSpoilerWidget_ reset() {
    // Every field returns to its initial state, including the required-attribute bit, so a reused
    // model fails addTo again until viewObject is set.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_NativeRulesSpoilerVO = null;
    onLinkClickListener_Function1 = null;
    super.reset();
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NativeRulesSpoilerWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NativeRulesSpoilerWidget_ that = (NativeRulesSpoilerWidget_) o;
    // Listeners count only by presence. Two models with equal view objects but different non-null
    // listeners are therefore equal, and a diff sees no change between them.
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
    if (viewObject_NativeRulesSpoilerVO != null ? !viewObject_NativeRulesSpoilerVO.equals(that.viewObject_NativeRulesSpoilerVO) : that.viewObject_NativeRulesSpoilerVO != null) {
      return false;
    }
    if ((onLinkClickListener_Function1 == null) != (that.onLinkClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // This mirrors equals: each listener adds 1 or 0 and the view object adds its own hash, so
    // equal models hash equally.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_NativeRulesSpoilerVO != null ? viewObject_NativeRulesSpoilerVO.hashCode() : 0);
    result = 31 * result + (onLinkClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed; listeners are left out.
    return "NativeRulesSpoilerWidget_{" +
        "viewObject_NativeRulesSpoilerVO=" + viewObject_NativeRulesSpoilerVO +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the full count makes the item span a whole row; in a grid with 3 spans per row, it
    // takes all 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
