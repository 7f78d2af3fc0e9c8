/*
 * Describes one full-width ticket user message row for an Epoxy-driven RecyclerView. A caller sets
 * a view object and a text renderer through chained setters and adds the model to an
 * EpoxyController. Epoxy later builds a TicketUserMessageWidget in code, binds both values to it
 * and calls render once binding is done. A BitSet records which of the two required values were
 * set, and addTo rejects the model if either is missing. Every setter calls onMutation first, so
 * the pre- and post-bind checks catch changes made after the model is added. Equality and hash
 * code take the view object by value but the listeners and the renderer only by whether they are
 * present, which decides when diffing rebinds a row.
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
import com.meldalor.tickets.commons.ui.vo.TicketUserMessageVO;
import com.meldalor.tickets.impl.fon.ui.widget.internal.TicketMessageRenderer;

import java.util.BitSet;

public class TicketUserMessageWidget_ extends EpoxyModel<TicketUserMessageWidget> implements GeneratedModel<TicketUserMessageWidget>, TicketUserMessageWidgetBuilder {
  private OnModelBoundListener<TicketUserMessageWidget_, TicketUserMessageWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TicketUserMessageWidget_, TicketUserMessageWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TicketUserMessageWidget_, TicketUserMessageWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TicketUserMessageWidget_, TicketUserMessageWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 marks viewObject as set and bit 1 marks textRenderer; only the two setters set these
   * bits and only reset clears them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private TicketUserMessageVO viewObject_TicketUserMessageVO;

  private TicketMessageRenderer textRenderer_TicketMessageRenderer;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Both values are required; when neither is set, the textRenderer message is the one thrown
    // because it is checked first.
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for textRenderer");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for viewObject");
    }
  }

  @Override
  public TicketUserMessageWidget buildView(ViewGroup parent) {
    // The view is built from the parent's Context with no layout resource; its width matches the
    // parent and its height wraps its content.
    TicketUserMessageWidget v  = new TicketUserMessageWidget(parent.getContext());
    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    v.setLayoutParams(params);
    return v;
  }

  @Override
  @SuppressWarnings({"unchecked", "PointlessBooleanExpression", "ConstantConditions"})
  public void handlePreBind(EpoxyViewHolder holder, TicketUserMessageWidget object, int position) {
    // This compares against the state recorded when the model was added, so a setter called in
    // between makes binding throw.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(TicketUserMessageWidget object) {
    super.bind(object);
    // The renderer is handed over before the view object, and render runs only later in
    // handlePostBind, once both are in place.
    object.textRenderer(textRenderer_TicketMessageRenderer);
    object.viewObject(viewObject_TicketUserMessageVO);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void bind(TicketUserMessageWidget object, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to compare, so every value is bound
    // in full.
    if (!(previousModel instanceof TicketUserMessageWidget_)) {
      bind(object);
      return;
    }
    TicketUserMessageWidget_ that = (TicketUserMessageWidget_) previousModel;
    super.bind(object);
    // The renderer is compared only by nullness, as in equals, so swapping one non-null renderer
    // for another does not reach the view on this path. Since the setter rejects null, both sides
    // are normally non-null and this branch is skipped.
    if ((textRenderer_TicketMessageRenderer == null) != (that.textRenderer_TicketMessageRenderer == null)) {
      object.textRenderer(textRenderer_TicketMessageRenderer);
    }
    // The view object is pushed only when equals reports a change; for example, an equal VO on the
    // new model leaves the view's current one in place and saves a call.
    if (viewObject_TicketUserMessageVO != null ? !viewObject_TicketUserMessageVO.equals(that.viewObject_TicketUserMessageVO) : that.viewObject_TicketUserMessageVO != null) {
      object.viewObject(viewObject_TicketUserMessageVO);
    }
  }

  @Override
  public void handlePostBind(TicketUserMessageWidget object, int position) {
    // The bound listener runs before the post-bind validation, so a listener that changes this
    // model makes that check throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // render comes last, after both values and the listener, once for each bind.
    object.render();
  }

  @Override
  public TicketUserMessageWidget_ onBind(
      OnModelBoundListener<TicketUserMessageWidget_, TicketUserMessageWidget> listener) {
    // Each setter calls onMutation before storing the value, so Epoxy's checks on added models see
    // the change; this one also returns this for chaining.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TicketUserMessageWidget object) {
    super.unbind(object);
    // The unbound listener is called only after the base unbind has run.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TicketUserMessageWidget_ onUnbind(
      OnModelUnboundListener<TicketUserMessageWidget_, TicketUserMessageWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketUserMessageWidget object) {
    // The listener is told first and the base handler runs after it; the same order holds for
    // onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TicketUserMessageWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketUserMessageWidget_, TicketUserMessageWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int offsetPx, int offsetPx1, TicketUserMessageWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, offsetPx, offsetPx1);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetPx, offsetPx1, object);
  }

  @Override
  public TicketUserMessageWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketUserMessageWidget_, TicketUserMessageWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketUserMessageWidget_ viewObject(TicketUserMessageVO viewObject) {
    // Null is rejected before the bit is set, so bit 0 only ever marks a non-null value.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_TicketUserMessageVO = viewObject;
    return this;
  }

  public TicketUserMessageVO viewObject() {
    return viewObject_TicketUserMessageVO;
  }

  @Override
  public TicketUserMessageWidget_ textRenderer(TicketMessageRenderer textRenderer) {
    if (textRenderer == null) {
      throw new IllegalArgumentException("textRenderer cannot be null");
    }
    // Bit 1 is the flag addTo reads to decide whether a renderer was supplied.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.textRenderer_TicketMessageRenderer = textRenderer;
    return this;
  }

  public TicketMessageRenderer textRenderer() {
    return textRenderer_TicketMessageRenderer;
  }

  @Override
  public TicketUserMessageWidget_ id(long id) {
    // Each id overload only forwards to the base and returns this typed as this class, so chained
    // calls keep access to viewObject and textRenderer.
    super.id(id);
    return this;
  }

  @Override
  public TicketUserMessageWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TicketUserMessageWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TicketUserMessageWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TicketUserMessageWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public TicketUserMessageWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TicketUserMessageWidget_ layout(int layoutRes) {
    // Views come from buildView in code, so a layout resource cannot be used here or in
    // getDefaultLayout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TicketUserMessageWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TicketUserMessageWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TicketUserMessageWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TicketUserMessageWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public TicketUserMessageWidget_ reset() {
    // Listeners, both values and the bitset are cleared, so addTo fails again until both setters
    // are called anew.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_TicketUserMessageVO = null;
    textRenderer_TicketMessageRenderer = null;
    super.reset();
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TicketUserMessageWidget_)) return false;
    if (!super.equals(o)) return false;
    TicketUserMessageWidget_ that = (TicketUserMessageWidget_) o;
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
    if (viewObject_TicketUserMessageVO != null ? !viewObject_TicketUserMessageVO.equals(that.viewObject_TicketUserMessageVO) : that.viewObject_TicketUserMessageVO != null) {
      return false;
    }
    // The renderer counts by presence only, so two models with different renderers but equal view
    // objects compare equal and diffing treats them as unchanged.
    if ((textRenderer_TicketMessageRenderer == null) != (that.textRenderer_TicketMessageRenderer == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This mirrors equals: each listener and the renderer add 1 or 0, and only the view object
    // adds its own hash. For example, two models with no listeners and equal VOs get the same hash
    // even with different renderers.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_TicketUserMessageVO != null ? viewObject_TicketUserMessageVO.hashCode() : 0);
    result = 31 * result + (textRenderer_TicketMessageRenderer != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Both values appear ahead of the base description; the listeners are left out.
    return "TicketUserMessageWidget_{" +
        "viewObject_TicketUserMessageVO=" + viewObject_TicketUserMessageVO +
        ", textRenderer_TicketMessageRenderer=" + textRenderer_TicketMessageRenderer +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the whole span count makes the row fill a full line in a grid, for example 3 of 3
    // spans.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // All instances report view type 0, so RecyclerView may reuse one such row's view for another.
    return 0;
  }
}
