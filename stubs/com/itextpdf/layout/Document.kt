// Stand-in for iText 7's layout Document (stubs/, not iText's code): lays the added elements out with OpenPDF,
// on pages of the given size with 36 pt margins, and fires END_PAGE on the PdfDocument as each page ends.
package com.itextpdf.layout

import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfPage
import com.itextpdf.layout.element.AbstractElement
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfPageEventHelper
import com.lowagie.text.pdf.PdfWriter

class Document(private val pdfDocument: PdfDocument, pageSize: PageSize) {
    /**
     * Margins are fixed at 36 pt, as in iText 7's defaults, but there is no bottomMargin getter
     * and nothing like iText 7's setMargins to change them.
     */
    val leftMargin = MARGIN
    val rightMargin = MARGIN
    val topMargin = MARGIN
    private val document = com.lowagie.text.Document(Rectangle(pageSize.width, pageSize.height), leftMargin, rightMargin, topMargin, MARGIN)

    init {
        val writer = PdfWriter.getInstance(document, pdfDocument.writer.stream)
        writer.pageEvent = object : PdfPageEventHelper() {
            override fun onEndPage(writer: PdfWriter, document: com.lowagie.text.Document) {
                val page = PdfPage(writer.directContent, pageSize, writer.pageNumber)
                pdfDocument.dispatchEvent(PdfDocumentEvent(PdfDocumentEvent.END_PAGE, pdfDocument, page))
            }
        }
        document.open()
    }

    /** Lays the element out after what is already there, over as many pages as it takes. */
    fun add(element: AbstractElement): Document = apply { document.add(element.render(null)) }

    /** Ends the last page, finishes the file and closes the stream. */
    fun close() = document.close()

    private companion object {
        const val MARGIN = 36f
    }
}
