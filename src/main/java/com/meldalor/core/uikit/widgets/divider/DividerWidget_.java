/*
 * Epoxy list model that creates a DividerWidget in code and pushes one required DividerVO state
 * into it through acceptState. Setters record the state and optional bind, unbind and visibility
 * listeners. Each setter calls onMutation first so the base model can check that the change is
 * allowed. addTo refuses a model whose state was never set. Binding re-sends the state only when
 * it differs from the previous model's state. equals and hashCode compare the state by value but
 * compare listeners only by whether they are set, and reset returns everything to its unset form.
 */
package com.meldalor.core.uikit.widgets.divider;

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

public class DividerWidget_ extends EpoxyModel<DividerWidget> implements GeneratedModel<DividerWidget>, DividerWidgetBuilder {
  private OnModelBoundListener<DividerWidget_, DividerWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DividerWidget_, DividerWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DividerWidget_, DividerWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DividerWidget_, DividerWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 is set by acceptState and cleared by reset. addTo reads it to tell whether the required
   * state was given.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Null until acceptState is called, and null again after reset.
   */
  private DividerVO acceptState_DividerVO;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo and the debug validation run first. The required-state check comes after them
    // and throws IllegalStateException when bit 0 is clear.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DividerWidget buildView(ViewGroup parent) {
    DividerWidget view = new DividerWidget(parent.getContext());
    // The view is built in code, so it gets wrap_content in both directions as MarginLayoutParams.
    // No layout resource is involved.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DividerWidget view,
      final int position) {
    // Compares the model with the state recorded when it was added, so a change made after adding
    // is reported before the view is touched.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DividerWidget view) {
    super.bind(view);
    // The stored state goes straight to the view. acceptState on the model rejects null, so after
    // addTo has passed this is the value that was set.
    view.acceptState(acceptState_DividerVO);
  }

  @Override
  public void bind(DividerWidget view, EpoxyModel previousModel) {
    // A previous model of another class gives no state to diff against, so a full bind is done
    // instead.
    if (!(previousModel instanceof DividerWidget_)) {
      bind(view);
      return;
    }
    DividerWidget_ that = (DividerWidget_) previousModel;
    super.bind(view);
    // This is a null-safe inequality. For example, if both models hold equal DividerVO values,
    // acceptState is skipped and the view keeps what it already shows. If only one side is null,
    // the state is re-sent.
    if ((acceptState_DividerVO != null ? !acceptState_DividerVO.equals(that.acceptState_DividerVO) : that.acceptState_DividerVO != null)) {
      view.acceptState(acceptState_DividerVO);
    }
  }

  @Override
  public void handlePostBind(final DividerWidget view, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the check below, so a change it makes to the model is
      // reported with the "during the bind call" message.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DividerWidget_ onBind(
      OnModelBoundListener<DividerWidget_, DividerWidget> listener) {
    // onMutation comes before the field is written. If the base class rejects the change, the
    // listener stays as it was.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DividerWidget view) {
    super.unbind(view);
    // The base unbind runs first, then the listener receives this model and the view.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
  }

  @Override
  public DividerWidget_ onUnbind(
      OnModelUnboundListener<DividerWidget_, DividerWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DividerWidget view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The custom listener runs before the base model's handling of the new visibility state.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public DividerWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DividerWidget_, DividerWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DividerWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public DividerWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DividerWidget_, DividerWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DividerWidget_ acceptState(DividerVO acceptState) {
    // Null is rejected before bit 0 is set. A failed call therefore leaves the model exactly as it
    // was.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_DividerVO = acceptState;
    return this;
  }

  /**
   * Plain getter with no check. It returns null before acceptState is called or after reset.
   */
  public DividerVO acceptState() {
    return acceptState_DividerVO;
  }

  @Override
  public DividerWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DividerWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DividerWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DividerWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DividerWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public DividerWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DividerWidget_ layout(int layoutRes) {
    // Any layout resource is refused, because buildView always creates the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DividerWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DividerWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DividerWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DividerWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans the whole row. In a grid of 3 spans this returns 3 whatever the position or
    // item count.
    return totalSpanCount;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DividerWidget_ reset() {
    // Listeners, the required-state bit and the state are all cleared before the base reset. After
    // this, addTo throws until acceptState is called again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_DividerVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DividerWidget_)) return false;
    if (!super.equals(o)) return false;
    DividerWidget_ that = (DividerWidget_) o;
    // Listeners are compared only by whether they are set. Two models holding different non-null
    // listeners still count as equal when their states match.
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
    if ((acceptState_DividerVO != null ? !acceptState_DividerVO.equals(that.acceptState_DividerVO) : that.acceptState_DividerVO != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not, and the state adds its own
    // hashCode, so equal models give equal hashes.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_DividerVO != null ? acceptState_DividerVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DividerWidget_{"
        + "acceptState_DividerVO=" + acceptState_DividerVO
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns the fixed view type 0.
    return 0;
  }
}
