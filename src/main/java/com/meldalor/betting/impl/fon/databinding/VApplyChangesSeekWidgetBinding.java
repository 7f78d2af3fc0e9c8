/*
 * Binds the v_apply_changes_seek_widget layout, which is inflated directly into a required parent.
 * The binding's root is that parent, and bind finds the hint text and the CategorySeekBar under
 * it, throwing NullPointerException naming the first one missing.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.core.uikit.widgets.categoryseekbar.CategorySeekBar;
import com.google.android.material.textview.MaterialTextView;

public final class VApplyChangesSeekWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView chooseHint;

  @NonNull
  public final CategorySeekBar seekBar;

  private VApplyChangesSeekWidgetBinding(@NonNull View rootView,
      @NonNull MaterialTextView chooseHint, @NonNull CategorySeekBar seekBar) {
    this.rootView = rootView;
    this.chooseHint = chooseHint;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VApplyChangesSeekWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the views must be attached to it and it then serves as
    // the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout to the parent; the returned view is not needed because lookups start
    // from the parent.
    inflater.inflate(R.layout.v_apply_changes_seek_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static VApplyChangesSeekWidgetBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.chooseHint;
      MaterialTextView chooseHint = ViewBindings.findChildViewById(rootView, id);
      if (chooseHint == null) {
        break missingId;
      }

      id = R.id.seekBar;
      CategorySeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Any View is accepted as the root, so no cast can fail here; only a missing child leads to
      // the exception below.
      return new VApplyChangesSeekWidgetBinding(rootView, chooseHint, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
