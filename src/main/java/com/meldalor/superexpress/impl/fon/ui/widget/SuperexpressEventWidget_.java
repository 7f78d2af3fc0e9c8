/*
 * Epoxy model that builds a SuperexpressEventWidget in code and passes it three properties: a view
 * object, a clock and an optional quote-click callback. Setters record the view object and the
 * clock in a bit set, and addTo refuses to add the model unless both are set. When a view is
 * bound, the model copies its properties into the widget. When a previous model of the same class
 * is given, only changed properties are pushed. handlePostBind then calls afterPropsSet, and
 * unbind drops the click callback. equals and hashCode use the same comparison rules as the
 * partial bind, so the diff and the rebinding agree on what counts as a change.
 */
package com.meldalor.superexpress.impl.fon.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SuperexpressEventWidget_ extends EpoxyModel<SuperexpressEventWidget> implements GeneratedModel<SuperexpressEventWidget>, SuperexpressEventWidgetBuilder {
  private OnModelBoundListener<SuperexpressEventWidget_, SuperexpressEventWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SuperexpressEventWidget_, SuperexpressEventWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SuperexpressEventWidget_, SuperexpressEventWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SuperexpressEventWidget_, SuperexpressEventWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 is set by viewObject(...) and bit 1 by clock(...); reset() clears both, and addTo checks
   * them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);
  private SuperexpressEventVO viewObject;

  private IClock clock;

  /**
   * Optional: addTo does not check it, and a null value means the widget gets no click callback.
   */
  private Function1<? super CompositeQuoteId, Unit> onQuoteClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }

    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setClock");
    }
  }

  @Override
  public SuperexpressEventWidget buildView(ViewGroup parent) {
    Context context = parent.getContext();
    SuperexpressEventWidget v = new SuperexpressEventWidget(context);
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ));
    return v;
  }

  @Override
  public void  handlePreBind(final EpoxyViewHolder holder,
      final SuperexpressEventWidget object, final int position) {
    // Throws if the model was changed after it was added to the controller, since Epoxy diffs
    // against the state captured at add time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SuperexpressEventWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
    object.setOnQuoteClickListener(onQuoteClickListener);
    object.setClock(clock);
  }

  @Override
  public void bind(SuperexpressEventWidget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof SuperexpressEventWidget_)) {
      bind(object);
      return;
    }
    SuperexpressEventWidget_ that = (SuperexpressEventWidget_) previousModel;
    super.bind(object);
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    if ((onQuoteClickListener == null) != (that.onQuoteClickListener == null)) {
      object.setOnQuoteClickListener(onQuoteClickListener);
    }
    if ((clock == null) != (that.clock == null)) {
      object.setClock(clock);
    }
  }

  @Override
  public void handlePostBind(final SuperexpressEventWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  @Override
  public SuperexpressEventWidget_ onBind(
      OnModelBoundListener<SuperexpressEventWidget_, SuperexpressEventWidget> listener) {
    // onMutation runs before the field changes so Epoxy can catch edits to a model that has
    // already been added; the same pattern appears in every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SuperexpressEventWidget object) {
    // Only the click callback is cleared, so an unbound widget stops reporting clicks; the view
    // object and the clock stay on the view.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnQuoteClickListener(null);
  }

  @Override
  public SuperexpressEventWidget_ onUnbind(
      OnModelUnboundListener<SuperexpressEventWidget_, SuperexpressEventWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      SuperexpressEventWidget object) {
    // The custom listener is told before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SuperexpressEventWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SuperexpressEventWidget_, SuperexpressEventWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SuperexpressEventWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SuperexpressEventWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SuperexpressEventWidget_, SuperexpressEventWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SuperexpressEventWidget_ viewObject(SuperexpressEventVO viewObject) {
    // Null is rejected before the bit is set, so a failed call leaves the property unassigned and
    // addTo will still complain.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public SuperexpressEventVO viewObject() {
    return viewObject;
  }

  @Override
  public SuperexpressEventWidget_ clock(IClock clock) {
    if (clock == null) {
      throw new IllegalArgumentException("clock cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.clock = clock;
    return this;
  }

  public IClock clock() {
    return clock;
  }

  @Override
  public SuperexpressEventWidget_ onQuoteClickListener(
      Function1<? super CompositeQuoteId, Unit> onQuoteClickListener) {
    onMutation();
    this.onQuoteClickListener = onQuoteClickListener;
    return this;
  }

  public Function1<? super CompositeQuoteId, Unit> onQuoteClickListener() {
    return onQuoteClickListener;
  }

  @Override
  public SuperexpressEventWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SuperexpressEventWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SuperexpressEventWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SuperexpressEventWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SuperexpressEventWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SuperexpressEventWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SuperexpressEventWidget_ layout(@LayoutRes int arg0) {
    // Always throws, because buildView creates the widget in code and no layout resource is
    // involved.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SuperexpressEventWidget_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public SuperexpressEventWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SuperexpressEventWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SuperexpressEventWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Always throws for the same reason as layout(int): there is no default layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always takes the full row; in a grid of 3 spans it spans all 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public SuperexpressEventWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    clock = null;
    onQuoteClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SuperexpressEventWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SuperexpressEventWidget_ that = (SuperexpressEventWidget_) o;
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
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((clock == null) != (that.clock == null)) {
      return false;
    }
    if ((onQuoteClickListener == null) != (that.onQuoteClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each nullness check adds 1 or 0, and the view object adds its own hashCode.
    // For example, with no model listeners and with both a clock and a click callback set, the
    // last seven terms are 0, 0, 0, 0, the view object's hash, 1 and 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (clock != null ? 1 : 0);
    result = 31 * result + (onQuoteClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SuperexpressEventWidget_{"
        + "viewObject_SuperexpressEventVO=" + viewObject
        + ", clock_IClock=" + clock
        + "}"
        + super.toString();
  }
}
