// Stand-in for iText 7's layout Canvas (stubs/, not iText's code): draws on one page, inside a given area,
// through OpenPDF.
package com.itextpdf.layout

import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.kernel.pdf.PdfPage
import com.itextpdf.layout.element.AbstractElement
import com.itextpdf.layout.properties.TextAlignment
import com.lowagie.text.Font
import com.lowagie.text.Phrase
import com.lowagie.text.pdf.ColumnText

class Canvas(private val page: PdfPage, private val rootArea: Rectangle) {
    /** Lays the element out from the top of the area down; what does not fit in the area is not drawn. */
    fun add(element: AbstractElement): Canvas = apply {
        ColumnText(page.canvas).apply {
            setSimpleColumn(rootArea.x, rootArea.y, rootArea.x + rootArea.width, rootArea.y + rootArea.height)
            addElement(element.render(null))
            go()
        }
    }

    /** One line of Helvetica 12 pt on the baseline y, starting at, centred on or ending at x. */
    fun showTextAligned(text: String, x: Float, y: Float, textAlign: TextAlignment): Canvas = apply {
        ColumnText.showTextAligned(page.canvas, textAlign.pdfAlignment, Phrase(text, Font(Font.HELVETICA, 12f)), x, y, 0f)
    }
}
