/*
 * Adapts a NativeRulesWidget view for an Epoxy list. The model holds a required NativeRulesVO and
 * two optional click callbacks, builds its view in code, and copies these values onto the view
 * when it is bound. Each setter calls onMutation and returns this, so a controller can chain calls
 * before addTo checks that the required value was set. Binding against a previous model reapplies
 * only the values whose comparison differs, and unbind clears the callbacks. equals and hashCode
 * compare the view object by value but every listener only by whether it is present, and Epoxy
 * diffing relies on both methods.
 */
package com.solrerix.ui.native_content.widget.rules;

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

public class NativeRulesWidget_ extends EpoxyModel<NativeRulesWidget> implements GeneratedModel<NativeRulesWidget>, NativeRulesWidgetBuilder {

  private OnModelBoundListener<NativeRulesWidget_, NativeRulesWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NativeRulesWidget_, NativeRulesWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NativeRulesWidget_, NativeRulesWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NativeRulesWidget_, NativeRulesWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject(NativeRulesVO) has been called; it is the only bit read or set
   * here, and reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(3);
  private NativeRulesVO viewObject;
  private Function1< ? super String,Unit> onLinkClickListener;
  private Function1< ? super Integer,Unit> onRuleLinkClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo runs before the required-value check.
    super.addTo(controller);
    // An IllegalStateException is thrown here when viewObject was never set since construction or
    // the last reset.
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public NativeRulesWidget buildView(ViewGroup parent) {
    NativeRulesWidget v_ = new NativeRulesWidget(parent.getContext());
    // The view spans the full parent width and wraps its content height. MarginLayoutParams let
    // margins be applied to it later.
    v_.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v_;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NativeRulesWidget v, final int position) {
    // Fails with the given message if the model was mutated after addTo, so models must not be
    // edited once they are added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NativeRulesWidget object) {
    super.bind(object);
    // The link listener is handed over before the view object, and the rule-link listener after
    // it.
    object.setOnLinkClickListener(onLinkClickListener);
    object.setViewObject(viewObject);
    object.setOnRuleLinkClickListener(onRuleLinkClickListener);
  }

  @Override
  public void bind(NativeRulesWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to compare, so every value is applied again.
    if (!(previousModel instanceof NativeRulesWidget_)) {
      bind(object);
      return;
    }
    NativeRulesWidget_ that = (NativeRulesWidget_) previousModel;
    super.bind(object);
    // Callbacks are compared only by null-ness. A non-null lambda replacing another non-null
    // lambda is not passed to the view here, while one going from null to set, or from set to
    // null, is.
    if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) {
      object.setOnLinkClickListener(onLinkClickListener);
    }
    // A null-safe equals check, so an equal view object held by both models causes no
    // setViewObject call.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    if ((onRuleLinkClickListener == null) != (that.onRuleLinkClickListener == null)) {
      object.setOnRuleLinkClickListener(onRuleLinkClickListener);
    }
  }

  @Override
  public void handlePostBind(final NativeRulesWidget object, int position) {
    // The bound listener runs before the post-bind check, so a listener that mutates this model
    // makes that check fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // afterPropsSet runs last, after every setter above has run in bind.
    object.afterPropsSet();
  }

  /**
   * An OnBindModelListener that is called after this model has been bound.
   */
  @Override
  public NativeRulesWidget_ onBind(OnModelBoundListener<NativeRulesWidget_, NativeRulesWidget> listener) {
    // onMutation lets the base model notice changes made after the model has been added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NativeRulesWidget object) {
    super.unbind(object);
    // The unbind listener still sees the view with its callbacks attached, because they are
    // cleared only afterwards.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing both callbacks leaves the view holding no lambdas from this model once it is
    // unbound.
    object.setOnLinkClickListener((Function1<? super String,Unit>) null);
    object.setOnRuleLinkClickListener((Function1<? super Integer,Unit>) null);
  }

  /**
   * An OnUnbindModelListener that is called when this model's {@link #unbind(NativeRulesWidget)} method is called.
   */
  @Override
  public NativeRulesWidget_ onUnbind(OnModelUnboundListener<NativeRulesWidget_, NativeRulesWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      NativeRulesWidget object) {
    // The registered listener is notified before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener to be called when a view that uses this model has its visibility state changed.
   */
  @Override
  public NativeRulesWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeRulesWidget_, NativeRulesWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NativeRulesWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener to be called when a view that uses this model has its visibility changed.
   */
  @Override
  public NativeRulesWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeRulesWidget_, NativeRulesWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NativeRulesWidget_ viewObject(NativeRulesVO viewObject) {
    // Null is rejected, so calling reset is the only way to clear the view object.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // Setting bit 0 is what lets addTo pass.
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public NativeRulesVO viewObject() {
    return this.viewObject;
  }

  @Override
  public NativeRulesWidget_ onLinkClickListener(Function1<? super String, Unit> onLinkClick) {
    onMutation();
    this.onLinkClickListener = onLinkClick;
    return this;
  }

  public Function1<? super String, Unit> onLinkClickListener() {
    return this.onLinkClickListener;
  }

  @Override
  public NativeRulesWidget_ onRuleLinkClickListener(Function1<? super Integer, Unit> onRuleLinkClickListener) {
    onMutation();
    this.onRuleLinkClickListener = onRuleLinkClickListener;
    return this;
  }

  public Function1<? super Integer, Unit> onRuleLinkClickListener() {
    return this.onRuleLinkClickListener;
  }

  @Override
  public NativeRulesWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NativeRulesWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NativeRulesWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NativeRulesWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeRulesWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public NativeRulesWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NativeRulesWidget_ layout(int layoutRes) {
    // Rejected because the view is built in buildView rather than from a layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NativeRulesWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public NativeRulesWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeRulesWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeRulesWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // No layout resource exists for this view, so the default layout is unsupported.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the whole span count makes the item take a full row in a grid.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 because no layout resource id exists to serve as the view type.
    return 0;
  }

  @Override
  public NativeRulesWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // With the bits cleared, addTo throws again until viewObject is set.
    assignedAttributes.clear();
    viewObject = null;
    onLinkClickListener = null;
    onRuleLinkClickListener = null;
    // The base reset runs after this model's own state is cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NativeRulesWidget_)) return false;
    // The base class compares its own state first, such as the id.
    if (!super.equals(o)) return false;
    NativeRulesWidget_ that = (NativeRulesWidget_) o;
    // Lifecycle listeners count only by presence, so two models whose listeners are both non-null
    // compare equal even when the lambdas differ.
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
    // The view object is the only field compared by value.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) {
      return false;
    }
    if ((onRuleLinkClickListener == null) != (that.onRuleLinkClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This matches equals: each listener adds 1 or 0, and the view object adds its own hash. With
    // super hash h, view object hash v and no listeners, the result is h*31^7 + 961*v.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onLinkClickListener != null ? 1 : 0);
    result = 31 * result + (onRuleLinkClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base class's string; listeners are left
    // out.
    return "NativeRulesWidget_{" +
        "viewObject_NativeRulesVO=" + viewObject +
        "}" + super.toString();
  }
}
