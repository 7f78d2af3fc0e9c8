/*
 * Wraps a ReleaseNote.SimpleText in an Epoxy model that builds a ReleaseNoteTextWidget in code,
 * passes the text object to it on bind, and forwards bind, unbind and visibility events to
 * optional listeners. Each builder-style setter calls onMutation before it stores its value, so
 * Epoxy can catch changes made after the model was added. addTo rejects a model whose viewObject
 * was never set, which it tracks with bit 0 of a BitSet. equals and hashCode compare the text
 * object and only whether each listener is present, and Epoxy's diffing relies on them to decide
 * when a row needs rebinding.
 */
package com.meldalor.appupdate.impl.ui.widget;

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

/**
 * Generated Epoxy model for {@link ReleaseNoteTextWidget}. Do not modify!
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ReleaseNoteTextWidget_ extends EpoxyModel<ReleaseNoteTextWidget> implements GeneratedModel<ReleaseNoteTextWidget>, ReleaseNoteTextWidgetBuilder {
  private OnModelBoundListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  // Bit 0 is set only by viewObject(SimpleText) and cleared only by reset, so it marks whether the
  // required attribute has been given.
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  private ReleaseNote.SimpleText viewObject_SimpleText;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check runs after the model has been handed to the controller, so a missing viewObject
    // still surfaces as an exception at build time instead of a bind with a null text.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public ReleaseNoteTextWidget buildView(ViewGroup parent) {
    ReleaseNoteTextWidget v = new ReleaseNoteTextWidget(parent.getContext());
    // With no layout resource to inflate, the widget gets explicit params here: full parent width,
    // height wrapping its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ReleaseNoteTextWidget object,
      final int position) {
    // The state recorded when the model was added is compared against the current state, so a
    // setter called between addTo and binding is reported with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void bind(ReleaseNoteTextWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_SimpleText);
  }

  @Override
  public void bind(ReleaseNoteTextWidget object, EpoxyModel previousModel) {
    // A partial bind is possible only against a previous model of this same class; any other type
    // falls back to a full bind.
    if (!(previousModel instanceof ReleaseNoteTextWidget_)) {
      bind(object);
      return;
    }
    ReleaseNoteTextWidget_ that = (ReleaseNoteTextWidget_) previousModel;
    super.bind(object);
    // This comparison is null-safe: when both texts are null, or equal by equals, setViewObject is
    // skipped and the view keeps what it already shows.
    if ((viewObject_SimpleText != null ? !viewObject_SimpleText.equals(that.viewObject_SimpleText) : that.viewObject_SimpleText != null)) {
      object.setViewObject(viewObject_SimpleText);
    }
  }

  @Override
  public void handlePostBind(final ReleaseNoteTextWidget object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // This validation runs after the bound listener, so a listener that changes the model during
    // binding is caught here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ReleaseNoteTextWidget_ onBind(
      OnModelBoundListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> listener) {
    // onMutation comes before the assignment so the change is checked while the old listener is
    // still in place.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ReleaseNoteTextWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ReleaseNoteTextWidget_ onUnbind(
      OnModelUnboundListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ReleaseNoteTextWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    // The model's own listener is notified before the superclass handling runs.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ReleaseNoteTextWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ReleaseNoteTextWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ReleaseNoteTextWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ viewObject(ReleaseNote.SimpleText viewObject) {
    // Rejecting null here means a set bit 0 always goes with a non-null viewObject_SimpleText.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_SimpleText = viewObject;
    return this;
  }

  public ReleaseNote.SimpleText viewObject() {
    return viewObject_SimpleText;
  }

  @Override
  public ReleaseNoteTextWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ layout(int layoutRes) {
    // There is no layout resource to choose, so any attempt to set one fails at once.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ReleaseNoteTextWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ReleaseNoteTextWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always takes every span of a grid; with totalSpanCount 3 this returns 3, whatever
    // the position or item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // The same rule as layout(int): no layout resource exists for this model.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ReleaseNoteTextWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Clearing the bit makes addTo throw again until viewObject is set anew.
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_SimpleText = null;
    // Fields of this class are cleared first, and then the superclass resets its own state.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ReleaseNoteTextWidget_)) return false;
    if (!super.equals(o)) return false;
    ReleaseNoteTextWidget_ that = (ReleaseNoteTextWidget_) o;
    // Listeners count only by presence, so two models holding different non-null listeners compare
    // equal, and swapping one listener for another alone does not mark the row as changed.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if ((viewObject_SimpleText != null ? !viewObject_SimpleText.equals(that.viewObject_SimpleText) : that.viewObject_SimpleText != null)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0 to the hash, matching the presence-only test in equals; equal
    // models therefore get equal hashes.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null text adds 0; otherwise its own hashCode is used, in step with the equals check on the
    // text.
    result = 31 * result + (viewObject_SimpleText != null ? viewObject_SimpleText.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the text object is printed here; the superclass string is appended after the closing
    // brace.
    return "ReleaseNoteTextWidget_{" +
        "viewObject_SimpleText=" + viewObject_SimpleText +
        "}" + super.toString();
  }
}
