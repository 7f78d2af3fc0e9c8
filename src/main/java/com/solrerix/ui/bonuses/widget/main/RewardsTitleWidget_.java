/*
 * Builds and binds one full-width RewardsTitleWidget row for an Epoxy list. A controller calls
 * addTo, which requires that a view object was set. Epoxy then creates the view in code with
 * buildView and runs handlePreBind, bind and handlePostBind in that order, and unbind when the row
 * is recycled. Each setter calls onMutation, so Epoxy can reject changes made after the model was
 * added. equals and hashCode decide whether a diff counts the row as changed, and they compare
 * every listener only by whether it is set.
 */
package com.solrerix.ui.bonuses.widget.main;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.impl.fon.ui.widget.FilterType;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RewardsTitleWidget_ extends EpoxyModel<RewardsTitleWidget> implements GeneratedModel<RewardsTitleWidget>, RewardsTitleWidgetBuilder {
   private OnModelBoundListener<RewardsTitleWidget_, RewardsTitleWidget> onModelBoundListener_epoxyGeneratedModel;

   private OnModelUnboundListener<RewardsTitleWidget_, RewardsTitleWidget> onModelUnboundListener_epoxyGeneratedModel;

   private OnModelVisibilityStateChangedListener<RewardsTitleWidget_, RewardsTitleWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

   private OnModelVisibilityChangedListener<RewardsTitleWidget_, RewardsTitleWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

   /**
    * Bit 0 records that viewObject has been assigned. addTo checks this bit and reset clears it.
    */
   private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

   private RewardsTitleVO viewObject;

   /**
    * Handed to the view on bind and set to null on unbind. equals, hashCode and the partial bind
    * compare it only by null-ness, so swapping one non-null lambda for another does not count as a
    * change.
    */
   private Function1<? super FilterType<?>, Unit> onFilterClickListener;

   @Override
   public void addTo(EpoxyController controller) {
      super.addTo(controller);
      addWithDebugValidation(controller);
      // The check runs after the model has already been handed to the controller. It throws when
      // viewObject(...) was not called since creation or since the last reset, because bind would
      // otherwise push a null view object into the view.
      if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
         throw new IllegalStateException("A value is required for setViewObject");
      }
   }

   @Override
   public RewardsTitleWidget buildView(ViewGroup parent) {
      RewardsTitleWidget v = new RewardsTitleWidget(parent.getContext());
      // Gives full width and content height. The view is built in code, so layout() and
      // getDefaultLayout() reject layout resources.
      v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      return v;
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions"
   })
   public void handlePreBind(final EpoxyViewHolder holder, final RewardsTitleWidget dataBindingHolder,
         final int position) {
      // Compares the model's current state with the state captured when it was added. If any
      // setter ran in between, this throws with the given message.
      validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions",
         "deprecation"
   })
   public void bind(RewardsTitleWidget object) {
      super.bind(object);
      object.setOnFilterClickListener(onFilterClickListener);
      object.setViewObject(viewObject);
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions",
         "deprecation"
   })
   public void bind(RewardsTitleWidget object, EpoxyModel previousModel) {
      // A previous model of another type, or null, gets a full bind. A previous model of the same
      // type gets a partial bind that pushes only the properties that differ.
      if (!(previousModel instanceof RewardsTitleWidget_)) {
         bind(object);
         return;
      }
      RewardsTitleWidget_ that = (RewardsTitleWidget_) previousModel;
      super.bind(object);
      // The listener is reassigned only when it goes from set to unset or back. Example: the old
      // model has lambda A and the new one has lambda B. Both are non-null, so the view keeps A.
      if ((this.onFilterClickListener == null) != (that.onFilterClickListener == null)) {
         object.setOnFilterClickListener(onFilterClickListener);
      }
      // Null-safe equality test. The view object is pushed again only when it differs from the
      // previous model's value by equals.
      if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
         object.setViewObject(viewObject);
      }
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions"
   })
   public void handlePostBind(final RewardsTitleWidget dataBindingHolder, final int position) {
      // The bound listener runs before the second validation, so a listener that mutates this
      // model during binding makes the check below throw.
      if (onModelBoundListener_epoxyGeneratedModel != null) {
        onModelBoundListener_epoxyGeneratedModel.onModelBound(this, dataBindingHolder, position);
      }
      validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions"
   })
   public RewardsTitleWidget_ onBind(
       OnModelBoundListener<RewardsTitleWidget_, RewardsTitleWidget> listener) {
      // onMutation runs before the field is assigned, so changing a model that is already added
      // fails before any state changes.
      onMutation();
      this.onModelBoundListener_epoxyGeneratedModel = listener;
      return this;
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions",
         "deprecation"
   })
   public void unbind(RewardsTitleWidget object) {
      super.unbind(object);
      if (onModelUnboundListener_epoxyGeneratedModel != null) {
        onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
      }
      // Detaches this model's click callback from a view that may be reused for another row. The
      // view object itself stays on the view.
      object.setOnFilterClickListener(null);
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions"
   })
   public RewardsTitleWidget_ onUnbind(
       OnModelUnboundListener<RewardsTitleWidget_, RewardsTitleWidget> listener) {
      onMutation();
      this.onModelUnboundListener_epoxyGeneratedModel = listener;
      return this;
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions"
   })
   public void onVisibilityStateChanged(int visibilityState, RewardsTitleWidget object) {
      // The registered listener sees the new state before the base class handles it. The same
      // order applies in onVisibilityChanged below.
      if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
        onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
      }
      super.onVisibilityStateChanged(visibilityState, object);
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions"
   })
   public RewardsTitleWidget_ onVisibilityStateChanged(
       OnModelVisibilityStateChangedListener<RewardsTitleWidget_, RewardsTitleWidget> listener) {
      onMutation();
      this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
      return this;
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions"
   })
   public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
         int visibleHeight, int visibleWidth, RewardsTitleWidget object) {
      if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
        onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
      }
      super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
   }

   @Override
   @SuppressWarnings({
         "unchecked",
         "MethodInvokedInConstructor",
         "ConstantConditions"
   })
   public RewardsTitleWidget_ onVisibilityChanged(
       OnModelVisibilityChangedListener<RewardsTitleWidget_, RewardsTitleWidget> listener) {
      onMutation();
      this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
      return this;
   }

   @Override
   @SuppressWarnings("unchecked")
   public RewardsTitleWidget_ viewObject(RewardsTitleVO viewObject) {
      // Null is rejected before bit 0 is set, so a failed call leaves the model counted as
      // unassigned and addTo will still throw.
      if (viewObject == null) {
          throw new IllegalArgumentException("viewObject cannot be null");
      }
      // Marking the attribute first and then calling onMutation keeps the required-value check and
      // the mutation guard in step for every successful call.
      assignedAttributes_epoxyGeneratedModel.set(0);
      onMutation();
      this.viewObject = viewObject;
      return this;
   }

  /**
   * Plain getter. It returns null until the setter has run, or after reset.
   */
  public RewardsTitleVO viewObject() {
    return this.viewObject;
  }

   @Override
   @SuppressWarnings("unchecked")
   public RewardsTitleWidget_ onFilterClickListener(Function1<? super FilterType<?>, Unit> onFilterClickListener) {
      onMutation();
      this.onFilterClickListener = onFilterClickListener;
      return this;
   }

  public Function1<? super FilterType<?>, Unit> onFilterClickListener() {
    return this.onFilterClickListener;
  }

   /**
    * Each id overload delegates to EpoxyModel and returns this concrete type, so builder calls can
    * be chained.
    */
   @Override
   public RewardsTitleWidget_ id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public RewardsTitleWidget_ id(Number... ids) {
      super.id(ids);
      return this;
   }

   @Override
   public RewardsTitleWidget_ id(long id1, long id2) {
      super.id(id1, id2);
      return this;
   }

   @Override
   public RewardsTitleWidget_ id(CharSequence key) {
      super.id(key);
      return this;
   }

   @Override
   public RewardsTitleWidget_ id(CharSequence key1, CharSequence... key2s) {
      super.id(key1, key2s);
      return this;
   }

   @Override
   public RewardsTitleWidget_ id(CharSequence key, long id) {
      super.id(key, id);
      return this;
   }

   /**
    * Always throws, because the view comes from buildView and not from a layout resource.
    */
   @Override
   public RewardsTitleWidget_ layout(int layoutRes) {
      throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
   }

   @Override
  public RewardsTitleWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
      super.spanSizeOverride(spanSizeOverride);
      return this;
   }

   @Override
   public RewardsTitleWidget_ show() {
     super.show();
     return this;
   }

   @Override
   public RewardsTitleWidget_ show(boolean show) {
     super.show(show);
     return this;
   }

   @Override
   public RewardsTitleWidget_ hide() {
     super.hide();
     return this;
   }

   /**
    * Always throws for the same reason as layout(int).
    */
   @Override
   protected int getDefaultLayout() {
      throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
   }

   @Override
   public RewardsTitleWidget_ reset() {
      // Clears every listener, the assigned-attribute bit and both properties before the base
      // reset. After this, addTo fails until viewObject(...) is called again.
      onModelBoundListener_epoxyGeneratedModel = null;
      onModelUnboundListener_epoxyGeneratedModel = null;
      onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
      onModelVisibilityChangedListener_epoxyGeneratedModel = null;
      assignedAttributes_epoxyGeneratedModel.clear();
      viewObject = null;
      onFilterClickListener = null;
      super.reset();
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
          return true;
      }
      // Equality requires the same model type and an equal base state (id and the like), then goes
      // property by property.
      if (!(o instanceof RewardsTitleWidget_)) {
          return false;
      }
      if (!super.equals(o)) {
          return false;
      }
      RewardsTitleWidget_ that = (RewardsTitleWidget_) o;
      // Each of the four lifecycle listeners counts only by being present or absent. Two models
      // with different non-null bound listeners are still equal.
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
      // Same null-safe test as the partial bind. Two models whose view objects are both null
      // compare equal here.
      if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
          return false;
      }
      if ((onFilterClickListener == null) != (that.onFilterClickListener == null)) {
          return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Mirrors equals, so models that are equal always hash the same. Each listener adds a 0 or 1
      // flag. Example: with base hash h, a bound listener set and the others unset, the first two
      // steps give 31*h+1 and then 31*(31*h+1).
      int result = super.hashCode();
      result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
      result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
      result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
      result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
      // Only the view object contributes a content hash. Changing it changes the hash, which is
      // what the mutation checks and the diff use to detect change.
      result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
      result = 31 * result + (onFilterClickListener == null ? 0 : 1);
      return result;
   }

   @Override
   public String toString() {
      // Shows only the view object, followed by the base model's description.
      return "RewardsTitleWidget_{" +
          "viewObject_RewardsTitleVO=" + viewObject +
          "}" + super.toString();
   }

   @Override
   public int getSpanSize(int spanCount, int position, int itemCount) {
     // Returning the full span count makes the row take an entire line in a grid layout, whatever
     // the position or item count.
     return spanCount;
   }

   @Override
   protected int getViewType() {
      // Returns a fixed 0 rather than the default, which is based on the layout and would reach
      // getDefaultLayout, which throws here.
      return 0;
   }
}
