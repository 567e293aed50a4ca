// Stand-in for iText 7's document events (stubs/, not iText's code): com.itextpdf.layout.Document fires
// END_PAGE from OpenPDF's end of every page.
package com.itextpdf.kernel.events

import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfPage

abstract class Event internal constructor(internal val type: String)

interface IEventHandler {
    fun handleEvent(event: Event)
}

/** The page that has just been laid out, and its document; the handler draws on it. */
class PdfDocumentEvent internal constructor(type: String, val document: PdfDocument, val page: PdfPage) : Event(type) {
    companion object {
        const val END_PAGE = "EndPdfPage"
    }
}
