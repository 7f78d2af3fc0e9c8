/*
 * Describes one full-width list row for an Epoxy controller: it holds a required
 * TemplateDescriptionVO state and an optional text-change callback, builds a
 * TemplateDescriptionWidget in code, and pushes both values onto that view when bound. A
 * controller adds the model through addTo, which fails unless acceptState was set. Every setter
 * calls onMutation first, and the pre-bind and post-bind checks compare the model with its state
 * when added, so changes after adding are rejected. equals and hashCode compare acceptState by
 * value but every listener only by presence, and the diff-aware bind uses the same rule to skip
 * view updates.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TemplateDescriptionVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TemplateDescriptionWidget_ extends EpoxyModel<TemplateDescriptionWidget>
    implements GeneratedModel<TemplateDescriptionWidget>, TemplateDescriptionWidgetBuilder {
  private OnModelBoundListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> onModelBoundListener;
  private OnModelUnboundListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> onModelVisibilityChangedListener;

  /**
   * Only bit 0 is used, marking that acceptState was assigned; addTo checks it and reset clears
   * it.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private TemplateDescriptionVO acceptState;

  /**
   * Optional; null means the view gets no callback, and unbind always sets the view's callback
   * back to null.
   */
  private Function1<? super String, Unit> onTextChangedListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-attribute check runs only after the model has been handed to the controller, so
    // a missing acceptState surfaces as an IllegalStateException thrown from this add call.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public TemplateDescriptionWidget buildView(ViewGroup parent) {
    TemplateDescriptionWidget v = new TemplateDescriptionWidget(parent.getContext());
    // Width matches the parent and height wraps the content, consistent with getSpanSize taking
    // the whole row.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TemplateDescriptionWidget object,
      final int position) {
    // Throws if any setter ran between addTo and this bind, using the state recorded when the
    // model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(TemplateDescriptionWidget object) {
    super.bind(object);
    // Full bind pushes both values unconditionally; it is used for a fresh view or when the
    // previous model is of another class.
    object.setOnTextChangedListener(onTextChangedListener);
    object.acceptState(acceptState);
  }

  @Override
  public void bind(TemplateDescriptionWidget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof TemplateDescriptionWidget_)) {
      bind(object);
      return;
    }
    TemplateDescriptionWidget_ that = (TemplateDescriptionWidget_) previousModel;
    super.bind(object);
    // The callback is re-sent only when its presence changes. Example: old model holds lambda A
    // and new model holds lambda B, both non-null, so the test is false and the view keeps A; old
    // null and new B gives true and B is set.
    if ((onTextChangedListener == null) != (that.onTextChangedListener == null)) {
      object.setOnTextChangedListener(onTextChangedListener);
    }
    // Null-safe equality: the state is pushed only when it differs from the previous model's by
    // equals, or one side is null.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
  }

  @Override
  public void handlePostBind(final TemplateDescriptionWidget object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    // The bound listener runs before this check, so a listener that calls a setter on the model
    // makes this throw.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TemplateDescriptionWidget_ onBind(
      OnModelBoundListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> listener) {
    // Each setter calls onMutation before storing, letting Epoxy reject changes to a model already
    // added to a controller.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(TemplateDescriptionWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Clearing the callback keeps a recycled view from invoking this model's listener after it is
    // unbound.
    object.setOnTextChangedListener(null);
  }

  @Override
  public TemplateDescriptionWidget_ onUnbind(
      OnModelUnboundListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final TemplateDescriptionWidget view) {
    // The user listener sees the visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public TemplateDescriptionWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, final TemplateDescriptionWidget view) {
    // The user listener receives the same percentages and visible edges before the base class
    // handles them.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, view);
  }

  @Override
  public TemplateDescriptionWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ acceptState(TemplateDescriptionVO acceptState) {
    // Null is rejected here, so once assigned the state stays non-null until reset.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    // Marks the required attribute as assigned so addTo will accept the model.
    assignedAttributes.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public TemplateDescriptionVO acceptState() {
    return acceptState;
  }

  @Override
  public TemplateDescriptionWidget_ onTextChangedListener(
          Function1<? super String, Unit> onTextChangedListener) {
    onMutation();
    this.onTextChangedListener = onTextChangedListener;
    return this;
  }

  public Function1<? super String, Unit> onTextChangedListener() {
    return onTextChangedListener;
  }

  @Override
  public TemplateDescriptionWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ layout(int layoutRes) {
    // Views are built in buildView, so any layout resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TemplateDescriptionWidget_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TemplateDescriptionWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the total span count makes the row occupy a full grid row regardless of position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // Same rule as layout: there is no layout resource for this model.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public TemplateDescriptionWidget_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    // Clearing the flags means addTo fails again until acceptState is set anew.
    assignedAttributes.clear();
    acceptState = null;
    onTextChangedListener = null;
    // Base state is reset after the fields here, and the model is returned for further chaining.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TemplateDescriptionWidget_)) return false;
    if (!super.equals(o)) return false;
    TemplateDescriptionWidget_ that = (TemplateDescriptionWidget_) o;
    // Listeners are compared only by null or non-null, so two models with different lambdas are
    // still equal; this keeps diffing from rebinding rows just because a new lambda was created.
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
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onTextChangedListener == null) != (that.onTextChangedListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching equals so that equal models share a hash.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    // The only value-based component, mirroring the equals check on acceptState.
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onTextChangedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed, followed by the base class's own string.
    return "TemplateDescriptionWidget_{" +
        "acceptState_TemplateDescriptionVO=" + acceptState +
        "}" + super.toString();
  }
}
