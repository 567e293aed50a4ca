// Stand-in for iText 7's layout Image (stubs/, not iText's code): OpenPDF draws the image at its scaled size,
// shrunk to the width of its column where that is narrower.
package com.itextpdf.layout.element

import com.itextpdf.io.image.ImageData
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.lowagie.text.Element
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfPCell
import com.lowagie.text.pdf.PdfPCellEvent
import com.lowagie.text.pdf.PdfPTable

class Image(private val data: ImageData) : AbstractElement() {
    private var width = data.image.width
    private var height = data.image.height
    private var horizontalAlignment: HorizontalAlignment? = null

    /** Draws the image width x height pt, whatever its own proportions. */
    fun scaleAbsolute(width: Float, height: Float): Image = apply {
        this.width = width
        this.height = height
    }

    fun setHorizontalAlignment(horizontalAlignment: HorizontalAlignment?): Image =
        apply { this.horizontalAlignment = horizontalAlignment }

    /** A full-width row as tall as the image, which draws the image once its column's width is known. */
    override fun render(alignment: TextAlignment?): Element {
        val cell = PdfPCell()
        cell.border = Rectangle.NO_BORDER
        cell.setPadding(0f)
        cell.minimumHeight = height
        cell.cellEvent = PdfPCellEvent { _, position, canvases ->
            val scale = minOf(1f, position.width / width)
            val left = if (horizontalAlignment == HorizontalAlignment.CENTER) {
                position.left + (position.width - width * scale) / 2
            } else {
                position.left
            }
            canvases[PdfPTable.BASECANVAS].addImage(
                data.image, width * scale, 0f, 0f, height * scale, left, position.top - height * scale
            )
        }
        return PdfPTable(1).apply {
            widthPercentage = 100f
            addCell(cell)
        }
    }
}
