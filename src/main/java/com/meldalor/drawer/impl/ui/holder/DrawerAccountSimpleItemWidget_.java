/*
 * Backs each plain account-menu row in an Epoxy list. Setters record the view object, the click
 * listener and the lifecycle listeners, and bind hands the first two to the widget before calling
 * its afterPropsSet. equals and hashCode decide when Epoxy rebinds a row, and they also drive the
 * debug checks that the model is not changed after it is added. unbind clears the widget's click
 * listener so that a recycled view keeps no stale action.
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

/**
 * Model for a plain row of the account menu (title, subtitle, description). The view is built in code, so it takes the row's full width; the state is required
 * (addTo fails without it) and listeners count only by presence in equals.
 */
public class DrawerAccountSimpleItemWidget_ extends EpoxyModel<DrawerAccountSimpleItemWidget> implements GeneratedModel<DrawerAccountSimpleItemWidget>, DrawerAccountSimpleItemWidgetBuilder {
  /**
   * Each of the four lifecycle listeners is optional; a null one is skipped when its event fires.
   */
  private OnModelBoundListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 is set once viewObject is given and cleared by reset; addTo reads it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private DrawerAccountSimpleItemVO viewObject_DrawerAccountSimpleItemVO;

  /**
   * May stay null: the widget then still installs a click handler, but that handler does nothing.
   */
  private Function1<? super DrawerAccountSimpleItemVO, Unit> onItemClickListener_field = null;

  /**
   * Adds the model first and records its hash for the debug checks, then fails if viewObject was
   * never set, so the error surfaces while the controller builds its models.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for viewObject");
    }
  }

  /**
   * Creates the widget in code with the parent's context; the model has no layout resource of its
   * own.
   */
  @Override
  public DrawerAccountSimpleItemWidget buildView(ViewGroup parent) {
    DrawerAccountSimpleItemWidget v = new DrawerAccountSimpleItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Throws if hashCode differs from the value recorded at addTo, that is, if a setter ran after
   * the model was added.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerAccountSimpleItemWidget object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerAccountSimpleItemWidget object) {
    super.bind(object);
    // The listener and the view object go in before afterPropsSet, which reads both. In the
    // reverse order the widget would show the previous row's data, or on a fresh widget it would
    // throw on the unset view object.
    object.setOnItemClickListener(onItemClickListener_field);
    object.setViewObject(viewObject_DrawerAccountSimpleItemVO);
    object.afterPropsSet();
  }

  /**
   * Epoxy calls this when a row changes in place; if the previous model is of another class, it
   * falls back to the full bind.
   */
  @Override
  public void bind(DrawerAccountSimpleItemWidget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof DrawerAccountSimpleItemWidget_)) {
      bind(object);
      return;
    }
    DrawerAccountSimpleItemWidget_ that = (DrawerAccountSimpleItemWidget_) previousModel;
    // Sets every property again whatever the previous model held, so an update costs the same as a
    // first bind.
    super.bind(object);
    object.setOnItemClickListener(onItemClickListener_field);
    object.setViewObject(viewObject_DrawerAccountSimpleItemVO);
    object.afterPropsSet();
  }

  /**
   * Runs the bound listener with the adapter position, then checks again that nothing, the
   * listener included, changed the model during binding.
   */
  @Override
  public void handlePostBind(final DrawerAccountSimpleItemWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerAccountSimpleItemWidget_ onBind(OnModelBoundListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> listener) {
    // onMutation lets Epoxy reject a setter called on a model already added to a controller; each
    // property and listener setter here calls it.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The unbound listener sees the widget before its click listener is cleared; clearing it makes a
   * click on a recycled view do nothing until the next bind.
   */
  @Override
  public void unbind(DrawerAccountSimpleItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnItemClickListener(null);
  }

  @Override
  public DrawerAccountSimpleItemWidget_ onUnbind(OnModelUnboundListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The caller's listener runs before the base handling.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerAccountSimpleItemWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerAccountSimpleItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerAccountSimpleItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerAccountSimpleItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerAccountSimpleItemWidget_, DrawerAccountSimpleItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Rejects null at once, then marks bit 0 so that addTo accepts the model.
   */
  @Override
  public DrawerAccountSimpleItemWidget_ viewObject(DrawerAccountSimpleItemVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_DrawerAccountSimpleItemVO = viewObject;
    return this;
  }

  /**
   * Null until viewObject is set, and null again after reset.
   */
  public DrawerAccountSimpleItemVO viewObject() {
    return viewObject_DrawerAccountSimpleItemVO;
  }

  @Override
  public DrawerAccountSimpleItemWidget_ onItemClickListener(Function1<? super DrawerAccountSimpleItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_field = onItemClickListener;
    return this;
  }

  public Function1<? super DrawerAccountSimpleItemVO, Unit> onItemClickListener() {
    return onItemClickListener_field;
  }

  /**
   * The id overloads defer to EpoxyModel and only narrow the return type for chaining.
   */
  @Override
  public DrawerAccountSimpleItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerAccountSimpleItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerAccountSimpleItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerAccountSimpleItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerAccountSimpleItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerAccountSimpleItemWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  /**
   * Always throws: the widget is built in code, so no layout can be set, and getDefaultLayout
   * refuses for the same reason.
   */
  @Override
  public DrawerAccountSimpleItemWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerAccountSimpleItemWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show and hide only return this model for chaining.
   */
  @Override
  public DrawerAccountSimpleItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerAccountSimpleItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerAccountSimpleItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Clears every field and bit 0, so a reset model needs viewObject again before addTo passes.
   */
  @Override
  public DrawerAccountSimpleItemWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.viewObject_DrawerAccountSimpleItemVO = null;
    this.onItemClickListener_field = null;
    super.reset();
    return this;
  }

  /**
   * A swapped click lambda alone leaves two models equal, so Epoxy does not rebind the row. The
   * widget then keeps the earlier listener until the view object or the presence of a listener
   * changes.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DrawerAccountSimpleItemWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerAccountSimpleItemWidget_ that = (DrawerAccountSimpleItemWidget_) o;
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
    // The view object is the only field compared by its own equals; two nulls count as equal.
    if ((viewObject_DrawerAccountSimpleItemVO != null ? !viewObject_DrawerAccountSimpleItemVO.equals(that.viewObject_DrawerAccountSimpleItemVO) : that.viewObject_DrawerAccountSimpleItemVO != null)) {
      return false;
    }
    if ((onItemClickListener_field == null) != (that.onItemClickListener_field == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener adds 1 or 0 and the view object adds its hash, all folded with
   * 31 in int arithmetic that may wrap. For example, take a base hash of 0, a view object hash of
   * 5 and only a click listener set. The steps are 0, 0, 0, 0, 5, then 31 × 5 + 1 = 156.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_DrawerAccountSimpleItemVO != null ? viewObject_DrawerAccountSimpleItemVO.hashCode() : 0);
    result = 31 * result + (onItemClickListener_field != null ? 1 : 0);
    return result;
  }

  /**
   * Shows only the view object, followed by the base model's text.
   */
  @Override
  public String toString() {
    return "DrawerAccountSimpleItemWidget_{"
        + "viewObject_DrawerAccountSimpleItemVO=" + viewObject_DrawerAccountSimpleItemVO
        + "}" + super.toString();
  }

  /**
   * Takes every span of the row, for example 3 of 3 in a three-column grid, unless a span size
   * callback replaces it.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  /**
   * Returns a fixed 0 because the base version reads the layout, which throws here.
   */
  @Override
  protected int getViewType() {
    return 0;
  }
}
