/*
 * Epoxy model that builds a TemplateSimpleDescriptionWidget in code and pushes one
 * TemplateSimpleDescriptionVO into it through the widget's acceptState. Chainable setters call
 * onMutation before storing a value, so Epoxy can detect a change made after the model was added
 * to a controller; handlePreBind and handlePostBind repeat that check around binding. When a
 * previous model of the same class is supplied, binding re-sends the VO only if it differs by
 * equals. equals and hashCode compare the VO by value but the four listeners only by presence, and
 * Epoxy's diffing relies on that to decide whether a row changed.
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
import com.meldalor.tickets.commons.ui.vo.TemplateSimpleDescriptionVO;

public class TemplateSimpleDescriptionWidget_ extends EpoxyModel<TemplateSimpleDescriptionWidget> implements GeneratedModel<TemplateSimpleDescriptionWidget>, TemplateSimpleDescriptionWidgetBuilder {
  private OnModelBoundListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * State handed to the view on bind; null until acceptState(VO) is called and again after reset,
   * and a null value is passed to the view unchanged.
   */
  private TemplateSimpleDescriptionVO acceptState_TemplateSimpleDescriptionVO = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers the model with Epoxy's debug validation, so the later
    // validateStateHasNotChangedSinceAdded checks have a baseline from when the model was added.
    addWithDebugValidation(controller);
  }

  @Override
  public TemplateSimpleDescriptionWidget buildView(ViewGroup parent) {
    TemplateSimpleDescriptionWidget v = new TemplateSimpleDescriptionWidget(parent.getContext());
    // Full parent width and wrap-content height; MarginLayoutParams lets the parent apply margins
    // to the row.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, TemplateSimpleDescriptionWidget object,
      final int position) {
    // Throws if any setter changed the model between addTo and this bind, since the diff computed
    // at add time would then be stale.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(TemplateSimpleDescriptionWidget object) {
    super.bind(object);
    // Always forwards the VO, even when it is null.
    object.acceptState(acceptState_TemplateSimpleDescriptionVO);
  }

  @Override
  public void bind(TemplateSimpleDescriptionWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to compare, so this falls back to a full
    // bind.
    if (!(previousModel instanceof TemplateSimpleDescriptionWidget_)) {
      bind(object);
      return;
    }
    TemplateSimpleDescriptionWidget_ that = (TemplateSimpleDescriptionWidget_) previousModel;
    super.bind(object);
    // Null-safe change check. If both VOs are null, or both are equal, acceptState is skipped. If
    // the previous VO was non-null and the new one is null, the widget receives acceptState(null).
    if ((acceptState_TemplateSimpleDescriptionVO != null ? !acceptState_TemplateSimpleDescriptionVO.equals(that.acceptState_TemplateSimpleDescriptionVO) : that.acceptState_TemplateSimpleDescriptionVO != null)) {
      object.acceptState(acceptState_TemplateSimpleDescriptionVO);
    }
  }

  @Override
  public void handlePostBind(final TemplateSimpleDescriptionWidget object, final int position) {
    // The bound listener runs before the validation below, so a listener that calls a setter on
    // this model makes that check throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TemplateSimpleDescriptionWidget_ onBind(
      OnModelBoundListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> listener) {
    // onMutation comes before the assignment so Epoxy can reject the change when the model is
    // already added. The same pattern holds for every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TemplateSimpleDescriptionWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TemplateSimpleDescriptionWidget_ onUnbind(
      OnModelUnboundListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      TemplateSimpleDescriptionWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TemplateSimpleDescriptionWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int
      visibleHeight, int visibleWidth, TemplateSimpleDescriptionWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TemplateSimpleDescriptionWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ acceptState(
      TemplateSimpleDescriptionVO acceptState) {
    onMutation();
    this.acceptState_TemplateSimpleDescriptionVO = acceptState;
    return this;
  }

  /**
   * A plain getter that skips onMutation, so reading the state is allowed at any time.
   */
  public TemplateSimpleDescriptionVO acceptState() {
    return acceptState_TemplateSimpleDescriptionVO;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ layout(int layoutRes) {
    // Views come only from buildView, so asking for a layout resource always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TemplateSimpleDescriptionWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TemplateSimpleDescriptionWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public TemplateSimpleDescriptionWidget_ reset() {
    // Clears all five fields before super.reset, leaving the model as it was when first
    // constructed so it can be reused.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    acceptState_TemplateSimpleDescriptionVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TemplateSimpleDescriptionWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TemplateSimpleDescriptionWidget_ that = (TemplateSimpleDescriptionWidget_) o;
    // Listeners count only by whether they are set. Replacing one lambda with another keeps the
    // models equal, so a diff will not rebind the row just because a callback changed.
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
    // The VO is the only value compared by content, so a change to it is what makes Epoxy treat
    // the row as updated.
    if ((acceptState_TemplateSimpleDescriptionVO != null ? !acceptState_TemplateSimpleDescriptionVO.equals(that.acceptState_TemplateSimpleDescriptionVO) : that.acceptState_TemplateSimpleDescriptionVO != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching equals, which checks only presence. Two models that are
    // equal therefore always hash the same.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_TemplateSimpleDescriptionVO != null ? acceptState_TemplateSimpleDescriptionVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TemplateSimpleDescriptionWidget_{" +
        "acceptState_TemplateSimpleDescriptionVO=" + acceptState_TemplateSimpleDescriptionVO +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int totalSpanCount) {
    // Returns the full span count, so the row takes the whole width in a grid. For example, with 3
    // spans the result is 3.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
