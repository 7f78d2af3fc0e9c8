package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not edit.
 */
public class LoyaltyBannerWidget_ extends EpoxyModel<com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> implements GeneratedModel<com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget>, LoyaltyBannerWidgetBuilder {
  private OnModelBoundListener<LoyaltyBannerWidget_, com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<LoyaltyBannerWidget_, com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<LoyaltyBannerWidget_, com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<LoyaltyBannerWidget_, com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private final BitSet assignedAttributeSet_epoxyGeneratedModel = new BitSet(3);

  private Function1<? super String, Unit> onBannerClickedCallback_Function1;

  private IAppMetaInfo appMetaInfo_IAppMetaInfo;

  private LoyaltyEntityVO.Banner acceptState_Banner;

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
    if (!assignedAttributeSet_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setAppMetaInfo");
    }
    if (!assignedAttributeSet_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setOnBannerClickedCallback");
    }
    if (!assignedAttributeSet_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public LoyaltyBannerWidget buildView(ViewGroup parent) {
    LoyaltyBannerWidget view = new LoyaltyBannerWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  /**
   * Called before binding; checks that the model was not changed since it was added
   * to the controller.
   */
  @Override
  @SuppressWarnings({ "unchecked", "MethodInvocationReplaceableByLambda" })
  public void handlePreBind(final EpoxyViewHolder holder,
      final LoyaltyBannerWidget object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Binds all attributes of this model to the view.
   */
  @Override
  @SuppressWarnings({ "unchecked", "MethodInvocationReplaceableByLambda" })
  public void bind(LoyaltyBannerWidget object) {
    super.bind(object);
    object.setAppMetaInfo(appMetaInfo_IAppMetaInfo);
    object.setOnBannerClickedCallback(onBannerClickedCallback_Function1);
    object.acceptState(acceptState_Banner);
  }

  /**
   * Binds only the attributes that differ from the previously bound model. If the previous
   * model is of another type, everything is bound.
   */
  @Override
  @SuppressWarnings({ "unchecked", "MethodInvocationReplaceableByLambda" })
  public void bind(LoyaltyBannerWidget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof LoyaltyBannerWidget_)) {
      bind(object);
      return;
    }
    LoyaltyBannerWidget_ that = (LoyaltyBannerWidget_) previousModel;
    super.bind(object);
    if ((appMetaInfo_IAppMetaInfo == null) != (that.appMetaInfo_IAppMetaInfo == null)) {
      object.setAppMetaInfo(appMetaInfo_IAppMetaInfo);
    }
    if ((onBannerClickedCallback_Function1 == null) != (that.onBannerClickedCallback_Function1 == null)) {
      object.setOnBannerClickedCallback(onBannerClickedCallback_Function1);
    }
    if (acceptState_Banner != null ? !acceptState_Banner.equals(that.acceptState_Banner) : that.acceptState_Banner != null) {
      object.acceptState(acceptState_Banner);
    }
  }

  /**
   * Called after binding; notifies the bound listener and checks that the model was not
   * changed during the bind call.
   */
  @Override
  @SuppressWarnings({ "unchecked", "MethodInvocationReplaceableByLambda" })
  public void handlePostBind(final LoyaltyBannerWidget object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public LoyaltyBannerWidget_ onBind(
      OnModelBoundListener<LoyaltyBannerWidget_, com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings({ "unchecked", "MethodInvocationReplaceableByLambda" })
  public void unbind(LoyaltyBannerWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public LoyaltyBannerWidget_ onUnbind(
      OnModelUnboundListener<LoyaltyBannerWidget_, com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings({ "unchecked", "MethodInvocationReplaceableByLambda" })
  public void onVisibilityStateChanged(int state, LoyaltyBannerWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, state);
    }
    super.onVisibilityStateChanged(state, object);
  }

  @Override
  public LoyaltyBannerWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LoyaltyBannerWidget_, com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings({ "unchecked", "MethodInvocationReplaceableByLambda" })
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LoyaltyBannerWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public LoyaltyBannerWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LoyaltyBannerWidget_, com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ onBannerClickedCallback(
      Function1<? super String, Unit> onBannerClickedCallback) {
    if (onBannerClickedCallback == null) {
      throw new IllegalArgumentException("onBannerClickedCallback cannot be null");
    }
    assignedAttributeSet_epoxyGeneratedModel.set(0);
    onMutation();
    this.onBannerClickedCallback_Function1 = onBannerClickedCallback;
    return this;
  }

  public Function1<? super String, Unit> onBannerClickedCallback() {
    return onBannerClickedCallback_Function1;
  }

  @Override
  public LoyaltyBannerWidget_ appMetaInfo(IAppMetaInfo appMetaInfo) {
    if (appMetaInfo == null) {
      throw new IllegalArgumentException("appMetaInfo cannot be null");
    }
    assignedAttributeSet_epoxyGeneratedModel.set(1);
    onMutation();
    this.appMetaInfo_IAppMetaInfo = appMetaInfo;
    return this;
  }

  public IAppMetaInfo appMetaInfo() {
    return appMetaInfo_IAppMetaInfo;
  }

  @Override
  public LoyaltyBannerWidget_ acceptState(LoyaltyEntityVO.Banner acceptState) {
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributeSet_epoxyGeneratedModel.set(2);
    onMutation();
    this.acceptState_Banner = acceptState;
    return this;
  }

  public LoyaltyEntityVO.Banner acceptState() {
    return acceptState_Banner;
  }

  @Override
  public LoyaltyBannerWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public LoyaltyBannerWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    return spanCount;
  }

  @Override
  public LoyaltyBannerWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LoyaltyBannerWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public LoyaltyBannerWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributeSet_epoxyGeneratedModel.clear();
    onBannerClickedCallback_Function1 = null;
    appMetaInfo_IAppMetaInfo = null;
    acceptState_Banner = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LoyaltyBannerWidget_)) return false;
    if (!super.equals(o)) return false;
    LoyaltyBannerWidget_ that = (LoyaltyBannerWidget_) o;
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
    if ((onBannerClickedCallback_Function1 == null) != (that.onBannerClickedCallback_Function1 == null)) {
      return false;
    }
    if ((appMetaInfo_IAppMetaInfo == null) != (that.appMetaInfo_IAppMetaInfo == null)) {
      return false;
    }
    if (acceptState_Banner != null ? !acceptState_Banner.equals(that.acceptState_Banner) : that.acceptState_Banner != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onBannerClickedCallback_Function1 != null ? 1 : 0);
    result = 31 * result + (appMetaInfo_IAppMetaInfo != null ? 1 : 0);
    result = 31 * result + (acceptState_Banner != null ? acceptState_Banner.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LoyaltyBannerWidget_{" +
        "appMetaInfo_IAppMetaInfo=" + appMetaInfo_IAppMetaInfo +
        ", acceptState_Banner=" + acceptState_Banner +
        "}" + super.toString();
  }
}
