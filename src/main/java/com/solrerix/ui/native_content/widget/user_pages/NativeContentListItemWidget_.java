/*
 * Model that creates a NativeContentListItemWidget in code and copies a view object, a horizontal
 * padding and a content builder onto it for an Epoxy list. A caller sets these values through the
 * fluent setters and adds the model to a controller with addTo, which rejects a model that has no
 * view object. Epoxy then calls buildView, handlePreBind, one of the bind methods and
 * handlePostBind, and later calls unbind. equals and hashCode look only at the null-state of the
 * builder and the listeners, so replacing one of them with another non-null value counts as no
 * change when models are diffed.
 */
package com.solrerix.ui.native_content.widget.user_pages;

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

/**
 * The item always fills a whole grid row and never uses a layout resource; each setter returns
 * this so calls can be chained.
 */
public class NativeContentListItemWidget_ extends EpoxyModel<NativeContentListItemWidget> implements GeneratedModel<NativeContentListItemWidget>, NativeContentListItemWidgetBuilder {
  private OnModelBoundListener<NativeContentListItemWidget_, NativeContentListItemWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NativeContentListItemWidget_, NativeContentListItemWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NativeContentListItemWidget_, NativeContentListItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NativeContentListItemWidget_, NativeContentListItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Only bit 0 is read or written here: viewObject sets it when given a value, addTo checks it and
   * reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  private NativeContentListItemVO viewObject_NativeContentListItemVO;

  private int horizontalPadding_Int;

