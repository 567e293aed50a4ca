// Stand-in for iText 7's Rectangle and PageSize (stubs/, not iText's code): areas in points, origin at the
// bottom left of the page.
package com.itextpdf.kernel.geom

open class Rectangle(val x: Float, val y: Float, val width: Float, val height: Float)

class PageSize(width: Float, height: Float) : Rectangle(0f, 0f, width, height) {
    companion object {
        /** A4. */
        @JvmField
        val DEFAULT = PageSize(595f, 842f)
    }
}
