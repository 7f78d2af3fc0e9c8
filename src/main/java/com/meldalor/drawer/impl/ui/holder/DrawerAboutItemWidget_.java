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

/**
 * GENERATED CODE
 */
public class DrawerAboutItemWidget_ extends EpoxyModel<DrawerAboutItemWidget> implements GeneratedModel<DrawerAboutItemWidget>, DrawerAboutItemWidgetBuilder {
  private OnModelBoundListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that acceptState was set. addTo rejects the model while it is clear, and reset
   * clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private DrawerAboutItemVO acceptState_DrawerAboutItemVO;

  private Function1<? super DrawerAboutItemVO,Unit> onItemClickListener_Function1 = null;

  /**
   * Validation runs after super.addTo, so a model missing acceptState fails at the moment it is
   * added.
   */
  @Override public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DrawerAboutItemWidget buildView(ViewGroup parent) {
    DrawerAboutItemWidget v = new DrawerAboutItemWidget(parent.getContext());
    // Full parent width, with height wrapping content. Margin params let the view carry margins.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerAboutItemWidget view,
      final int position) {
    // Fails if the model was mutated after being added and before binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerAboutItemWidget view) {
    super.bind(view);
    view.setOnItemClickListener(onItemClickListener_Function1);
    view.acceptState(acceptState_DrawerAboutItemVO);
  }

  @Override
  public void bind(DrawerAboutItemWidget view, EpoxyModel previousModel) {
    // A full bind is needed when there is no same-type predecessor to diff against.
    if (!(previousModel instanceof DrawerAboutItemWidget_)) {
      bind(view);
      return;
    }
    DrawerAboutItemWidget_ that = (DrawerAboutItemWidget_) previousModel;
    super.bind(view);
    // The listener is pushed only when its presence changes. Replacing one non-null listener with
    // another keeps the one already on the view, matching how equals treats listeners.
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      view.setOnItemClickListener(onItemClickListener_Function1);
    }
    // This is a null-safe value comparison. acceptState is re-applied only when it differs from
    // the previous model's.
    if ((acceptState_DrawerAboutItemVO != null ? !acceptState_DrawerAboutItemVO.equals(that.acceptState_DrawerAboutItemVO) : that.acceptState_DrawerAboutItemVO != null)) {
      view.acceptState(acceptState_DrawerAboutItemVO);
    }
  }

  @Override
  public void handlePostBind(final DrawerAboutItemWidget view, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
    }
    // The check runs after the bound listener, so mutations made inside that listener are caught
    // too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * <b>Note:</b> This epoxy model class overrides equals/hashCode, so you must be careful when including it in sets, maps,
   * or as a key in other data structures as its hashcode can change after it is added to the set.
   * <p>
   * Your OnModelBoundListener will be called every time a model is bound, so try to implement it with efficiency in mind.
   */
  @Override
  public DrawerAboutItemWidget_ onBind(
      OnModelBoundListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> listener) {
    // onMutation comes before the assignment so Epoxy can reject changes to a model already added
    // to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerAboutItemWidget view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    // Clears the click listener so a recycled view does not call back with this model's listener.
    view.setOnItemClickListener(null);
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * <b>Note:</b> This epoxy model class overrides equals/hashCode, so you must be careful when including it in sets, maps,
   * or as a key in other data structures as its hashcode can change after it is added to the set.
   * <p>
   * Your OnModelUnboundListener will be called every time a model is unbound, so try to implement it with efficiency in mind.
   */
  @Override
  public DrawerAboutItemWidget_ onUnbind(
      OnModelUnboundListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerAboutItemWidget view) {
    // The registered listener sees the change before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   * <p>
   * <b>Note:</b> This epoxy model class overrides equals/hashCode, so you must be careful when including it in sets, maps,
   * or as a key in other data structures as its hashcode can change after it is added to the set.
   */
  @Override
  public DrawerAboutItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerAboutItemWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  /**
   * Register a listener that will be called when the view’s visibility on screen changes.
   * <p>
   * <b>Note:</b> This epoxy model class overrides equals/hashCode, so you must be careful when including it in sets, maps,
   * or as a key in other data structures as its hashcode can change after it is added to the set.
   */
  @Override
  public DrawerAboutItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerAboutItemWidget_, DrawerAboutItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ acceptState(DrawerAboutItemVO acceptState) {
    // Null is refused, so once bit 0 is set the stored state is non-null.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    // The bit is set before onMutation. If onMutation throws, the bit stays set while the stored
    // value is unchanged.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_DrawerAboutItemVO = acceptState;
    return this;
  }

  public DrawerAboutItemVO acceptState() {
    return acceptState_DrawerAboutItemVO;
  }

  @Override
  public DrawerAboutItemWidget_ onItemClickListener(
      Function1<? super DrawerAboutItemVO,Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_Function1 = onItemClickListener;
    return this;
  }

  public Function1<? super DrawerAboutItemVO,Unit> onItemClickListener() {
    return onItemClickListener_Function1;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always spans every column, so the item takes a full row in a grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public DrawerAboutItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ layout(int layoutRes) {
    // The view is built in buildView, so a layout resource can never be set.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerAboutItemWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerAboutItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returns the model to its unset state. acceptState must be set again before the next addTo.
   */
  @Override
  public DrawerAboutItemWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_DrawerAboutItemVO = null;
    onItemClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DrawerAboutItemWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerAboutItemWidget_ that = (DrawerAboutItemWidget_) o;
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
    if ((acceptState_DrawerAboutItemVO != null ? !acceptState_DrawerAboutItemVO.equals(that.acceptState_DrawerAboutItemVO) : that.acceptState_DrawerAboutItemVO != null)) {
      return false;
    }
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, with each listener adding 1 or 0. Example: with only the click listener set,
    // the last step adds 1 after multiplying by 31. Keep this in sync with equals.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_DrawerAboutItemVO != null ? acceptState_DrawerAboutItemVO.hashCode() : 0);
    result = 31 * result + ((onItemClickListener_Function1 == null) ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed. Listeners are left out.
    return "DrawerAboutItemWidget_{" +
        "acceptState_DrawerAboutItemVO=" + acceptState_DrawerAboutItemVO +
        "}" + super.toString();
  }
}
