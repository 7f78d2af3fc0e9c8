/*
 * Epoxy model that carries the identification status row's view object and two no-argument click
 * callbacks to a DrawerIdentStatusWidget. A controller chains setters, each calling onMutation
 * first, then adds the model, and addTo checks that the view object was given. Both bind paths
 * push the two callbacks and the view object, then call afterPropsSet. Whether the row changed at
 * all is judged by equals and hashCode, which compare the view object by value and the hooks and
 * callbacks by presence.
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
import kotlin.jvm.functions.Function0;

/**
 * Model for the identification status row and its proceed button. The view is built in code, so it takes the row's full width; the state is required
 * (addTo fails without it) and listeners count only by presence in equals.
 */
public class DrawerIdentStatusWidget_ extends EpoxyModel<DrawerIdentStatusWidget> implements GeneratedModel<DrawerIdentStatusWidget>, DrawerIdentStatusWidgetBuilder {
  /**
   * These are optional lifecycle and visibility hooks; each runs only when set, and reset clears
   * them.
   */
  private OnModelBoundListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 marks that viewObject was given; addTo reads it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  /**
   * The required view object, which stays null until viewObject stores a non-null value.
   */
  private DrawerIdentStatusVO viewObject_DrawerIdentStatusVO;

  private Function0<Unit> onItemClickListener_field = null;

  private Function0<Unit> onButtonClickListener_field = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The hash recorded here is what both validate calls compare against. The required-view-object
    // check runs after the model is already attached.
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for viewObject");
    }
  }

  @Override
  public DrawerIdentStatusWidget buildView(ViewGroup parent) {
    DrawerIdentStatusWidget v = new DrawerIdentStatusWidget(parent.getContext());
    // The widget is built in code from the parent's context; WRAP_CONTENT lets its height follow
    // the content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerIdentStatusWidget object, final int position) {
    // When the controller validates models, this throws if a setter ran between addTo and this
    // bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerIdentStatusWidget object) {
    super.bind(object);
    object.setOnItemClickListener(onItemClickListener_field);
    object.setOnButtonClickListener(onButtonClickListener_field);
    object.setViewObject(viewObject_DrawerIdentStatusVO);
    // afterPropsSet runs last, once the callbacks and the view object are in place.
    object.afterPropsSet();
  }

  @Override
  public void bind(DrawerIdentStatusWidget object, EpoxyModel previousModel) {
    // A view last bound to another model type gets the full bind.
    if (!(previousModel instanceof DrawerIdentStatusWidget_)) {
      bind(object);
      return;
    }
    DrawerIdentStatusWidget_ that = (DrawerIdentStatusWidget_) previousModel;
    super.bind(object);
    // The previous model's fields are not compared: every property is pushed again and
    // afterPropsSet runs, so the widget re-applies its view object on each rebind, even when it is
    // equal.
    object.setOnItemClickListener(onItemClickListener_field);
    object.setOnButtonClickListener(onButtonClickListener_field);
    object.setViewObject(viewObject_DrawerIdentStatusVO);
    object.afterPropsSet();
  }

  @Override
  public void handlePostBind(final DrawerIdentStatusWidget object, int position) {
    // The bound hook runs before the post-bind check, so a hook that changes this model can trip
    // the check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerIdentStatusWidget_ onBind(OnModelBoundListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> listener) {
    // onMutation lets Epoxy report a change to a model already added to a controller. Each setter
    // below calls it before storing its value.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerIdentStatusWidget object) {
    // Unbinding removes both click callbacks from the view, so a recycled widget keeps no
    // reference to these handlers. The view object stays on the view until the next bind.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnItemClickListener(null);
    object.setOnButtonClickListener(null);
  }

  @Override
  public DrawerIdentStatusWidget_ onUnbind(OnModelUnboundListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerIdentStatusWidget object) {
    // The hook sees each visibility change before the base class; onVisibilityChanged below keeps
    // the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerIdentStatusWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerIdentStatusWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerIdentStatusWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerIdentStatusWidget_, DrawerIdentStatusWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ viewObject(DrawerIdentStatusVO viewObject) {
    // Rejecting null keeps bit 0 a reliable sign that a real view object was given.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_DrawerIdentStatusVO = viewObject;
    return this;
  }

  /**
   * This no-argument overload reads back the stored view object.
   */
  public DrawerIdentStatusVO viewObject() {
    return viewObject_DrawerIdentStatusVO;
  }

  @Override
  public DrawerIdentStatusWidget_ onItemClickListener(Function0<Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_field = onItemClickListener;
    return this;
  }

  public Function0<Unit> onItemClickListener() {
    return onItemClickListener_field;
  }

  @Override
  public DrawerIdentStatusWidget_ onButtonClickListener(Function0<Unit> onButtonClickListener) {
    onMutation();
    this.onButtonClickListener_field = onButtonClickListener;
    return this;
  }

  public Function0<Unit> onButtonClickListener() {
    return onButtonClickListener_field;
  }

  @Override
  public DrawerIdentStatusWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ layout(int layoutRes) {
    // buildView creates the widget in code, so a layout resource cannot apply; getDefaultLayout
    // throws for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerIdentStatusWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerIdentStatusWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DrawerIdentStatusWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.viewObject_DrawerIdentStatusVO = null;
    this.onItemClickListener_field = null;
    this.onButtonClickListener_field = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity, type and the base class's fields, such as the id, are checked first.
    if (this == o) {
      return true;
    }
    if (!(o instanceof DrawerIdentStatusWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerIdentStatusWidget_ that = (DrawerIdentStatusWidget_) o;
    // Hooks compare by presence only, so two models with the same view object and fresh but
    // present lambdas are equal.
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
    // The view object check is null-aware: the values match when both are null, or when the
    // non-null one equals the other's.
    if ((viewObject_DrawerIdentStatusVO != null ? !viewObject_DrawerIdentStatusVO.equals(that.viewObject_DrawerIdentStatusVO) : that.viewObject_DrawerIdentStatusVO != null)) {
      return false;
    }
    if ((onItemClickListener_field == null) != (that.onItemClickListener_field == null)) {
      return false;
    }
    if ((onButtonClickListener_field == null) != (that.onButtonClickListener_field == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals. With no hooks set, a base hash h becomes 31^4*h after four zero steps, then
    // 31 times that plus the view object's hash. Each callback then adds 1 if present.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_DrawerIdentStatusVO != null ? viewObject_DrawerIdentStatusVO.hashCode() : 0);
    result = 31 * result + (onItemClickListener_field != null ? 1 : 0);
    result = 31 * result + (onButtonClickListener_field != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class's text.
    return "DrawerIdentStatusWidget_{"
        + "viewObject_DrawerIdentStatusVO=" + viewObject_DrawerIdentStatusVO
        + "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always returns the full span, so in a 2-column grid it returns 2 and the row has a line to
    // itself.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returning 0 leaves the view type to Epoxy, which then assigns one per model class.
    return 0;
  }
}
