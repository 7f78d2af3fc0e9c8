/*
 * Describes one full-width date header row for an Epoxy-driven list. A caller sets the required
 * DateHeaderVO through acceptState, plus optional listeners and an id, and then adds the model to
 * an EpoxyController, where addTo rejects a model with no state. The view is built in code, not
 * inflated from a layout. Binding pushes the state to DateHeaderWidget.acceptState and skips it
 * when the previous model of this type held an equal state. Every setter calls onMutation so Epoxy
 * can catch changes made after the model was added. equals and hashCode compare the state, and for
 * each listener only whether it is set.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget;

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

public class DateHeaderWidget_ extends EpoxyModel<DateHeaderWidget>
    implements GeneratedModel<DateHeaderWidget>, DateHeaderWidgetBuilder {
  private OnModelBoundListener<DateHeaderWidget_, DateHeaderWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DateHeaderWidget_, DateHeaderWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DateHeaderWidget_, DateHeaderWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DateHeaderWidget_, DateHeaderWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records whether acceptState has been called. It is set by the setter, cleared by reset
   * and checked in addTo.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Stays null until acceptState is called or after reset, because the setter refuses null.
   */
  private DateHeaderVO acceptState_DateHeaderVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // This check runs after the model has been passed to the controller, so a model that never
    // received acceptState, or lost it through reset, fails at this point.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DateHeaderWidget buildView(ViewGroup parent) {
    DateHeaderWidget v = new DateHeaderWidget(parent.getContext());
    // The width matches the parent and the height wraps the content. Together with getSpanSize
    // returning totalSpanCount, this makes the header fill a whole row, even in a grid.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, DateHeaderWidget view, final int position) {
    // Epoxy compares the model's current hash with the one it recorded when the model was added. A
    // setter called in between makes this throw.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DateHeaderWidget view) {
    super.bind(view);
    // A full bind always pushes the state, even when the view already shows an equal one.
    view.acceptState(acceptState_DateHeaderVO);
  }

  @Override
  public void bind(DateHeaderWidget view, EpoxyModel previousModel) {
    // A previous model of another class cannot be diffed, so the code falls back to a full bind.
    if (!(previousModel instanceof DateHeaderWidget_)) {
      bind(view);
      return;
    }
    DateHeaderWidget_ that = (DateHeaderWidget_) previousModel;
    super.bind(view);
    // This is a null-safe inequality test. If the previous state equals the new one, the view is
    // left as it is. If one state is null and the other is not, the new state is pushed.
    if ((acceptState_DateHeaderVO != null ? !acceptState_DateHeaderVO.equals(that.acceptState_DateHeaderVO) : that.acceptState_DateHeaderVO != null)) {
      view.acceptState(acceptState_DateHeaderVO);
    }
  }

  @Override
  public void handlePostBind(final DateHeaderWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the second check, so if the listener changes this model, that
      // check throws.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DateHeaderWidget_ onBind(
      OnModelBoundListener<DateHeaderWidget_, DateHeaderWidget> listener) {
    // onMutation runs before the field is assigned, so Epoxy can reject a change to a model that
    // is already added before anything is changed.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DateHeaderWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DateHeaderWidget_ onUnbind(
      OnModelUnboundListener<DateHeaderWidget_, DateHeaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DateHeaderWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    // The listener is told first, and then Epoxy's own handling runs.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DateHeaderWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DateHeaderWidget_, DateHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DateHeaderWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DateHeaderWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DateHeaderWidget_, DateHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DateHeaderWidget_ acceptState(DateHeaderVO acceptState) {
    // Rejecting null keeps the state non-null once assigned. Bit 0 is set only when a real value
    // arrives.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_DateHeaderVO = acceptState;
    return this;
  }

  public DateHeaderVO acceptState() {
    return acceptState_DateHeaderVO;
  }

  @Override
  public DateHeaderWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DateHeaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DateHeaderWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DateHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DateHeaderWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DateHeaderWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DateHeaderWidget_ layout(int layoutRes) {
    // The view comes from buildView in code, so a layout resource id has no meaning here.
    // getDefaultLayout throws for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DateHeaderWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DateHeaderWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DateHeaderWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DateHeaderWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The model claims all spans. For example, in a 3-column grid it returns 3 and takes the full
    // row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public DateHeaderWidget_ reset() {
    // After a reset the model holds no state and bit 0 is clear, so addTo throws until acceptState
    // is called again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_DateHeaderVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DateHeaderWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DateHeaderWidget_ that = (DateHeaderWidget_) o;
    // Listeners are compared only by whether each is set. Two models holding different listener
    // instances are therefore equal, and swapping a listener alone is not seen as a change.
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
    if ((acceptState_DateHeaderVO != null ? !acceptState_DateHeaderVO.equals(that.acceptState_DateHeaderVO) : that.acceptState_DateHeaderVO != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when unset, which matches equals. For example, with
    // super hash h, no listeners and a null state, the result is h times 31 to the fifth power.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_DateHeaderVO != null ? acceptState_DateHeaderVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state and the base model's text are shown. The listeners are left out.
    return "DateHeaderWidget_{" +
        "acceptState_DateHeaderVO=" + acceptState_DateHeaderVO +
        "}" + super.toString();
  }
}
