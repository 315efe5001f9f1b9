/*
 * Wraps the kiki_item_first_empty layout, which binds no child views, so the binding carries only
 * its root, typed as a plain View with no cast.
 */
package dev.kiki.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dev.kiki.common.R;

public final class KikiItemFirstEmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private KikiItemFirstEmptyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static KikiItemFirstEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KikiItemFirstEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kiki_item_first_empty, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KikiItemFirstEmptyBinding bind(@NonNull View rootView) {
    // The null check is the only validation, since there are no children to look up and any view
    // type is accepted as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KikiItemFirstEmptyBinding(rootView);
  }
}
