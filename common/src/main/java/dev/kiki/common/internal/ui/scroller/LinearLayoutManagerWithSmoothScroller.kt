/*
 * Linear layout manager whose smooth scrolls, in vertical lists, stop with the target item's top
 * aligned to the list's top. Each smoothScrollToPosition call builds a new inner scroller, sets
 * its target and hands it to startSmoothScroll. The scroller asks the outer manager which way to
 * travel.
 */
package dev.kiki.common.internal.ui.scroller

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
internal class LinearLayoutManagerWithSmoothScroller(
    context: Context,
    orientation: Int = LinearLayoutManager.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val scroller = TopSnappedSmoothScroller(recyclerView.context).apply {
            targetPosition = position
        }
        startSmoothScroll(scroller)
    }

    private inner class TopSnappedSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        /**
         * Only the vertical preference is overridden, so horizontal scrolls keep
         * LinearSmoothScroller's default snapping.
         */
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // The outer manager derives the direction from the target position relative to the
            // laid-out children and reverseLayout.
            return this@LinearLayoutManagerWithSmoothScroller.computeScrollVectorForPosition(targetPosition)
        }
    }
}
