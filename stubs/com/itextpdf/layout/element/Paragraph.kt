// Stand-in for iText 7's Paragraph (stubs/, not iText's code): Helvetica, 12 pt unless set, through OpenPDF.
package com.itextpdf.layout.element

import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.layout.properties.TextAlignment
import com.lowagie.text.Element
import com.lowagie.text.Font

/** A null text draws an empty paragraph. */
class Paragraph(private val text: String?) : AbstractElement() {
    private var fontSize = 12f
    private var bold = false
    private var fontColor: DeviceRgb? = null

    fun setFontSize(fontSize: Float): Paragraph = apply { this.fontSize = fontSize }

    fun setBold(): Paragraph = apply { bold = true }

    fun setFontColor(fontColor: DeviceRgb): Paragraph = apply { this.fontColor = fontColor }

    override fun render(alignment: TextAlignment?): Element {
        val font = Font(Font.HELVETICA, fontSize, if (bold) Font.BOLD else Font.NORMAL, fontColor?.color)
        // iText throws IllegalArgumentException for a null text, but this stub passes the null to
        // OpenPDF.
        return com.lowagie.text.Paragraph(text, font).apply { setAlignment((alignment ?: TextAlignment.LEFT).pdfAlignment) }
    }
}
