/*
 * Hosts the update bottom sheet that a subclass supplies and closes itself when that sheet is
 * dismissed. On first creation it adds the fragment under UpdateFragment.TAG. After recreation it
 * finds the restored fragment by that tag and sets the dismissal callback again, so the callback
 * points at the new activity instance.
 */
package dev.kiki.common.internal.ui

import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import dev.kiki.common.R
import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
public abstract class UpdateActivity : AppCompatActivity() {

    private val updateViewModel by viewModels<UpdateViewModel>()

    @KikiInternalApi
    abstract fun bottomSheetFragment(): UpdateFragment<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kiki_activity_update)
        // With saved state the fragment manager brings the fragment back on its own, so adding it
        // again would put a second copy in the container.
        when (savedInstanceState) {
            null -> showFragment()
            else -> restoreFragment()
        }
    }

    private fun showFragment() {
        bottomSheetFragment()
            .also(::setCommunicator)
            .also { fragment ->
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment, UpdateFragment.TAG)
                    .commit()
            }
    }

    private fun restoreFragment() {
        supportFragmentManager.findFragmentByTag(UpdateFragment.TAG).let { fragment ->
            if (fragment is UpdateFragment<*>) {
                setCommunicator(fragment)
            }
        }
    }

    private fun setCommunicator(fragment: UpdateFragment<*>) {
        fragment.setBottomSheetCommunicator(
            object : UpdateFragment.BottomSheetCommunicator {
                override fun onBottomSheetDismissed() {
                    finish()
                    // Passing zero for both animations closes the activity with no transition.
                    overridePendingTransition(0, 0)
                }
            }
        )
    }

    override fun onBackPressed() {
        // The view model is told before the default back handling runs.
        updateViewModel.onBackPressed()
        super.onBackPressed()
    }
}
