// Stand-in for iText 7's layout elements (stubs/, not iText's code): each element turns itself into OpenPDF's
// elements when it is laid out, so that settings made after it was added still count.
package com.itextpdf.layout.element

import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.properties.TextAlignment
import com.lowagie.text.Element
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfPCell
import com.lowagie.text.pdf.PdfPCellEvent
import com.lowagie.text.pdf.PdfPTable

abstract class AbstractElement {
    /** OpenPDF's element for this one; [alignment] is the text alignment of the nearest container that sets one. */
    internal abstract fun render(alignment: TextAlignment?): Element
}

/**
 * A full-width block: one cell holding [content], padded by [paddings] (top, right, bottom, left), at least
 * [minHeight] tall, inside [border] with corners rounded by [radius].
 */
internal fun box(content: List<Element>, border: Border?, radius: Float, paddings: FloatArray, minHeight: Float) =
    PdfPTable(1).apply {
        widthPercentage = 100f
        // Where the page ends, the part that fits stays on it and the rest goes on to the next page.
        isSplitLate = false
        addCell(PdfPCell().apply {
            this.border = Rectangle.NO_BORDER
            setPaddingTop(paddings[0])
            setPaddingRight(paddings[1])
            setPaddingBottom(paddings[2])
            setPaddingLeft(paddings[3])
            minimumHeight = minHeight
            content.forEach(::addElement)
            if (border != null) cellEvent = PdfPCellEvent { _, position, canvases ->
                canvases[PdfPTable.LINECANVAS].apply {
                    setColorStroke(border.color)
                    setLineWidth(border.width)
                    roundRectangle(position.left, position.bottom, position.width, position.height, radius)
                    stroke()
                }
            }
        })
    }
