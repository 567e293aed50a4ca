// Stand-in for iText 7's Border and SolidBorder (stubs/, not iText's code).
package com.itextpdf.layout.borders

import com.itextpdf.kernel.colors.DeviceRgb

abstract class Border internal constructor(color: DeviceRgb, internal val width: Float) {
    internal val color = color.color

    companion object {
        /** No border on the side(s) it is set on. */
        @JvmField
        val NO_BORDER: Border? = null
    }
}

class SolidBorder(color: DeviceRgb, width: Float) : Border(color, width)
