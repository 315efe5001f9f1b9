/*
 * Drives UpdateViewModel directly, without a view. After the card has loaded from the server, the
 * test feeds scroll states and offsets. It then reads the three LiveData that ask the view to
 * dismiss, snap to the threshold or freeze scrolling.
 */
package dev.kiki.common.internal.ui

import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_SETTLING
import dev.kiki.common.Kiki
import dev.kiki.common.R
import dev.kiki.common.hostApp
import dev.kiki.common.idleUntil
import dev.kiki.common.internal.util.displayHeight
import dev.kiki.common.startServer
import dev.kiki.stubs.UpdateServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sheet's scroll rule, on a loaded card: below 0.7 of the threshold it dismisses, between 0.7
 * and 1 it snaps back to the threshold.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateViewModelScrollTest {
    private lateinit var server: UpdateServerStub
    private lateinit var viewModel: UpdateViewModel
    private var threshold = 0

    @Before
    fun loadCard() {
        server = startServer()
        val context = hostApp()
        Kiki.init(context)
        // The dimension in pixels, truncated; if it were 160, 0.7 of it would be 112.
        threshold = context.resources.getDimension(R.dimen.kiki_update_threshold_view).toInt()
        viewModel = UpdateViewModel()
        listOf(viewModel.dismissViewLiveData, viewModel.scrollToMinThresholdLiveData, viewModel.freezeScrollLiveData)
            .forEach { it.observeForever { } }
        viewModel.onViewCreated(context)
        // Waits for the loaded card before scrolling.
        idleUntil { viewModel.itemLiveData.value?.last() is Item.DataItem }
    }

    @After
    fun stopServer() = server.stop()

    private fun dragAndRelease(distance: Int) {
        viewModel.onScrollStateChanged(SCROLL_STATE_DRAGGING)
        viewModel.onRecyclerViewScrolled(distance)
        viewModel.onScrollStateChanged(SCROLL_STATE_IDLE)
    }

    @Test
    fun dragReleasedBelowSevenTenthsDismisses() {
        // With a threshold of 160 this is 96, below 112, so the sheet dismisses.
        dragAndRelease((threshold * 0.6).toInt())

        assertEquals(Unit, viewModel.dismissViewLiveData.value)
        assertNull(viewModel.scrollToMinThresholdLiveData.value)
    }

    @Test
    fun dragReleasedBetweenSevenTenthsAndTheThresholdSnapsBack() {
        // With 160 this is 128, between 112 and 160, so it snaps back.
        dragAndRelease((threshold * 0.8).toInt())

        // The snap target is the display height less the threshold.
        assertEquals(displayHeight() - threshold, viewModel.scrollToMinThresholdLiveData.value)
        assertNull(viewModel.dismissViewLiveData.value)
    }

    @Test
    fun flingSettlingBelowTheThresholdFreezesAndSnapsBack() {
        // No IDLE follows: while settling, an offset below the threshold is enough to freeze and
        // snap back.
        viewModel.onScrollStateChanged(SCROLL_STATE_SETTLING)
        viewModel.onRecyclerViewScrolled((threshold * 0.8).toInt())

        assertEquals(Unit, viewModel.freezeScrollLiveData.value)
        assertEquals(displayHeight() - threshold, viewModel.scrollToMinThresholdLiveData.value)
    }
}
