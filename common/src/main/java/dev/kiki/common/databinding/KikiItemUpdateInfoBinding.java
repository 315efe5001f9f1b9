/*
 * Binds the kiki_item_update_info layout: a LinearLayout root and ten required children covering
 * the icon, name, version, download size, description, release notes, close button and two
 * container layouts. inflate builds the tree and passes the root to bind, which checks every child
 * in turn and throws with the resource name of the first one not found. The root is held twice,
 * privately as rootView_ for getRoot() and publicly as rootView.
 */
package dev.kiki.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.kiki.common.R;

public final class KikiItemUpdateInfoBinding implements ViewBinding {
  /**
   * Backs getRoot(); the trailing underscore keeps it apart from the public rootView field, which
   * holds the same object.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final LinearLayout developerInfoParent;

  @NonNull
  public final AppCompatTextView downloadSize;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView releaseNoteButton;

  @NonNull
  public final AppCompatTextView releaseNoteTextView;

  /**
   * Set by bind to the same LinearLayout as rootView_, so code can use either; it is not a
   * separate child found by ID.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView version;

  @NonNull
  public final LinearLayout versionsParent;

  /**
   * Parameter order matches field order; bind passes the root twice, first as rootView_ and then
   * as rootView.
   */
  private KikiItemUpdateInfoBinding(@NonNull LinearLayout rootView_,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView description,
      @NonNull LinearLayout developerInfoParent, @NonNull AppCompatTextView downloadSize,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView releaseNoteButton, @NonNull AppCompatTextView releaseNoteTextView,
      @NonNull LinearLayout rootView, @NonNull AppCompatTextView version,
      @NonNull LinearLayout versionsParent) {
    this.rootView_ = rootView_;
    this.closeButton = closeButton;
    this.description = description;
    this.developerInfoParent = developerInfoParent;
    this.downloadSize = downloadSize;
    this.icon = icon;
    this.name = name;
    this.releaseNoteButton = releaseNoteButton;
    this.releaseNoteTextView = releaseNoteTextView;
    this.rootView = rootView;
    this.version = version;
    this.versionsParent = versionsParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static KikiItemUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KikiItemUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching yields the item's own LinearLayout for bind and
    // lets parent set its layout params.
    View root = inflater.inflate(R.layout.kiki_item_update_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KikiItemUpdateInfoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    // Lookups run in the order closeButton, description, developerInfoParent, downloadSize, icon,
    // name, releaseNoteButton, releaseNoteTextView, version, versionsParent; the first null breaks
    // out with id set to that view's ID, so if both name and version are missing only name is
    // reported.
    missingId: {
      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.developerInfoParent;
      LinearLayout developerInfoParent = ViewBindings.findChildViewById(rootView, id);
      if (developerInfoParent == null) {
        break missingId;
      }

      id = R.id.downloadSize;
      AppCompatTextView downloadSize = ViewBindings.findChildViewById(rootView, id);
      if (downloadSize == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.releaseNoteButton;
      AppCompatTextView releaseNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (releaseNoteButton == null) {
        break missingId;
      }

      id = R.id.releaseNoteTextView;
      AppCompatTextView releaseNoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (releaseNoteTextView == null) {
        break missingId;
      }

      // The root cast happens mid-sequence: a root that is not a LinearLayout passes the first
      // eight lookups and then throws ClassCastException here, before version and versionsParent
      // are checked.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.versionsParent;
      LinearLayout versionsParent = ViewBindings.findChildViewById(rootView, id);
      if (versionsParent == null) {
        break missingId;
      }

      // linearLayout and the cast rootView are the same object, giving rootView_ and rootView one
      // value.
      return new KikiItemUpdateInfoBinding((LinearLayout) rootView, closeButton, description,
          developerInfoParent, downloadSize, icon, name, releaseNoteButton, releaseNoteTextView,
          linearLayout, version, versionsParent);
    }
    // Reached only through a break; id is the ID of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
