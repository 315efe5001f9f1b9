/*
 * Supplies the library's UpdateActivity with a sheet whose action view is a plain button titled
 * through updateActionButtonTitle.
 */
package dev.kiki.example

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import dev.kiki.common.Kiki
import dev.kiki.common.internal.ui.UpdateActivity
import dev.kiki.common.internal.ui.UpdateFragment

/**
 * The example host app's one screen: it starts the library and opens the update sheet.
 */
class ExampleUpdateActivity : UpdateActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the library is initialized before UpdateActivity's own
        // setup.
        Kiki.init(this)
        super.onCreate(savedInstanceState)
    }

    override fun bottomSheetFragment(): UpdateFragment<*> = ExampleUpdateFragment()
}

/**
 * The sheet, with a plain button as its action view.
 */
class ExampleUpdateFragment : UpdateFragment<AppCompatButton>() {

    /**
     * Builds a new button on every call.
     */
    override fun getActionView() = AppCompatButton(requireContext())

    override fun updateActionButtonTitle(label: String) {
        callToActionView.text = label
    }
}
