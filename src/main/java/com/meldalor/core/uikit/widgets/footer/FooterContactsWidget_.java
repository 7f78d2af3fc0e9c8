/*
 * An Epoxy model that creates a full-width FooterContactsWidget in code and binds to it a required
 * FooterContactsVO plus three optional String callbacks for phone, email and link clicks. Each
 * setter calls onMutation before storing its value, so the base model can reject changes made
 * after the model was added to a controller. addTo refuses a model whose view object was never
 * set. The diffing bind, equals and hashCode all use the same rule: the view object is compared by
 * equals, and every callback or listener only by whether it is null.
 */
package com.meldalor.core.uikit.widgets.footer;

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

/**
 * Generated file. Do not modify!
 */
public class FooterContactsWidget_ extends EpoxyModel<FooterContactsWidget> implements GeneratedModel<FooterContactsWidget>, FooterContactsWidgetBuilder {
  /**
   * The four lifecycle listeners are set through onBind, onUnbind and the two onVisibility…
   * setters. They are invoked from handlePostBind, unbind and the visibility callbacks, and equals
   * compares them only by nullness.
   */
  private OnModelBoundListener<FooterContactsWidget_, FooterContactsWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FooterContactsWidget_, FooterContactsWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FooterContactsWidget_, FooterContactsWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FooterContactsWidget_, FooterContactsWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Records which attributes were assigned. Only index 0 (the view object) is set and checked
   * here, so the other bits stay clear.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(4);
  private FooterContactsVO viewObject;
  /**
   * Each click callback receives a String from the view and returns Unit. The model passes it to
   * the view as is and never calls it itself.
   */
  private Function1<? super String, Unit> onPhoneButtonClickListener;
  private Function1<? super String, Unit> onEmailButtonClickListener;
  private Function1<? super String, Unit> onLinkClickListener;

