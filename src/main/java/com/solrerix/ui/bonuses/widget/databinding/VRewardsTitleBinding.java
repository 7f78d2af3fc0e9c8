/*
 * Looks up the three child views of the rewards title layout by id and keeps them in final fields,
 * so callers can reach them without searching again. inflate adds the layout's content straight
 * into the given parent and then binds against that parent, so the parent becomes the binding's
 * root. bind checks the ids in a fixed order, stops at the first view it cannot find, and throws
 * with that view's resource name.
 */
package com.solrerix.ui.bonuses.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.bonuses.widget.R;
import com.meldalor.core.impl.fon.ui.widget.FilterWidget;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

/**
 * A view binding class for the layout 'v_rewards_title'.<p>
 * Views included in the layout:<ul>
 *   <li>activeFw: com.meldalor.core.impl.fon.ui.widget.FilterWidget</li>
 *   <li>archiveFw: com.meldalor.core.impl.fon.ui.widget.FilterWidget</li>
 *   <li>titleTv: com.google.android.material.textview.MaterialTextView</li>
 * </ul>
 */
public final class VRewardsTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FilterWidget activeFw;

  @NonNull
  public final FilterWidget archiveFw;

  @NonNull
  public final MaterialTextView titleTv;

  private VRewardsTitleBinding(@NonNull View rootView, @NonNull FilterWidget activeFw,
      @NonNull FilterWidget archiveFw, @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.activeFw = activeFw;
    this.archiveFw = archiveFw;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VRewardsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached directly into parent, so there is no separate root view and parent is
    // searched afterward; a null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_rewards_title, parent);
    return bind(parent);
  }

  @NonNull
  public static VRewardsTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for a missing view: each lookup stores its id before
    // searching, so after a break the id names the view that was absent. For example, if
    // archive_fw is missing, id holds R.id.archive_fw and the activeFw already found is dropped.
    missingId: {
      id = R.id.active_fw;
      FilterWidget activeFw = ViewBindings.findChildViewById(rootView, id);
      if (activeFw == null) {
        break missingId;
      }

      id = R.id.archive_fw;
      FilterWidget archiveFw = ViewBindings.findChildViewById(rootView, id);
      if (archiveFw == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VRewardsTitleBinding(rootView, activeFw, archiveFw, titleTv);
    }
    // Only reached through a break, so the last id tried is always the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
