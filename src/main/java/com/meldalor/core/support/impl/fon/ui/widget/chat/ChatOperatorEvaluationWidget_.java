/*
 * Epoxy list model that creates a full-width ChatOperatorEvaluationWidget and pushes two values
 * into it: an OperatorEvaluationVO, which is required, and an optional click callback that takes a
 * String. Each setter calls onMutation before storing its value and returns the model so calls can
 * be chained. addTo refuses a model whose view object was never set. Binding against a previous
 * model of the same type re-applies only the values that differ. equals and hashCode compare the
 * view object by value but the callbacks and listeners only by whether they are present, and Epoxy
 * uses these results to decide what changed.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

public class ChatOperatorEvaluationWidget_ extends com.airbnb.epoxy.EpoxyModel<com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> implements com.airbnb.epoxy.GeneratedModel<com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget>, ChatOperatorEvaluationWidgetBuilder {
  private com.airbnb.epoxy.OnModelBoundListener<ChatOperatorEvaluationWidget_, com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> boundListener;

  private com.airbnb.epoxy.OnModelUnboundListener<ChatOperatorEvaluationWidget_, com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> unboundListener;

  private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<ChatOperatorEvaluationWidget_, com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> visibilityStateChangedListener;

  private com.airbnb.epoxy.OnModelVisibilityChangedListener<ChatOperatorEvaluationWidget_, com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> visibilityChangedListener;

  /**
   * Bit 0 records that viewObject has been assigned. It is set in the viewObject setter, checked
   * in addTo and cleared in reset.
   */
  private final BitSet assignedAttributes = new BitSet(2);

  private OperatorEvaluationVO viewObject;

  /**
   * Optional callback, null by default. equals, hashCode and the diffing bind look only at whether
   * it is null, so replacing one non-null callback with another is not treated as a change.
   */
  private kotlin.jvm.functions.Function1<? super java.lang.String, kotlin.Unit> onClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The required-attribute check runs after the model has been handed to the controller, so a
    // model without a view object still throws here.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget buildView(ViewGroup parent) {
    // Full width with wrap-content height; MarginLayoutParams lets margins be applied to the item.
    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget view = new com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget(parent.getContext());
    view.setLayoutParams(params);
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget object,
      final int position) {
    // Throws if the model was mutated after it was added to the controller and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget object) {
    super.bind(object);
    // The click callback is installed before the view object, so the view already has its callback
    // when it receives its data.
    object.setOnClickListener(onClickListener);
    object.setViewObject(viewObject);
  }

  @Override
  public void bind(com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget object,
      com.airbnb.epoxy.EpoxyModel previousModel) {
    // A previous model of another type, or none, gives no baseline to diff against, so every value
    // is applied through the full bind.
    if (!(previousModel instanceof ChatOperatorEvaluationWidget_)) {
      bind(object);
      return;
    }
    ChatOperatorEvaluationWidget_ that = (ChatOperatorEvaluationWidget_) previousModel;
    super.bind(object);
    // The callback is re-applied only when it appears or disappears, in line with how equals
    // treats it.
    if ((onClickListener == null) != (that.onClickListener == null)) {
      object.setOnClickListener(onClickListener);
    }
    // Null-safe comparison: two nulls or two equal objects skip the setter, and any other pair
    // pushes the new value.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
  }

  @Override
  public void handlePostBind(final com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget object,
      int position) {
    // The bound listener runs before the post-bind check, so a listener that mutates this model
    // makes that check throw.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ChatOperatorEvaluationWidget_ onBind(
      OnModelBoundListener<ChatOperatorEvaluationWidget_, com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> listener) {
    // onMutation lets Epoxy reject changes made to a model that has already been added to a
    // controller, so it must run before the field is written.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget object) {
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
    // Only the click callback is cleared, so a recycled view does not keep calling a stale
    // callback. The view object stays on the view until the next bind replaces it.
    object.setOnClickListener((kotlin.jvm.functions.Function1) null);
  }

  @Override
  public ChatOperatorEvaluationWidget_ onUnbind(
      OnModelUnboundListener<ChatOperatorEvaluationWidget_, com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget object) {
    // The custom listener is notified before the base class handles the same visibility event.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ChatOperatorEvaluationWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatOperatorEvaluationWidget_, com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ChatOperatorEvaluationWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatOperatorEvaluationWidget_, com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ viewObject(
      OperatorEvaluationVO viewObject) {
    // Null is rejected before the assignment bit is set, so a failed call leaves the model still
    // missing its required value.
    if (viewObject == null) {
        throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  /**
   * Getter overload with no arguments; toString uses it to print the current view object.
   */
  public OperatorEvaluationVO viewObject(
      ) {
    return viewObject;
  }

  /**
   * A null argument is accepted here, and bind then passes null to the view.
   */
  @Override
  public ChatOperatorEvaluationWidget_ onClickListener(
      kotlin.jvm.functions.Function1<? super java.lang.String, kotlin.Unit> onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public kotlin.jvm.functions.Function1<? super java.lang.String, kotlin.Unit> onClickListener(
      ) {
    return onClickListener;
  }

  /**
   * The id overloads delegate to the base class and only narrow the return type so chaining keeps
   * this model type.
   */
  @Override
  public ChatOperatorEvaluationWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ id(CharSequence key,
      CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ layout(int layoutRes) {
    // The view is built in code by buildView, so layout resources cannot be used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ChatOperatorEvaluationWidget_ spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChatOperatorEvaluationWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always occupies every span, so in a 3-span grid this returns 3 and the item fills the whole
    // row.
    return totalSpanCount;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * Returns the model to its unassigned state, including the required bit, so addTo throws again
   * until viewObject is set.
   */
  @Override
  public ChatOperatorEvaluationWidget_ reset() {
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    onClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Other model types are never equal; the base class then compares the state it holds before
    // the fields here are checked.
    if (!(o instanceof ChatOperatorEvaluationWidget_)) {
        return false;
    }
    if (!super.equals(o)) return false;
    ChatOperatorEvaluationWidget_ that = (ChatOperatorEvaluationWidget_) o;
    // Listeners count only by presence, so two models that differ only in which non-null listener
    // they hold compare equal.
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
    if ((onClickListener == null) != (that.onClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Listener terms add 1 or 0. With every field null the result is super.hashCode() times 31^6,
    // which is 887,503,681, with int overflow wrapping as usual.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class's own string.
    return "ChatOperatorEvaluationWidget_{" +
        "viewObject_OperatorEvaluationVO=" + viewObject() +
        "}" + super.toString();
  }
}
