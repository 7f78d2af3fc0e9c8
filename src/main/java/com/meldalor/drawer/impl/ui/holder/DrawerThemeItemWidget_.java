/*
 * Drives one theme choice row in an Epoxy list. The caller fills in the state and, if wanted, a
 * click callback and lifecycle listeners, then adds the model to a controller, and Epoxy builds,
 * binds and later unbinds the widget. Each setter first calls onMutation, and checks before and
 * after binding compare the model with its state at addTo, so every value must be set before
 * adding and none changed afterwards. Binding hands the state and callback to the widget, and
 * unbind takes the callback away again.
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
 * Model for the theme choice row; the listener receives the picked theme id. The view is built in code, so it takes the row's full width; the state is required
 * (addTo fails without it) and listeners count only by presence in equals.
 */
public class DrawerThemeItemWidget_ extends EpoxyModel<DrawerThemeItemWidget> implements GeneratedModel<DrawerThemeItemWidget>, DrawerThemeItemWidgetBuilder {
  /**
   * Invoked after each bind with this model, the view and the adapter position.
   */
  private OnModelBoundListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Invoked on unbind while the widget still holds its click callback.
   */
  private OnModelUnboundListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Records which required values were given; bit 0 stands for acceptState and is the only bit
   * used, and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  /**
   * Stays non-null once assigned, since the setter throws on null; it is null only before the
   * first set or after reset.
   */
  private DrawerThemeItemVO acceptState_DrawerThemeItemVO;

  /**
   * Optional callback; null is legal and is what the widget receives on unbind.
   */
  private Function1<? super String, Unit> onItemClickListener_field = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first and the state check runs last, so a missing acceptState throws
    // IllegalStateException out of addTo itself, before any bind.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DrawerThemeItemWidget buildView(ViewGroup parent) {
    // Uses the parent's context; the width matches the parent and the height wraps the content,
    // with margin-capable params.
    DrawerThemeItemWidget v = new DrawerThemeItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerThemeItemWidget object, final int position) {
    // Fails when the model no longer matches how it looked at addTo, such as a field altered
    // between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerThemeItemWidget object) {
    // Binds from scratch, setting both the callback and the theme state on the view.
    super.bind(object);
    object.setOnItemClickListener(onItemClickListener_field);
    object.acceptState(acceptState_DrawerThemeItemVO);
  }

  @Override
  public void bind(DrawerThemeItemWidget object, EpoxyModel previousModel) {
    // Without a previous model of this class, nothing can be diffed, so the full bind runs.
    if (!(previousModel instanceof DrawerThemeItemWidget_)) {
      bind(object);
      return;
    }
    DrawerThemeItemWidget_ that = (DrawerThemeItemWidget_) previousModel;
    super.bind(object);
    // The callback is set again only when one model has it and the other does not, the same rule
    // equals uses; replacing one non-null callback with another skips this call.
    if ((onItemClickListener_field == null) != (that.onItemClickListener_field == null)) {
      object.setOnItemClickListener(onItemClickListener_field);
    }
    // The theme state is pushed only when it is unequal to the previous model's; identical
    // themeId, icon and text mean no acceptState call.
    if ((acceptState_DrawerThemeItemVO != null) ? !acceptState_DrawerThemeItemVO.equals(that.acceptState_DrawerThemeItemVO) : that.acceptState_DrawerThemeItemVO != null) {
      object.acceptState(acceptState_DrawerThemeItemVO);
    }
  }

  @Override
  public void handlePostBind(final DrawerThemeItemWidget object, int position) {
    // Because the listener runs before the validation, any change it makes to this model causes
    // the validation to fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerThemeItemWidget_ onBind(OnModelBoundListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> listener) {
    // onMutation precedes the assignment so that Epoxy can refuse changes once the model is added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerThemeItemWidget object) {
    // Clearing the callback after the unbound listener stops a recycled view from reporting clicks
    // to this model.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnItemClickListener(null);
  }

  @Override
  public DrawerThemeItemWidget_ onUnbind(OnModelUnboundListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerThemeItemWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerThemeItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerThemeItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerThemeItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerThemeItemWidget_, DrawerThemeItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ acceptState(DrawerThemeItemVO acceptState) {
    // The null check comes before bit 0 is set, so a rejected call does not count as having given
    // the state.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_DrawerThemeItemVO = acceptState;
    return this;
  }

  public DrawerThemeItemVO acceptState() {
    return acceptState_DrawerThemeItemVO;
  }

  @Override
  public DrawerThemeItemWidget_ onItemClickListener(Function1<? super String, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_field = onItemClickListener;
    return this;
  }

  public Function1<? super String, Unit> onItemClickListener() {
    return onItemClickListener_field;
  }

  @Override
  public DrawerThemeItemWidget_ id(long id) {
    // These overrides only return this class's type for chaining, as do show and hide.
    super.id(id);
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ layout(int layoutRes) {
    // Rows are built by buildView, so any layout resource request throws, here and in
    // getDefaultLayout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerThemeItemWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerThemeItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DrawerThemeItemWidget_ reset() {
    // Clears every listener, the required bit, the state and the callback, after which acceptState
    // is needed again before addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.acceptState_DrawerThemeItemVO = null;
    this.onItemClickListener_field = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DrawerThemeItemWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerThemeItemWidget_ that = (DrawerThemeItemWidget_) o;
    // As a result, models whose state matches and whose listeners are all present or all absent
    // are equal even with different listener objects.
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
    // States match when both are null or the state's equals returns true.
    if ((acceptState_DrawerThemeItemVO != null ? !acceptState_DrawerThemeItemVO.equals(that.acceptState_DrawerThemeItemVO) : that.acceptState_DrawerThemeItemVO != null)) {
      return false;
    }
    if ((onItemClickListener_field == null) != (that.onItemClickListener_field == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Present listeners contribute 1 and absent ones 0, consistent with equals. With base hash h,
    // state hash s and no listeners or callback, the result is h·31^6 + 31·s in wrapping int
    // arithmetic.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_DrawerThemeItemVO != null ? acceptState_DrawerThemeItemVO.hashCode() : 0);
    result = 31 * result + (onItemClickListener_field != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows just the state, then the base model's text.
    return "DrawerThemeItemWidget_{"
        + "acceptState_DrawerThemeItemVO=" + acceptState_DrawerThemeItemVO
        + "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Takes every span regardless of position: for a 3-span grid the result is 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 rather than a layout id, since no layout resource exists and getDefaultLayout
    // throws.
    return 0;
  }
}
