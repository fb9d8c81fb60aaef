/*
 * Holds two static helpers: one unwinds a canvas to a saved depth, the other names numeric stages.
 */
package app.drawutil

import android.graphics.Canvas

object CanvasStateHelper {
    @JvmStatic
    fun restoreCanvasState(what: Int, canvas: Canvas, required: Int, action: Int) {
        canvas.restoreToCount(required)
    }

    @JvmStatic
    fun stageName(stage: Int): String = when (stage) {
        // Stages 1 to 6 map to names; any other value returns the text null, not a null reference.
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
}
