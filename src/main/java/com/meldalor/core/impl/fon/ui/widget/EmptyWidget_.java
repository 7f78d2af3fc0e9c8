/*
 * Describes a full-width row with no data of its own for an Epoxy list; it carries only base-class
 * state such as the id, plus four optional lifecycle listeners. Epoxy creates the EmptyWidget in
 * code through buildView and runs handlePreBind, bind, handlePostBind and unbind around it. Each
 * of these only forwards to the base class and to whichever listener is set. equals and hashCode
 * add nothing beyond which listeners are set, so two instances with equal base state and the same
 * listener slots filled count as the same model when Epoxy diffs a list.
 */
package com.meldalor.core.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class EmptyWidget_ extends EpoxyModel<EmptyWidget> implements GeneratedModel<EmptyWidget>, EmptyWidgetBuilder {
  private OnModelBoundListener<EmptyWidget_, EmptyWidget> boundListener;

  private OnModelUnboundListener<EmptyWidget_, EmptyWidget> unboundListener;

  private OnModelVisibilityStateChangedListener<EmptyWidget_, EmptyWidget> visibilityStateChangedListener;

  private OnModelVisibilityChangedListener<EmptyWidget_, EmptyWidget> visibilityChangedListener;

  /**
   * No attribute is required, so nothing here throws for a missing value; the model is only added
   * with Epoxy's debug validation.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public EmptyWidget buildView(ViewGroup parent) {
    EmptyWidget view = new EmptyWidget(parent.getContext());
    // Width fills the parent and height wraps the content, the reverse of BalanceWidget_.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  /**
   * Throws if this model changed between being added and being bound, for example through a setter
   * called after addTo.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, EmptyWidget view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(EmptyWidget view) {
    super.bind(view);
  }

  /**
   * With no properties there is nothing to diff, so both paths end in the base bind.
   */
  @Override
  public void bind(EmptyWidget view, EpoxyModel previousModel) {
    if (!(previousModel instanceof EmptyWidget_)) {
      bind(view);
      return;
    }
    EmptyWidget_ that = (EmptyWidget_) previousModel;
    super.bind(view);
  }

  /**
   * The listener runs before validation, so a listener that changes the model is caught.
   */
  @Override
  public void handlePostBind(EmptyWidget view, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EmptyWidget_ onBind(OnModelBoundListener<EmptyWidget_, EmptyWidget> listener) {
    onMutation();
    this.boundListener = listener;
    return this;
  }

  /**
   * There is no view state of its own to clear here, so unbind only forwards to the base class and
   * the listener.
   */
  @Override
  public void unbind(EmptyWidget view) {
    super.unbind(view);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, view);
    }
  }

  @Override
  public EmptyWidget_ onUnbind(OnModelUnboundListener<EmptyWidget_, EmptyWidget> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  /**
   * The listener sees the new state before the base class handles it.
   */
  @Override
  public void onVisibilityStateChanged(
      int visibilityState,
      EmptyWidget view) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public EmptyWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyWidget_, EmptyWidget> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EmptyWidget view) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public EmptyWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyWidget_, EmptyWidget> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  /**
   * Each id overload forwards to the base class and returns this typed as EmptyWidget_, so calls
   * can chain.
   */
  @Override
  public EmptyWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EmptyWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public EmptyWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EmptyWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  /**
   * Views come from buildView, so layout resources are refused here and in getDefaultLayout.
   */
  @Override
  public EmptyWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public EmptyWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EmptyWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Only the listeners are cleared here; the rest is left to the base reset.
   */
  @Override
  public EmptyWidget_ reset() {
    this.boundListener = null;
    this.unboundListener = null;
    this.visibilityStateChangedListener = null;
    this.visibilityChangedListener = null;
    super.reset();
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EmptyWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EmptyWidget_ that = (EmptyWidget_) o;
    // Listeners count only by whether they are set, so a model with a bound listener never equals
    // one without.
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
    return true;
  }

  @Override
  public int hashCode() {
    // For example, with super hash h and only the bound listener set, the result is
    // (((h*31+1)*31+0)*31+0)*31+0, in int arithmetic that can wrap.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints empty braces, then the base class string, since the model has no fields of its own.
    return "EmptyWidget_{"
        + "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
