/*
 * Describes one phone entry of a drawer list as an Epoxy model. It carries a required view object
 * plus item-click and alert-click callbacks, and it creates a full-width DrawerPhoneItemWidget in
 * code. When Epoxy binds the model, it pushes those values onto the widget. Builder-style setters
 * record each change through onMutation and return the model for chaining, and addTo refuses a
 * model whose view object was never set. When rebinding against a previous model, only differing
 * values are reapplied, then the widget's afterPropsSet runs; unbinding detaches both click
 * callbacks.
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
 * Equality and hashing treat callbacks and listeners only by whether they are present, so two
 * models that differ only in which lambda they hold count as equal.
 */
public class DrawerPhoneItemWidget_ extends EpoxyModel<DrawerPhoneItemWidget>
    implements GeneratedModel<DrawerPhoneItemWidget>, DrawerPhoneItemWidgetBuilder {
  private OnModelBoundListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> onModelBoundListener;

  private OnModelUnboundListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> onModelVisibilityChangedListener;

  /**
   * Tracks which attributes were assigned; bit 0 marks viewObject, which addTo requires.
   */
  private final BitSet assignedAttributes = new BitSet(3);

  /**
   * Non-null once set, because the setter rejects null; compared with equals when diffing and
   * binding.
   */
  private DrawerPhoneItemVO viewObject;

  private Function1<? super DrawerPhoneItemVO, Unit> onItemClickListener;

  private Function1<? super DrawerPhoneItemVO, Unit> onAlertClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Validation runs after the model is registered with the controller, so a model added without
    // a call to viewObject(...) throws right here.
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public DrawerPhoneItemWidget buildView(ViewGroup parent) {
    DrawerPhoneItemWidget drawerPhoneItemWidget = new DrawerPhoneItemWidget(parent.getContext());
    // Width matches the parent and height wraps the content, so each row spans the list
    // horizontally.
    drawerPhoneItemWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return drawerPhoneItemWidget;
  }

  @SuppressWarnings({"unchecked", "EqualsWithItself"})
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerPhoneItemWidget object,
      final int position) {
    // Fails the bind if any setter ran after the model was added, since the controller's diff
    // would then no longer match the model.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerPhoneItemWidget object) {
    super.bind(object);
    // A full bind sets all three values, null callbacks included, so nothing from the widget's
    // previous binding survives.
    object.setViewObject(viewObject);
    object.setOnItemClickListener(onItemClickListener);
    object.setOnAlertClickListener(onAlertClickListener);
  }

  @Override
  public void bind(DrawerPhoneItemWidget object, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to compare against, so everything is set
    // through the full bind.
    if (!(previousModel instanceof DrawerPhoneItemWidget_)) {
      bind(object);
      return;
    }
    DrawerPhoneItemWidget_ that = (DrawerPhoneItemWidget_) previousModel;
    super.bind(object);
    // Null-safe equality: the view object is reapplied only when it differs from the previous
    // model's, for example a new VO with a changed number.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    // Callbacks are compared only by nullness. Going from null to a lambda rebinds, but swapping
    // one non-null lambda for another leaves the widget holding the previous model's callback.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
    if ((onAlertClickListener == null) != (that.onAlertClickListener == null)) {
      object.setOnAlertClickListener(onAlertClickListener);
    }
  }

  @SuppressWarnings("EqualsWithItself")
  @Override
  public void handlePostBind(final DrawerPhoneItemWidget object, int position) {
    // The bound listener runs before the mutation check, so a listener that calls a setter on this
    // model makes the check throw.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs last, after every property setter has been applied for this bind.
    object.afterPropsSet();
  }

  @Override
  public DrawerPhoneItemWidget_ onBind(
      OnModelBoundListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> listener) {
    // Each setter calls onMutation before assigning, which lets Epoxy flag changes made to a model
    // that is already added to a controller.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(DrawerPhoneItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // Both click callbacks are cleared so a recycled widget stops calling this model's handlers;
    // the view object is left on the widget.
    Function1 onItemClickListener = null;
    object.setOnItemClickListener(onItemClickListener);
    Function1 onAlertClickListener = null;
    object.setOnAlertClickListener(onAlertClickListener);
  }

  @Override
  public DrawerPhoneItemWidget_ onUnbind(
      OnModelUnboundListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerPhoneItemWidget object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerPhoneItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> listener
      ) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerPhoneItemWidget object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerPhoneItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerPhoneItemWidget_, DrawerPhoneItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ viewObject(DrawerPhoneItemVO viewObject) {
    // Rejecting null here keeps viewObject non-null for every model that passes addTo.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public DrawerPhoneItemVO viewObject() {
    return viewObject;
  }

  @Override
  public DrawerPhoneItemWidget_ onItemClickListener(
      Function1<? super DrawerPhoneItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super DrawerPhoneItemVO, Unit> onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public DrawerPhoneItemWidget_ onAlertClickListener(
      Function1<? super DrawerPhoneItemVO, Unit> onAlertClickListener) {
    onMutation();
    this.onAlertClickListener = onAlertClickListener;
    return this;
  }

  public Function1<? super DrawerPhoneItemVO, Unit> onAlertClickListener() {
    return onAlertClickListener;
  }

  @Override
  public DrawerPhoneItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ layout(int layoutRes) {
    // Views come only from buildView, so any layout resource is refused; getDefaultLayout throws
    // for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerPhoneItemWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerPhoneItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DrawerPhoneItemWidget_ reset() {
    // Returns the model to its empty state. Because assignedAttributes is cleared, viewObject must
    // be set again before addTo succeeds.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    viewObject = null;
    onItemClickListener = null;
    onAlertClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DrawerPhoneItemWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerPhoneItemWidget_ that = (DrawerPhoneItemWidget_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    // Only the view object is compared by value; every other field counts just by presence.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      return false;
    }
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      return false;
    }
    if ((onAlertClickListener == null) != (that.onAlertClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener or callback folds in 1 when present and 0 when absent, matching equals. With
    // only viewObject set, all six such steps add 0, and the VO's hash is the only field content.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    result = 31 * result + (onAlertClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed; listeners and callbacks are left out.
    return "DrawerPhoneItemWidget_{"
        + "viewObject_DrawerPhoneItemVO=" + viewObject
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the whole span count, so in a 3-span grid this item takes all 3 spans and sits alone
    // on its row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Every model of this class reports the same view type, 0, since no layout resource is
    // involved.
    return 0;
  }
}
