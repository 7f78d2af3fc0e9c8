/*
 * An Epoxy model that creates a DrawerAccountInfoItemWidget in code and binds a required
 * viewObject and an optional click callback to it. Callers set properties through chained setters
 * that return the model, then add it to an EpoxyController, where addTo rejects it if viewObject
 * was never set. When a previous model of the same type is given, bind pushes only the properties
 * that differ. After binding, the optional bound listener runs before the view's afterPropsSet.
 * Equality and hashing compare viewObject by value but compare listeners only by whether they are
 * set, and that comparison drives both diffing and change validation.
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

public class DrawerAccountInfoItemWidget_ extends EpoxyModel<DrawerAccountInfoItemWidget> implements GeneratedModel<DrawerAccountInfoItemWidget>, DrawerAccountInfoItemWidgetBuilder {
  private OnModelBoundListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was assigned through its setter. reset clears it, so a reused
   * model must have viewObject set again before it can be added.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private DrawerAccountInfoItemVO viewObject;
  private Function1<? super java.lang.String,kotlin.Unit> onItemClickListener;

  public DrawerAccountInfoItemWidget_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The required-attribute check runs after the model is already handed to the controller. A
    // model whose viewObject setter never ran fails here with an IllegalStateException.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public DrawerAccountInfoItemWidget buildView(ViewGroup parent) {
    // The view is built from the parent's context with no layout resource, which is why both
    // layout methods below throw. It is sized to full parent width and wrap-content height.
    DrawerAccountInfoItemWidget v = new DrawerAccountInfoItemWidget(parent.getContext());
    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    v.setLayoutParams(layoutParams);
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerAccountInfoItemWidget object,
      final int position) {
    // The model's state is compared with its state when it was added, so calling a setter after
    // addTo and before binding fails with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerAccountInfoItemWidget object) {
    super.bind(object);
    // A full bind always pushes both properties, including a null click callback.
    object.setViewObject(viewObject);
    object.setOnItemClickListener(onItemClickListener);
  }

  @Override
  public void bind(DrawerAccountInfoItemWidget object, EpoxyModel previousModel) {
    // With no previous model of this type to compare against, the code falls back to a full bind.
    if (!(previousModel instanceof DrawerAccountInfoItemWidget_)) {
      bind(object);
      return;
    }
    DrawerAccountInfoItemWidget_ that = (DrawerAccountInfoItemWidget_) previousModel;
    super.bind(object);
    // The comparison is null-safe. If both values are null or equal, nothing is pushed. A null
    // here against a non-null previous value pushes the null.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    // The callback is re-pushed only when its presence changes. Two different non-null callbacks
    // count as unchanged, matching how equals compares them.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
  }

  @Override
  public void handlePostBind(final DrawerAccountInfoItemWidget object, final int position) {
    // The bound listener runs first, then validation confirms that neither bind nor the listener
    // mutated the model. Only then does afterPropsSet let the view act on the complete set of
    // properties.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public DrawerAccountInfoItemWidget_ onBind(
      OnModelBoundListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> listener) {
    // onMutation lets the base class guard against changing a model that has already been added.
    // The listener therefore has to be attached before addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerAccountInfoItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // The view's click callback is cleared on unbind, so a recycled view does not keep invoking
    // this model's callback.
    object.setOnItemClickListener(null);
  }

  @Override
  public DrawerAccountInfoItemWidget_ onUnbind(
      OnModelUnboundListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerAccountInfoItemWidget object) {
    // The model's own listener is notified before the base class handles the visibility state
    // change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerAccountInfoItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerAccountInfoItemWidget object) {
    // The same order applies to visibility changes: the listener gets the percentages and pixel
    // sizes first, then the base class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerAccountInfoItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerAccountInfoItemWidget_, DrawerAccountInfoItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ viewObject(DrawerAccountInfoItemVO viewObject) {
    // Null is rejected before the bit is set, so bit 0 only ever marks a non-null value.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  /**
   * This getter returns null until the setter runs or after reset.
   */
  public DrawerAccountInfoItemVO viewObject() {
    return viewObject;
  }

  @Override
  public DrawerAccountInfoItemWidget_ onItemClickListener(
      Function1<? super java.lang.String,kotlin.Unit> onItemClickListener) {
    // Null is accepted here and means the view gets no click callback.
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super java.lang.String,kotlin.Unit> onItemClickListener() {
    return onItemClickListener;
  }

  /**
   * The id overloads delegate to the base class and return this typed model so chains keep the
   * concrete type.
   */
  @Override
  public DrawerAccountInfoItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ layout(int layoutRes) {
    // Layout resources cannot be used because buildView constructs the view directly.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerAccountInfoItemWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerAccountInfoItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always fills a whole grid row. For example, with totalSpanCount 3 it takes all 3
    // spans.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public DrawerAccountInfoItemWidget_ reset() {
    // All listeners, properties and the assigned-attribute bit are cleared before the base reset,
    // returning the model to its freshly constructed state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onItemClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DrawerAccountInfoItemWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerAccountInfoItemWidget_ that = (DrawerAccountInfoItemWidget_) o;
    // The four lifecycle listeners count as equal whenever both are set or both are null, whatever
    // their contents.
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
    // viewObject is the only property compared by value, so changing it is what makes two models
    // differ in content.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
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
    // Each listener contributes 1 or 0 depending on whether it is set, keeping the hash consistent
    // with equals. Two models that differ only in which non-null callback they hold hash the same.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onItemClickListener == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed here; listeners are omitted, and the base class's description is
    // appended after the closing brace.
    return "DrawerAccountInfoItemWidget_{" +
        "viewObject_DrawerAccountInfoItemVO=" + viewObject +
        "}" + super.toString();
  }
}
