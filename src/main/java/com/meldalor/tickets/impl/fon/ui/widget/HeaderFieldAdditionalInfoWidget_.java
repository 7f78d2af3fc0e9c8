/*
 * Defines the list model for a HeaderFieldAdditionalInfoWidget view, which it builds in code
 * rather than from a layout resource. The model holds one TicketFieldHeaderValueVO.AdditionalInfo
 * value and pushes it into the view through acceptState when bound. Callers set that value, which
 * is required and non-null, and may attach bound, unbound or visibility listeners before adding
 * the model to an EpoxyController. Every setter calls onMutation first, and the model's state is
 * checked again around binding. equals and hashCode compare the value and whether each listener is
 * present, so diffing can decide whether a view must be rebound.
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
import com.meldalor.tickets.commons.ui.vo.TicketFieldHeaderValueVO;

import java.util.BitSet;

public class HeaderFieldAdditionalInfoWidget_ extends EpoxyModel<HeaderFieldAdditionalInfoWidget> implements GeneratedModel<HeaderFieldAdditionalInfoWidget>, HeaderFieldAdditionalInfoWidgetBuilder {
  private OnModelBoundListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> boundListener;
  private OnModelUnboundListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> unboundListener;
  private OnModelVisibilityStateChangedListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> visibilityChangedListener;
  /**
   * Bit 0 records that acceptState was called with a non-null value; addTo requires it, and reset
   * clears it.
   */
  private final BitSet assignedAttributes = new BitSet(1);

  private TicketFieldHeaderValueVO.AdditionalInfo additionalInfo;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The required-value check runs after the model has been handed to the controller, so a model
    // without acceptState fails here with an IllegalStateException.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public HeaderFieldAdditionalInfoWidget buildView(ViewGroup parent) {
    HeaderFieldAdditionalInfoWidget v = new HeaderFieldAdditionalInfoWidget(parent.getContext());
    // Width fills the parent and height wraps content; since the view is built here, layout() and
    // getDefaultLayout() both throw.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, HeaderFieldAdditionalInfoWidget object,
      int position) {
    // Fails if any setter ran between addTo and this bind, because the model's state no longer
    // matches what was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HeaderFieldAdditionalInfoWidget object) {
    super.bind(object);
    object.acceptState(additionalInfo);
  }

  @Override
  public void bind(HeaderFieldAdditionalInfoWidget object, EpoxyModel previousModel) {
    // A previous model of any other type, or null, gets a full bind with no comparison.
    if (!(previousModel instanceof HeaderFieldAdditionalInfoWidget_)) {
      bind(object);
      return;
    }
    HeaderFieldAdditionalInfoWidget_ that = (HeaderFieldAdditionalInfoWidget_) previousModel;
    super.bind(object);
    // Null-aware comparison with the previous model: the view receives acceptState only when the
    // value differs. For example, two models holding equal AdditionalInfo objects leave the view
    // untouched.
    if (this.additionalInfo != null ? !this.additionalInfo.equals(that.additionalInfo) : that.additionalInfo != null) {
      object.acceptState(additionalInfo);
    }
  }

  @Override
  public void handlePostBind(final HeaderFieldAdditionalInfoWidget object, int position) {
    // The listener runs before the post-bind check, so a listener that changes this model makes
    // that check fail with "changed during the bind call".
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ onBind(
      OnModelBoundListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> listener) {
    // Each listener setter calls onMutation before assigning, so changing an already-added model
    // is caught instead of silently skipped.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(HeaderFieldAdditionalInfoWidget object) {
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ onUnbind(
      OnModelUnboundListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HeaderFieldAdditionalInfoWidget object) {
    // The listener is told before the superclass handles the new visibility state.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HeaderFieldAdditionalInfoWidget object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderFieldAdditionalInfoWidget_, HeaderFieldAdditionalInfoWidget> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ acceptState(
      TicketFieldHeaderValueVO.AdditionalInfo acceptState) {
    // Null is rejected before the bit is set, so bit 0 is set only for a real value.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.additionalInfo = acceptState;
    return this;
  }

  /**
   * Returns null until acceptState is called, and again after reset.
   */
  public TicketFieldHeaderValueVO.AdditionalInfo acceptState() {
    return additionalInfo;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  /**
   * Layout resources cannot apply because buildView creates the view directly.
   */
  @Override
  public HeaderFieldAdditionalInfoWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HeaderFieldAdditionalInfoWidget_ reset() {
    // Clears every listener, the required-value bit and the value, then lets the superclass reset
    // its own state, so the model can be filled again from scratch.
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    assignedAttributes.clear();
    this.additionalInfo = null;
    super.reset();
    return this;
  }

  @Override
  @SuppressWarnings({"unchecked", "PointlessBooleanExpression", "ConstantConditions"})
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HeaderFieldAdditionalInfoWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HeaderFieldAdditionalInfoWidget_ that = (HeaderFieldAdditionalInfoWidget_) o;
    // Listeners count only by presence, not identity: replacing one non-null listener with another
    // keeps the models equal and does not by itself cause a rebind.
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
    // The same null-aware check as in bind, so equal values keep two models equal.
    if (this.additionalInfo != null ? !this.additionalInfo.equals(that.additionalInfo) : that.additionalInfo != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if present or 0 if absent, and the value adds its own
    // hash, each step folded in with the factor 31.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (additionalInfo != null ? additionalInfo.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HeaderFieldAdditionalInfoWidget_{"
        + "acceptState_AdditionalInfo=" + additionalInfo
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the full span count, so the widget fills a whole row in a grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
