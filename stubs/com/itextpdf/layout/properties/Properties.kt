// Stand-in for iText 7's layout properties (stubs/, not iText's code), each alignment with OpenPDF's value.
package com.itextpdf.layout.properties

import com.lowagie.text.Element

class BorderRadius(internal val radius: Float)

/**
 * iText also offers RIGHT for both alignments, and JUSTIFIED and JUSTIFIED_ALL for text, but this
 * stub has only these.
 */
enum class HorizontalAlignment(internal val pdfAlignment: Int) { LEFT(Element.ALIGN_LEFT), CENTER(Element.ALIGN_CENTER) }

enum class TextAlignment(internal val pdfAlignment: Int) { LEFT(Element.ALIGN_LEFT), CENTER(Element.ALIGN_CENTER) }

enum class VerticalAlignment(internal val pdfAlignment: Int) { MIDDLE(Element.ALIGN_MIDDLE) }

/** A width as a percentage of the width available; in an array, relative column widths. */
class UnitValue private constructor(internal val value: Float) {
    companion object {
        fun createPercentValue(percent: Float) = UnitValue(percent)

        fun createPercentArray(values: FloatArray): Array<UnitValue> = Array(values.size) { UnitValue(values[it]) }
    }
}
