/*
 * Describes one navigation-button row for an Epoxy list: it holds an item width, a required
 * DrawerNavigationButtonItemVO and an optional click callback, builds a
 * DrawerNavigationButtonItemWidget in code, and pushes those values onto the view when bound.
 * Every setter calls onMutation first, so Epoxy can detect a change made after the model was
 * added, and addTo checks that acceptState was set. On rebinding, bind compares against the
 * previous model and reapplies only fields that differ, while equals and hashCode decide whether
 * Epoxy rebinds at all. Optional lifecycle and visibility listeners receive the events Epoxy
 * delivers.
 */
package com.meldalor.drawer.impl.ui.holder;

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

public class DrawerNavigationButtonItemWidget_ extends EpoxyModel<DrawerNavigationButtonItemWidget> implements GeneratedModel<DrawerNavigationButtonItemWidget>, DrawerNavigationButtonItemWidgetBuilder {
  private OnModelBoundListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Records which attributes were set; only bit 1 (acceptState) is ever set or read, and addTo
   * uses it to enforce the required value. reset clears it, so a reused model must get acceptState
   * again.
   */
  private final BitSet assignedAttributes = new BitSet(3);

  /**
   * A model whose itemWidth is never called binds a width of 0.
   */
  private int itemWidth = 0;

  private DrawerNavigationButtonItemVO acceptState;

  /**
   * May stay null; unbind always sets the view's listener to null, so a recycled view does not
   * keep this callback.
   */
  private Function1<? super DrawerNavigationButtonItemVO, Unit> onItemClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The required-value check runs after super.addTo and addWithDebugValidation, so a model
    // without acceptState fails only after the controller has been given it.
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DrawerNavigationButtonItemWidget buildView(ViewGroup parent) {
    // The view is created in code rather than from a layout resource, which is why layout and
    // getDefaultLayout throw; it gets wrap_content in both dimensions with margin-capable params.
    DrawerNavigationButtonItemWidget v = new DrawerNavigationButtonItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerNavigationButtonItemWidget object, final int position) {
    // Throws with this message if a setter ran after the model was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerNavigationButtonItemWidget object) {
    super.bind(object);
    // A full bind applies all three values in this order: click listener, view object, then width.
    object.setOnItemClickListener(onItemClickListener);
    object.acceptState(acceptState);
    object.setItemWidth(itemWidth);
  }

  @Override
  public void bind(DrawerNavigationButtonItemWidget object, EpoxyModel previousModel) {
    // A previous model of another type cannot be diffed, so every field is applied.
    if (!(previousModel instanceof DrawerNavigationButtonItemWidget_)) {
      bind(object);
      return;
    }
    DrawerNavigationButtonItemWidget_ that = (DrawerNavigationButtonItemWidget_) previousModel;
    super.bind(object);
    // Only a change between null and non-null reapplies the listener; a different non-null
    // listener leaves the view's current one in place, matching how equals compares it.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
    // Null-safe equality; the view object is reapplied only when it differs from the previous
    // model's.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
    if (itemWidth != that.itemWidth) {
      object.setItemWidth(itemWidth);
    }
  }

  @Override
  public void handlePostBind(final DrawerNavigationButtonItemWidget object, int position) {
    // The bound listener runs after the view holds all values; the second check then catches
    // setters called during bind or from that listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerNavigationButtonItemWidget_ onBind(
      OnModelBoundListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> listener) {
    // onMutation runs before the assignment so a change to a model already added to a controller
    // is detected; every setter below follows this order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerNavigationButtonItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the click listener stops a recycled view from calling back into this model.
    object.setOnItemClickListener(null);
  }

  @Override
  public DrawerNavigationButtonItemWidget_ onUnbind(
      OnModelUnboundListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final DrawerNavigationButtonItemWidget object) {
    // The registered listener is told first, then the base implementation.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerNavigationButtonItemWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final DrawerNavigationButtonItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerNavigationButtonItemWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<DrawerNavigationButtonItemWidget_, DrawerNavigationButtonItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ itemWidth(int itemWidth) {
    onMutation();
    this.itemWidth = itemWidth;
    return this;
  }

  public int itemWidth() {
    return itemWidth;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ acceptState(DrawerNavigationButtonItemVO acceptState) {
    // Null is rejected before the attribute bit is set, so addTo's check can only pass with a real
    // value.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public DrawerNavigationButtonItemVO acceptState() {
    return acceptState;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ onItemClickListener(
      Function1<? super DrawerNavigationButtonItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super DrawerNavigationButtonItemVO, Unit> onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ layout(int layoutRes) {
    // Layout resources cannot apply because buildView constructs the view directly.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerNavigationButtonItemWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback overrideCallback) {
    super.spanSizeOverride(overrideCallback);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always spans the whole grid: with 4 columns it returns 4, whatever position and
    // itemCount are.
    return totalSpanCount;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerNavigationButtonItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DrawerNavigationButtonItemWidget_ reset() {
    // Restores every field to its default so the model can be reused; listeners, width, view
    // object and callback are cleared before the base state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    itemWidth = 0;
    acceptState = null;
    onItemClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DrawerNavigationButtonItemWidget_)) return false;
    if (!super.equals(o)) return false;
    DrawerNavigationButtonItemWidget_ that = (DrawerNavigationButtonItemWidget_) o;
    // Listeners count only by presence: two models with different non-null listeners of the same
    // kind compare equal.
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
    if (itemWidth != that.itemWidth) {
      return false;
    }
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: listeners and the click callback add 1 or 0 for presence, itemWidth adds its
    // raw value, and acceptState adds its own hash or 0, so equal models always hash equally.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + itemWidth;
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only itemWidth and acceptState are printed, followed by the base model's text.
    return "DrawerNavigationButtonItemWidget_{" +
        "itemWidth_Int=" + itemWidth +
        ", acceptState_DrawerNavigationButtonItemVO=" + acceptState +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns a fixed 0 rather than a type derived from a layout, which this model does not have.
    return 0;
  }
}