  public FooterContactsWidget_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The required-attribute check runs after the model has been added, so a model without a view
    // object is already registered on the controller when the exception is thrown.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public FooterContactsWidget buildView(ViewGroup parent) {
    // The view gets the parent's context and new margin layout params: match_parent width and
    // wrap_content height.
    FooterContactsWidget view = new FooterContactsWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final FooterContactsWidget view,
      final int position) {
    // Compares the model with the state captured when it was added. If a setter ran since then,
    // this throws before any value reaches the view.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(FooterContactsWidget view) {
    super.bind(view);
    // A full bind pushes all four values, nulls included, so a recycled view keeps no callbacks
    // from the model it last showed.
    view.setOnEmailButtonClickListener(onEmailButtonClickListener);
    view.setOnLinkClickListener(onLinkClickListener);
    view.setViewObject(viewObject);
    view.setOnPhoneButtonClickListener(onPhoneButtonClickListener);
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
  public void bind(FooterContactsWidget view, EpoxyModel previousModel) {
    // A null previous model also fails instanceof, so it falls back to the full bind.
    if (!(previousModel instanceof FooterContactsWidget_)) {
      bind(view);
      return;
    }
    FooterContactsWidget_ that = (FooterContactsWidget_) previousModel;
    super.bind(view);
    // Callbacks are compared only by nullness. If the old callback A and the new callback B are
    // both non-null, nothing is set here and the view keeps A.
    if ((onEmailButtonClickListener == null) != (that.onEmailButtonClickListener == null)) {
      view.setOnEmailButtonClickListener(onEmailButtonClickListener);
    }
    if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) {
      view.setOnLinkClickListener(onLinkClickListener);
    }
    // Null on both sides skips the update. Null versus non-null, or two objects that are not
    // equal, sets the new view object.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      view.setViewObject(viewObject);
    }
    if ((onPhoneButtonClickListener == null) != (that.onPhoneButtonClickListener == null)) {
      view.setOnPhoneButtonClickListener(onPhoneButtonClickListener);
    }
  }

  @Override
  public void handlePostBind(FooterContactsWidget object, int position) {
    // The bound listener runs before the check, so a listener that changes the model makes the
    // check throw "during the bind call".
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FooterContactsWidget_ onBind(
      OnModelBoundListener<FooterContactsWidget_, FooterContactsWidget> listener) {
    // The mutation check has to run before the field changes, so a rejected call leaves the old
    // listener in place.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(FooterContactsWidget object) {
    // The unbound listener is notified first, then the three click callbacks are cleared on the
    // view. The view object is left on the view until the next bind.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnPhoneButtonClickListener(null);
    object.setOnEmailButtonClickListener(null);
    object.setOnLinkClickListener(null);
  }

  @Override
  public FooterContactsWidget_ onUnbind(
      OnModelUnboundListener<FooterContactsWidget_, FooterContactsWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, FooterContactsWidget view) {
    // The model's own listener runs before the base class handling. The visibility method below
    // uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public FooterContactsWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FooterContactsWidget_, FooterContactsWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FooterContactsWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public FooterContactsWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FooterContactsWidget_, FooterContactsWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Required
   */
  @Override
  public FooterContactsWidget_ viewObject(FooterContactsVO viewObject) {
    // A null argument is rejected before the bit is set, so a failed call leaves the required flag
    // as it was.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Setting bit 0 is what lets addTo pass. Only reset clears it again.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public FooterContactsVO viewObject() {
    return viewObject;
  }

  @Override
  public FooterContactsWidget_ onPhoneButtonClickListener(
      Function1<? super String, Unit> onPhoneButtonClickListener) {
    onMutation();
    // Passing null is allowed. bind then clears the phone callback on the view.
    this.onPhoneButtonClickListener = onPhoneButtonClickListener;
    return this;
  }

  public Function1<? super String, Unit> onPhoneButtonClickListener() {
    return onPhoneButtonClickListener;
  }

  @Override
  public FooterContactsWidget_ onEmailButtonClickListener(
      Function1<? super String, Unit> onEmailButtonClickListener) {
    onMutation();
    this.onEmailButtonClickListener = onEmailButtonClickListener;
    return this;
  }

  public Function1<? super String, Unit> onEmailButtonClickListener() {
    return onEmailButtonClickListener;
  }

  @Override
  public FooterContactsWidget_ onLinkClickListener(
      Function1<? super String, Unit> onLinkClickListener) {
    onMutation();
    this.onLinkClickListener = onLinkClickListener;
    return this;
  }

  public Function1<? super String, Unit> onLinkClickListener() {
    return onLinkClickListener;
  }

  @Override
  public FooterContactsWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FooterContactsWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FooterContactsWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FooterContactsWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FooterContactsWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public FooterContactsWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Views are only ever built in buildView, so any layout resource is rejected. getDefaultLayout
   * throws for the same reason.
   */
  @Override
  public FooterContactsWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public FooterContactsWidget_ spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public FooterContactsWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public FooterContactsWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FooterContactsWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public FooterContactsWidget_ reset() {
    // Everything is cleared, including the assigned bits. After a reset the view object must be
    // set again, or the next addTo throws.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onPhoneButtonClickListener = null;
    onEmailButtonClickListener = null;
    onLinkClickListener = null;
    super.reset();
    return this;
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsIncorrectParameterType"})
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FooterContactsWidget_)) {
      return false;
    }
    // The base equality (id and other base state) is checked first. Only then are the fields of
    // this model compared.
    if (!super.equals(o)) {
      return false;
    }
    FooterContactsWidget_ that = (FooterContactsWidget_) o;
    // Listeners count as equal when both are null or both are non-null. Two models that differ
    // only in which non-null lambda they hold are therefore equal.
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
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onPhoneButtonClickListener == null) != (that.onPhoneButtonClickListener == null)) {
      return false;
    }
    if ((onEmailButtonClickListener == null) != (that.onEmailButtonClickListener == null)) {
      return false;
    }
    if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0 and only the view object is hashed by value.
    // Example: with every field null, the result is the base hash multiplied by 31 eight times.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (viewObject != null ? viewObject.hashCode() : 0);
    _result = 31 * _result + (onPhoneButtonClickListener != null ? 1 : 0);
    _result = 31 * _result + (onEmailButtonClickListener != null ? 1 : 0);
    _result = 31 * _result + (onLinkClickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Only the view object is printed here, followed by the base model's own text.
    return "FooterContactsWidget_{"
        + "viewObject_FooterContactsVO=" + viewObject
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The widget always takes every span, for example 3 of 3 in a three-column grid, whatever the
    // position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns a fixed 0 instead of a layout id, because this model has no layout resource.
    return 0;
  }
}
