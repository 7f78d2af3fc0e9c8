/*
 * Describes one settings header row for an Epoxy-driven list. It holds a required SettingsHeaderVO
 * and up to four optional listeners, builds a SettingsHeaderWidget in code, and passes the view
 * object to that widget on bind. A controller sets values through the fluent setters and then
 * calls addTo, which fails unless viewObject was supplied. Every setter calls onMutation, and
 * handlePreBind and handlePostBind check that the model was not changed after it was added.
 * Epoxy's diffing relies on equals and hashCode, which use the view object and whether each
 * listener is set. The two-argument bind uses the previous model to skip view updates that are not
 * needed.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget;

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

public class SettingsHeaderWidget_ extends EpoxyModel<SettingsHeaderWidget>
    implements GeneratedModel<SettingsHeaderWidget>,
    SettingsHeaderWidgetBuilder {
  private OnModelBoundListener<SettingsHeaderWidget_, SettingsHeaderWidget> boundListener;

  private OnModelUnboundListener<SettingsHeaderWidget_, SettingsHeaderWidget> unboundListener;

  private OnModelVisibilityStateChangedListener<SettingsHeaderWidget_, SettingsHeaderWidget> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<SettingsHeaderWidget_, SettingsHeaderWidget> onModelVisibilityChangedListener;

  /**
   * Bit 0 records that viewObject(...) was called. The setter sets it, reset clears it, and addTo
   * checks it.
   */
  private final BitSet assignedAttributes_settingsHeaderWidget = new BitSet(1);

  /**
   * Null only before viewObject(...) is called or after reset, because the setter rejects null.
   */
  private SettingsHeaderVO viewObject;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);

    // The check runs after super.addTo and the debug validation. For example, a controller that
    // calls id(...) and addTo(controller) without viewObject(...) throws IllegalStateException
    // here.
    if (!assignedAttributes_settingsHeaderWidget.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public SettingsHeaderWidget buildView(ViewGroup parent) {
    // The view is created from the parent's context rather than inflated, which is why layout(...)
    // and getDefaultLayout refuse layout resources.
    SettingsHeaderWidget settingsHeaderWidget = new SettingsHeaderWidget(parent.getContext());
    // Fills the parent's width, and the widget's own content decides the height.
    settingsHeaderWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return settingsHeaderWidget;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_settingsHeaderWidget,
      final SettingsHeaderWidget object_settingsHeaderWidget, final int position_settingsHeaderWidget) {
    // Catches a setter called between adding and binding, because each setter goes through
    // onMutation.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position_settingsHeaderWidget);
  }

  @Override
  public void bind(SettingsHeaderWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
  }

  @Override
  @SuppressWarnings({"unchecked", "RestrictTo"})
  public void bind(SettingsHeaderWidget object, EpoxyModel previousModel) {
    // If the previous model is not of this type, there is nothing to compare against, so the full
    // bind runs.
    if (!(previousModel instanceof SettingsHeaderWidget_)) {
      bind(object);
      return;
    }
    SettingsHeaderWidget_ that = (SettingsHeaderWidget_) previousModel;
    // Base-class binding runs on this path too, before the view object is compared.
    super.bind(object);

    // Only rebind the view object when it differs from the previous model's
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
  }

  @Override
  public void handlePostBind(final SettingsHeaderWidget object, int position) {
    // The listener receives the view and its position after binding. The check that follows
    // catches the listener itself changing the model.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SettingsHeaderWidget_ onBind(
      OnModelBoundListener<SettingsHeaderWidget_, SettingsHeaderWidget> listener) {
    // onMutation comes before the assignment, so setting a listener on a model that was already
    // added is still caught by the validation.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(SettingsHeaderWidget object) {
    // The base unbind runs first, and the listener then gets the view that is being released.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public SettingsHeaderWidget_ onUnbind(
      OnModelUnboundListener<SettingsHeaderWidget_, SettingsHeaderWidget> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SettingsHeaderWidget object) {
    // The listener sees each visibility state change before the base implementation handles it.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SettingsHeaderWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SettingsHeaderWidget_, SettingsHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SettingsHeaderWidget object) {
    // Passes the visible fractions and pixel sizes to the listener first, then to the base
    // implementation.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SettingsHeaderWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SettingsHeaderWidget_, SettingsHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public SettingsHeaderWidget_ viewObject(SettingsHeaderVO viewObject) {
    // Null is rejected before the bit is set, so a set bit 0 always means a non-null view object
    // was given.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_settingsHeaderWidget.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  /**
   * A plain read: unlike the setter, it does not call onMutation or touch the assigned bit.
   */
  public SettingsHeaderVO viewObject() {
    return viewObject;
  }

  @Override
  public SettingsHeaderWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SettingsHeaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SettingsHeaderWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SettingsHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SettingsHeaderWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SettingsHeaderWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SettingsHeaderWidget_ layout(int layoutRes) {
    // Only views built in code are supported, so choosing a layout resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SettingsHeaderWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SettingsHeaderWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SettingsHeaderWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SettingsHeaderWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same restriction as layout(...), applied to the default layout lookup.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @SuppressWarnings("unchecked")
  @Override
  public SettingsHeaderWidget_ reset() {
    // Clears all listeners, the assigned bit and the view object so the model can be filled again.
    // After this, addTo fails until viewObject(...) is called again, and super.reset restores the
    // base-class state.
    boundListener = null;
    unboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes_settingsHeaderWidget.clear();
    viewObject = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof SettingsHeaderWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    SettingsHeaderWidget_ that = (SettingsHeaderWidget_) o;

    // Listeners are compared only by whether they are set, not by identity. Rebuilding a row with
    // a new lambda each time therefore does not count as a change, while adding or removing a
    // listener does.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    // The view object's own equals decides whether the content changed. The two-argument bind uses
    // the same test.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener contributes 1 or 0, matching the nullness-only comparison in equals. Two
    // models that are equal by equals therefore also hash equal.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);

    return result;
  }

  @Override
  public String toString() {
    // Shows only the view object; listeners are left out, and the base description is appended.
    return "SettingsHeaderWidget_{"
        + "viewObject_SettingsHeaderVO=" + viewObject
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the full span count makes the header take a whole row in a grid. For example, with
    // 3 spans it takes all 3 at every position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Every instance reports view type 0, whatever its view object or listeners.
    return 0;
  }
}
