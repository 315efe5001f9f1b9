/*
 * Binds an update-info item to its card. It fills the name, bold version, optional download size,
 * release notes, description and app icon from the item's data. It wires the close and
 * release-note buttons to the item's nullable callbacks. The close button is hidden for forced
 * updates. After that, the release-note button label is rebuilt in the accent color on every bind.
 */
package dev.kiki.common.internal.ui.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import dev.kiki.common.R
import dev.kiki.common.databinding.KikiItemUpdateInfoBinding
import dev.kiki.common.internal.extension.getAppIcon
import dev.kiki.common.internal.extension.invisible
import dev.kiki.common.internal.extension.visible
import dev.kiki.common.internal.helper.PackageManager
import dev.kiki.common.internal.helper.getKikiResources
import dev.kiki.common.internal.ui.Item

internal class DataViewHolder(private val binding: KikiItemUpdateInfoBinding) : UpdateViewHolder<Item>(binding.root) {

    override fun onBind(item: Item) {
        // The adapter must route only DataItem here, because any other Item subtype throws
        // ClassCastException.
        val dataItem =  item as Item.DataItem
        binding.run {
            name.text = dataItem.data.name
            setVersionTextAndStyle(this, dataItem.data.availableVersion)

            // Null or empty sizes collapse the view with GONE so it takes no space.
            downloadSize.visibility = if (!dataItem.data.downloadSize.isNullOrEmpty()) VISIBLE else GONE
            downloadSize.text = dataItem.data.downloadSize
            releaseNoteTextView.text = dataItem.data.releaseNotes
            description.text = dataItem.data.description
            icon.setImageDrawable(PackageManager.getPackageInfo(root.context).getAppIcon(root.context))
            // The close listener is attached only when the update can be dismissed.
            if (dataItem.data.isForceUpdate.not()) {
                closeButton.visible()
                closeButton.setOnClickListener {
                    dataItem.onCloseButtonClicked?.invoke()
                }
            } else {
                closeButton.invisible()
            }
            releaseNoteButton.visibility = if (!dataItem.data.releaseNotes.isNullOrEmpty()) VISIBLE else GONE
            // The listener is set even when the button is GONE, and a null callback makes a click
            // do nothing.
            releaseNoteButton.setOnClickListener {
                dataItem.onReleaseNoteButtonClicked?.invoke()
            }
            root.background.alpha = BACKGROUND_ALPHA_VALUE
        }
        // Runs after the run block and replaces any text the layout gave the button.
        initReleaseNoteTextView(binding)
    }

    private fun initReleaseNoteTextView(binding: KikiItemUpdateInfoBinding) {
        val accentColor = ContextCompat.getColor(
            binding.root.context,
            R.color.kiki_accent_color
        )
        binding.releaseNoteButton.text =
            SpannableString(getKikiResources().getString(R.string.kiki_release_note_action)).apply {
                // The span covers the whole string, from 0 to length, and INCLUSIVE_EXCLUSIVE
                // extends the color to text inserted at its start.
                setSpan(ForegroundColorSpan(accentColor), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
    }

    private fun setVersionTextAndStyle(binding: KikiItemUpdateInfoBinding, versionText: String) {
        binding.version.text = SpannableString(versionText).apply {
            // The whole version string is bold, so an empty version yields an empty, unstyled
            // label.
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
