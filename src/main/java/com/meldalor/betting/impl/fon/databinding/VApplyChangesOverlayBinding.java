/*
 * Binds the v_apply_changes_overlay layout, whose views are inflated straight into a
 * caller-supplied parent rather than under a root of their own. inflate attaches the layout to the
 * parent and then binds the parent itself, so getRoot() returns that parent and the three children
 * are looked up beneath it. bind throws NullPointerException naming the first of the slide picker,
 * content container or hint text that cannot be found.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.core.uikit.widgets.categoryslidepicker.CategorySlidePicker;
import com.google.android.material.textview.MaterialTextView;

public final class VApplyChangesOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CategorySlidePicker categorySliderPicker;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final MaterialTextView settingHintTv;

  private VApplyChangesOverlayBinding(@NonNull View rootView,
      @NonNull CategorySlidePicker categorySliderPicker,
      @NonNull LinearLayout contentContainer, @NonNull MaterialTextView settingHintTv) {
    this.rootView = rootView;
    this.categorySliderPicker = categorySliderPicker;
    this.contentContainer = contentContainer;
    this.settingHintTv = settingHintTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VApplyChangesOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory: without it the layout would not be attached and there would be no
    // root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent; its return value is ignored because bind
    // runs on the parent directly.
    inflater.inflate(R.layout.v_apply_changes_overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static VApplyChangesOverlayBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.category_slider_picker;
      CategorySlidePicker categorySliderPicker = ViewBindings.findChildViewById(rootView, id);
      if (categorySliderPicker == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.setting_hint_tv;
      MaterialTextView settingHintTv = ViewBindings.findChildViewById(rootView, id);
      if (settingHintTv == null) {
        break missingId;
      }

      // No cast is made, since any View is accepted as the root.
      return new VApplyChangesOverlayBinding(rootView, categorySliderPicker, contentContainer,
          settingHintTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
