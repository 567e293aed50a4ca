// Stand-in for iText 7's Div (stubs/, not iText's code): a full-width block holding its elements in order, as
// a one-cell OpenPDF table; no border or padding until set.
package com.itextpdf.layout.element

import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.properties.BorderRadius
import com.itextpdf.layout.properties.TextAlignment
import com.lowagie.text.Element

class Div : AbstractElement() {
    private val children = mutableListOf<AbstractElement>()
    private var border: Border? = null
    private var borderRadius = 0f
    private var paddings = FloatArray(4)
    private var marginTop = 0f
    private var height = 0f

    fun add(element: AbstractElement): Div = apply { children += element }

    fun setBorder(border: Border?): Div = apply { this.border = border }

    fun setBorderRadius(borderRadius: BorderRadius): Div = apply { this.borderRadius = borderRadius.radius }

    fun setPadding(padding: Float): Div = setPaddings(padding, padding, padding, padding)

    fun setPaddings(top: Float, right: Float, bottom: Float, left: Float): Div =
        apply { paddings = floatArrayOf(top, right, bottom, left) }

    fun setMarginTop(marginTop: Float): Div = apply { this.marginTop = marginTop }

    /** The block is at least this tall; content that needs more makes it taller. */
    fun setHeight(height: Float): Div = apply { this.height = height }

    /**
     * The height is passed as the box's minimum; iText 7's Div.setHeight sets a fixed height
     * instead, with setMinHeight kept separate.
     */
    override fun render(alignment: TextAlignment?): Element =
        box(children.map { it.render(alignment) }, border, borderRadius, paddings, height).apply { setSpacingBefore(marginTop) }
}
