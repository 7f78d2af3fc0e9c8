/*
 * Epoxy model that builds a HeaderFieldDateTimeWidget in code and hands it one required
 * TicketFieldHeaderValueVO.DateTime through acceptState when bound. The value must be set before
 * addTo, which checks a one-bit BitSet that the setter marks. Each setter calls onMutation before
 * storing, so the base class can catch changes made after the model was added. The two-argument
 * bind compares the value with the previous model's and pushes it only when it differs. The four
 * optional listeners are called from the matching bind, unbind and visibility callbacks. equals
 * and hashCode use the value and whether each listener is set.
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

public class HeaderFieldDateTimeWidget_ extends EpoxyModel<HeaderFieldDateTimeWidget>
    implements GeneratedModel<HeaderFieldDateTimeWidget>, HeaderFieldDateTimeWidgetBuilder {
  /**
   * Listeners are optional. equals and hashCode look only at whether each one is null, never at
   * which listener it is.
   */
  private OnModelBoundListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records whether acceptState was called. addTo reads it, and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Null until acceptState is called. The setter refuses null, so once the bit is set this holds a
   * non-null value.
   */
  private TicketFieldHeaderValueVO.DateTime acceptState_DateTime;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check runs after the model is added. A model given only an id and added here throws
    // IllegalStateException even though super.addTo has already run.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public HeaderFieldDateTimeWidget buildView(ViewGroup parent) {
    // The widget is built in code with full parent width and content height. Because of this,
    // layout and getDefaultLayout throw.
    HeaderFieldDateTimeWidget v = new HeaderFieldDateTimeWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HeaderFieldDateTimeWidget object2,
      final int position) {
    // Fails if a setter ran between addTo and this bind, so a model must not be edited once it is
    // in the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HeaderFieldDateTimeWidget object) {
    super.bind(object);
    // A full bind always pushes the value, whether or not the view already shows it.
    object.acceptState(acceptState_DateTime);
  }

  @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
  @Override
  public void bind(HeaderFieldDateTimeWidget object, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to compare, so it falls back to the
    // full bind.
    if (!(previousModel instanceof HeaderFieldDateTimeWidget_)) {
      bind(object);
      return;
    }
    HeaderFieldDateTimeWidget_ that = (HeaderFieldDateTimeWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison. For example, if the previous value was null and this one is set, the
    // value is pushed. If the two values are equal, the acceptState call on the view is skipped.
    if ((acceptState_DateTime != null ? !acceptState_DateTime.equals(that.acceptState_DateTime) : that.acceptState_DateTime != null)) {
      object.acceptState(acceptState_DateTime);
    }
  }

  @Override
  public void handlePostBind(final HeaderFieldDateTimeWidget object, final int position) {
    // The listener runs before the validation. Any model change the listener makes is therefore
    // reported as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HeaderFieldDateTimeWidget_ onBind(
      OnModelBoundListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> listener) {
    // onMutation runs before the field changes, here and in every other setter.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HeaderFieldDateTimeWidget object) {
    super.unbind(object);
    // The listener runs after super.unbind, and only when one was registered.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HeaderFieldDateTimeWidget_ onUnbind(
      OnModelUnboundListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(final int visibilityState,
      final HeaderFieldDateTimeWidget object) {
    // The listener is told first, then the base class handles the same visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HeaderFieldDateTimeWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(final float percentVisibleHeight,
      final float percentVisibleWidth, final int visibleHeight, final int visibleWidth,
      final HeaderFieldDateTimeWidget object) {
    // All four measurements are passed through unchanged, first to the listener and then to the
    // base class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HeaderFieldDateTimeWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderFieldDateTimeWidget_, HeaderFieldDateTimeWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ acceptState(
      TicketFieldHeaderValueVO.DateTime acceptState) {
    // Null is rejected before the bit is set, so a failed call leaves the model still missing its
    // required value.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_DateTime = acceptState;
    return this;
  }

  /**
   * Returns null if acceptState has not been set, or after reset.
   */
  public TicketFieldHeaderValueVO.DateTime acceptState() {
    return acceptState_DateTime;
  }

  @Override
  public HeaderFieldDateTimeWidget_ id(long id) {
    // The id overloads only delegate and return this typed as this class, so calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ layout(int layoutRes) {
    // This model always builds its view in code, so asking for a layout resource always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HeaderFieldDateTimeWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HeaderFieldDateTimeWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HeaderFieldDateTimeWidget_ reset() {
    // Everything is cleared, including the required-value bit. After reset, acceptState must be
    // called again or the next addTo throws.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_DateTime = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HeaderFieldDateTimeWidget_)) return false;
    // The base equality is checked first, and the fields below are compared only if it matches.
    if (!super.equals(o)) return false;
    HeaderFieldDateTimeWidget_ that = (HeaderFieldDateTimeWidget_) o;
    // Two models with different non-null listeners still compare equal. Replacing one listener
    // with another therefore does not count as a change.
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
    if ((acceptState_DateTime != null ? !acceptState_DateTime.equals(that.acceptState_DateTime) : that.acceptState_DateTime != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0, and the value adds its own hash or 0. This keeps
    // equal models with equal hashes.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_DateTime != null ? acceptState_DateTime.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the value, followed by the base class text.
    return "HeaderFieldDateTimeWidget_{"
        + "acceptState_DateTime=" + acceptState_DateTime
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns the same view type, 0, for every instance of this class.
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always fills the whole row. On a three-column grid this returns 3 for any position.
    return totalSpanCount;
  }
}