  private INativeContentBuilder nativeContentBuilder_INativeContentBuilder;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-value check runs last, after the base class and the debug validation have seen
    // the model.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
 }

  @Override
  public NativeContentListItemWidget buildView(ViewGroup parent) {
    // The view is made from the parent's context alone, with no inflation, so the layout and
    // getDefaultLayout methods below refuse to run.
    NativeContentListItemWidget v  = new NativeContentListItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NativeContentListItemWidget object, final int position) {
    // Compares the model with its state when it was added, so a setter called in between fails
    // here and not as a silent wrong bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NativeContentListItemWidget object) {
    super.bind(object);
    // A full bind sets all three values, including a null builder.
    object.setViewObject(viewObject_NativeContentListItemVO);
    object.setNativeContentBuilder(nativeContentBuilder_INativeContentBuilder);
    object.setHorizontalPadding(horizontalPadding_Int);
  }

  /**
   * Used when a row is rebound after a diff, so only values that differ from the previous model
   * reach the view.
   */
  @Override
  public void bind(NativeContentListItemWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to compare, so the full bind runs.
    if (!(previousModel instanceof NativeContentListItemWidget_)) {
      bind(object);
      return;
    }
    NativeContentListItemWidget_ that = (NativeContentListItemWidget_) previousModel;
    super.bind(object);
    // The view object is compared with equals, and both sides null counts as equal.
    if ((viewObject_NativeContentListItemVO != null ? !viewObject_NativeContentListItemVO.equals(that.viewObject_NativeContentListItemVO) : that.viewObject_NativeContentListItemVO != null)) {
      object.setViewObject(viewObject_NativeContentListItemVO);
    }
    // Only a change between null and non-null is passed on: with builder A before and builder B
    // now, both non-null, setNativeContentBuilder is not called and the view keeps A.
    if ((nativeContentBuilder_INativeContentBuilder == null) != (that.nativeContentBuilder_INativeContentBuilder == null)) {
      object.setNativeContentBuilder(nativeContentBuilder_INativeContentBuilder);
    }
    if (horizontalPadding_Int != that.horizontalPadding_Int) {
      object.setHorizontalPadding(horizontalPadding_Int);
    }
  }

  @Override
  public void handlePostBind(NativeContentListItemWidget object, int position) {
    // The listener runs before the validation, so a listener that changes this model makes the
    // validation fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called after every value has been set and after the listener, so the view can act on all its
    // values at once.
    object.afterPropsSet();
  }

  @Override
  public NativeContentListItemWidget_ onBind(OnModelBoundListener<NativeContentListItemWidget_, NativeContentListItemWidget> listener) {
    // onMutation comes before the assignment so that Epoxy can reject a change to a model that is
    // already in a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NativeContentListItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Only the builder is cleared on unbind; the view object and padding stay on the view until
    // its next bind.
    object.setNativeContentBuilder(null);
  }

  @Override
  public NativeContentListItemWidget_ onUnbind(OnModelUnboundListener<NativeContentListItemWidget_, NativeContentListItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NativeContentListItemWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The caller's listener is told first, then the base class.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NativeContentListItemWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NativeContentListItemWidget_, NativeContentListItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, NativeContentListItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NativeContentListItemWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<NativeContentListItemWidget_, NativeContentListItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NativeContentListItemWidget_ viewObject(NativeContentListItemVO viewObject) {
    // A null view object is refused here, so once bit 0 is set the field is never null until
    // reset.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_NativeContentListItemVO = viewObject;
    return this;
  }

  public NativeContentListItemVO viewObject() {
    return viewObject_NativeContentListItemVO;
  }

  @Override
  public NativeContentListItemWidget_ horizontalPadding(int horizontalPadding) {
    // No range check: any int, negative included, is passed on to the view; it stays 0 until set.
    onMutation();
    this.horizontalPadding_Int = horizontalPadding;
    return this;
  }

  public int horizontalPadding() {
    return horizontalPadding_Int;
  }

  @Override
  public NativeContentListItemWidget_ nativeContentBuilder(INativeContentBuilder nativeContentBuilder) {
    // Null is accepted, and bind then passes that null to the view.
    onMutation();
    this.nativeContentBuilder_INativeContentBuilder = nativeContentBuilder;
    return this;
  }

  public INativeContentBuilder nativeContentBuilder() {
    return nativeContentBuilder_INativeContentBuilder;
  }

  @Override
  public NativeContentListItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NativeContentListItemWidget_ id(Number... _epoxyIdHashCodes) {
    super.id(_epoxyIdHashCodes);
    return this;
  }

  @Override
  public NativeContentListItemWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NativeContentListItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NativeContentListItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public NativeContentListItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NativeContentListItemWidget_ layout(int arg0) {
    // Always throws, because the view is built in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NativeContentListItemWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public NativeContentListItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public NativeContentListItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NativeContentListItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public NativeContentListItemWidget_ reset() {
    // Returns every field to its starting state, including the bit of the required view object, so
    // addTo throws again until viewObject is called.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_NativeContentListItemVO = null;
    horizontalPadding_Int = 0;
    nativeContentBuilder_INativeContentBuilder = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NativeContentListItemWidget_)) return false;
    // The base class's comparison runs first, before the fields of this class.
    if (!super.equals(o)) return false;
    NativeContentListItemWidget_ that = (NativeContentListItemWidget_) o;
    // Listeners are compared by whether they are set, not by identity, so two models with
    // different listeners can still be equal.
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
    if ((viewObject_NativeContentListItemVO != null ? !viewObject_NativeContentListItemVO.equals(that.viewObject_NativeContentListItemVO) : that.viewObject_NativeContentListItemVO != null)) {
      return false;
    }
    if (horizontalPadding_Int != that.horizontalPadding_Int) {
      return false;
    }
    // Same null-only rule as in the diffing bind, which keeps equals and that bind in step.
    if ((nativeContentBuilder_INativeContentBuilder == null) != (that.nativeContentBuilder_INativeContentBuilder == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each term adds only 1 or 0 for a set or unset reference, matching equals; for example, with
    // base hash h, a bound listener only, a null view object, padding 8 and no builder, the steps
    // run h*31+1, then three times *31+0, then *31+8, then *31+0.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (viewObject_NativeContentListItemVO != null ? viewObject_NativeContentListItemVO.hashCode() : 0);
    _result = 31 * _result + horizontalPadding_Int;
    _result = 31 * _result + (nativeContentBuilder_INativeContentBuilder != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "NativeContentListItemWidget_{" +
        "viewObject_NativeContentListItemVO=" + viewObject_NativeContentListItemVO +
        ", horizontalPadding_Int=" + horizontalPadding_Int +
        ", nativeContentBuilder_INativeContentBuilder=" + nativeContentBuilder_INativeContentBuilder +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the full span count, so with 3 columns the item takes all 3 and stands alone on its
    // row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // 0 stands for no layout resource behind the view type, since the view has none.
    return 0;
  }
}
