/*
 * Builds a PDF report in the app's private files directory from prepared string tables, and picks
 * the layout by an exact template name. generatePdf opens a writer on filesDir/<fileName>.pdf and
 * registers two page-end handlers. It then appends sections to one iText Document in a fixed
 * order: a top band with totals and customer details, an optional sub-category or extras section,
 * one main body builder, and for Template 9 a summary. The builders share nothing but the Document
 * passed to them, and each wraps its table in a Div with the same 1pt border colour, padding and
 * 5pt corner radius. wrapText inserts line breaks at fixed character counts so long values fit
 * narrow columns. If any builder throws, the partly written file is removed and the exception
 * propagates to the caller.
 */
package app.pdf

import android.content.Context
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.borders.SolidBorder
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Div
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.BorderRadius
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.UnitValue
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Keeps only the Android Context, which generatePdf reads for filesDir. Every builder is private
 * and writes into the Document handed to it, so an instance carries no report state from one
 * generatePdf call to the next.
 */
class PdfReportGenerator(private val context: Context) {

    /**
     * Lays out two boxes side by side in a 58/42 split: the extras item table on the left and the
     * wastage grid on the right. Each box gets its border, padding and radius only when its source
     * is non-empty, so an empty side still takes its column but draws as a bare, borderless Div.
     * generatePdf calls this only for Template 5, and only when at least one of the two inputs has
     * data.
     */
    private fun buildExtrasTable(
        document: Document,
        extrasData: Map<String, Map<String, String>>,
        divisionData5: List<List<String>>
    ) {
        val wastageBlock = Div().apply {
            // The 10pt top margin is set only on this wastage box, not on the extras box beside
            // it, and like the border it is skipped when there is no wastage data.
            if (divisionData5.isNotEmpty()) {
                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                setPadding(5f)
                setBorderRadius(BorderRadius(5f))
                setMarginTop(10f)
            }
        }
        if (divisionData5.isNotEmpty()) {
            val columnWidths = UnitValue.createPercentArray(floatArrayOf(1f, 1f, 1f))
            // Three equal columns. iText places cells left to right and starts a new row after
            // every third cell, so each inner list of divisionData5 should hold three entries;
            // otherwise later values shift into the wrong columns.
            val wastageTable = Table(columnWidths).apply {
                setWidth(UnitValue.createPercentValue(100f))
                setBorder(Border.NO_BORDER)
            }
            // The first and last rows are treated as heading and total lines: bold, with no
            // borders at all. Rows between them keep their top and bottom rules but drop the left
            // and right ones, which gives horizontal separators only. With a single row, index 0
            // is also the last index, so that row is drawn bold once.
            divisionData5.forEachIndexed { rowIndex, rowData ->
                rowData.forEachIndexed { colIndex, cellData ->
                    if(rowIndex==0 || rowIndex==divisionData5.size-1) {
                        wastageTable.addCell(Cell().add(Paragraph(cellData).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER))
                    }else {
                        wastageTable.addCell(Cell().add(Paragraph(cellData).setFontSize(12f)).setBorderRight(Border.NO_BORDER).setBorderLeft(Border.NO_BORDER))
                    }
                }
            }
            wastageBlock.add(wastageTable)
        }
        val extrasBlock = Div().apply {
            if (extrasData.isNotEmpty()) {
                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                setPadding(5f)
                setBorderRadius(BorderRadius(5f))
            }
        }
        if (extrasData.isNotEmpty()) {
            val columnWidths = UnitValue.createPercentArray(floatArrayOf(1f, 1f, 1f, 1f))
            val table = Table(columnWidths).apply {

                setWidth(UnitValue.createPercentValue(100f))
                setBorder(Border.NO_BORDER)
            }
            // The header row has the fixed order Item, Total Wt, Pcs, Price. Each data row and the
            // total row below must follow the same order, which is why they read Weight, Pieces
            // and Price from their inner maps in that sequence.
            table.addCell(
                Cell().add(Paragraph("Item").setFontSize(12f).setBold()).setBorder(Border.NO_BORDER)
            )
            table.addCell(
                Cell().add(Paragraph("Total Wt").setFontSize(12f).setBold()).setBorder(Border.NO_BORDER)
            )
            table.addCell(
                Cell().add(Paragraph("Pcs").setFontSize(12f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
                    TextAlignment.LEFT)
            )
            table.addCell(
                Cell().add(Paragraph("Price").setFontSize(12f).setBold()).setBorder(Border.NO_BORDER)
            )
            var totalMap: Map<String, String>? = null
            // toSortedMap orders the item names by natural String order, which is case-sensitive,
            // so upper-case names sort before lower-case ones. The entry keyed exactly "total" is
            // held aside instead of being printed in its sort position, and it is drawn last.
            // Example: the keys Ring, total and Chain give the rows Chain, Ring and then the total
            // row.
            val sortedTableData = extrasData.toSortedMap()
            println("tableForExtras from kt after sorting: $sortedTableData")

            for ((key, value) in sortedTableData) {
                if (key == "total") {
                    totalMap = value // Store total map
                } else {
                    // Each item row uses the map key as its Item text and looks up its inner map
                    // with the exact keys Weight, Pieces and Price. Item cells keep top and bottom
                    // rules only, like the middle rows of the wastage grid.
                    table.addCell(Cell().add(Paragraph(key).setFontSize(12f)).setBorderRight(Border.NO_BORDER).setBorderLeft(Border.NO_BORDER))
                    table.addCell(Cell().add(Paragraph(value["Weight"]).setFontSize(12f)).setBorderRight(Border.NO_BORDER).setBorderLeft(Border.NO_BORDER))
                    table.addCell(Cell().add(Paragraph(value["Pieces"]).setFontSize(12f)).setBorderRight(Border.NO_BORDER).setBorderLeft(Border.NO_BORDER).setTextAlignment(
                        TextAlignment.LEFT))
                    table.addCell(Cell().add(Paragraph(value["Price"]).setFontSize(12f)).setBorderRight(Border.NO_BORDER).setBorderLeft(Border.NO_BORDER))
                }
            }
            // Add total row
            table.addCell(Cell().add(Paragraph("").setFontSize(12f).setBold()).setBorder(Border.NO_BORDER))
            // The total row is always appended, even when no "total" key was seen. In that case
            // totalMap stays null and each ?: "" turns the missing value into empty text, which
            // leaves an empty bold row. The Item cell of this row is blank because the Item column
            // has no total.
            table.addCell(Cell().add(Paragraph(totalMap?.get("Weight")?:"").setFontSize(12f).setBold()).setBorder(Border.NO_BORDER))
            table.addCell(Cell().add(Paragraph(totalMap?.get("Pieces")?:"").setFontSize(12f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
                TextAlignment.LEFT))
            table.addCell(Cell().add(Paragraph(totalMap?.get("Price")?:"").setFontSize(12f).setBold()).setBorder(Border.NO_BORDER))
            extrasBlock.add(table)

        }

        // This outer 58/42 table holds the two boxes. The extras cell is added before the wastage
        // cell, so extras sits in the wider left column. The table is always added to the
        // document, even when one box is empty, and its 20pt bottom margin separates it from the
        // body section that follows.
        val finalTable = Table(UnitValue.createPercentArray(floatArrayOf(58f, 42f))).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }
        val extrasCell = Cell().add(extrasBlock).setBorder(Border.NO_BORDER)
        val wastageCell = Cell().add(wastageBlock).setBorder(Border.NO_BORDER)
        finalTable.addCell(extrasCell)
        finalTable.addCell(wastageCell)
        finalTable.setMarginBottom(20f)
        document.add(finalTable)
    }

    /**
     * Builds the top band used by most templates. The left box holds a three-column grid: its
     * first row is the labels Quantity, Gross Wt. and Net Wt., and its second row holds the
     * matching bold totals. The right box lists the customer's name, role and phone. All values
     * are inserted exactly as passed in, so any rounding or units must already be in the strings.
     */
    private fun buildQuantityTable(
        document: Document,
        customerNameDetails: String,
        customerPhone: String,
        customerRole: String,
        totalQuantity: String,
        totalGrossWeight: String,
        totalNetWeight: String
    ) {
              val quantityBlock = Div().apply {
                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                // setPaddings takes top, right, bottom and left in that order. This box therefore
                // gets 16pt above and below its grid and 5pt at the sides, unlike the even 5pt
                // padding of the customer box.
                setPaddings(16f, 5f, 16f, 5f)
                setBorderRadius(BorderRadius(5f))

            }
            // Create table for quantity weight data
            val quantityWeightTable = Table(floatArrayOf(1f, 1f, 1f)).apply {
                setBorder(Border.NO_BORDER)
                setWidth(UnitValue.createPercentValue(100f))
            }
            quantityWeightTable.addCell(Cell().add(Paragraph("Quantity").setFontSize(12f)).setBorder(Border.NO_BORDER).setTextAlignment(
                TextAlignment.CENTER))

            quantityWeightTable.addCell(Cell().add(Paragraph("Gross Wt.").setFontSize(12f)).setBorder(Border.NO_BORDER).setTextAlignment(
                TextAlignment.CENTER))

            quantityWeightTable.addCell(Cell().add(Paragraph("Net Wt.").setFontSize(12f)).setBorder(Border.NO_BORDER).setTextAlignment(
                TextAlignment.CENTER))

            quantityWeightTable.addCell(Cell().add(Paragraph(totalQuantity).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
                TextAlignment.CENTER))

            quantityWeightTable.addCell(Cell().add(Paragraph(totalGrossWeight).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
                TextAlignment.CENTER))

            quantityWeightTable.addCell(Cell().add(Paragraph(totalNetWeight).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
                TextAlignment.CENTER))
            quantityBlock.add(quantityWeightTable)

        // Create right column block for customer details
        val customerDetailsBlock = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
            setPadding(5f)
            setBorderRadius(BorderRadius(5f))
            setMarginTop(10f)

        }

        // Create table for customer details
        val customerDetailsTable = Table(floatArrayOf(1f, 3f)).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }

        // Add customer details fields
        customerDetailsTable.addCell(Cell().add(Paragraph("Name:").setFontSize(12f)).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph(customerNameDetails).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph("Role:").setFontSize(12f)).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph(customerRole).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph("Phone:").setFontSize(12f)).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph(customerPhone).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER))

        customerDetailsBlock.add(customerDetailsTable)

        // Create a main table to hold both blocks side by side
        val mainQuantityDetailsTable = Table(UnitValue.createPercentArray(floatArrayOf(58f, 42f))).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }

        // Add both blocks to the main table
        mainQuantityDetailsTable.addCell(Cell().add(quantityBlock).setBorder(Border.NO_BORDER))
        mainQuantityDetailsTable.addCell(Cell().add(customerDetailsBlock).setBorder(Border.NO_BORDER))
        mainQuantityDetailsTable.setMarginBottom(10f)
        document.add(mainQuantityDetailsTable)
    }

    /**
     * Variant of buildQuantityTable for Template 5. The left grid has four columns and inserts
     * Total Less Wt. between Gross Wt. and Net Wt. None of its paragraphs set a font size, so all
     * text, including the customer details, uses the Document's default size. Labels fill the
     * first row and the bold values fill the second, in the same column order.
     */
    private fun buildQuantityLessTable(
        document: Document,
        customerNameDetails: String,
        customerPhone: String,
        customerRole: String,
        totalQuantity: String,
        totalGrossWeight: String,
        totalNetWeight: String,
        totalLessWeight: String
    ) {
        val quantityBlock = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
            setPaddings(16f, 5f, 16f, 5f)
            setBorderRadius(BorderRadius(5f))

        }
        // Create table for quantity weight data
        val quantityWeightTable = Table(floatArrayOf(1f, 1f, 1f, 1f)).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }
        quantityWeightTable.addCell(Cell().add(Paragraph("Quantity")).setBorder(Border.NO_BORDER).setTextAlignment(
            TextAlignment.CENTER))

        quantityWeightTable.addCell(Cell().add(Paragraph("Gross Wt.")).setBorder(Border.NO_BORDER).setTextAlignment(
            TextAlignment.CENTER))

        quantityWeightTable.addCell(Cell().add(Paragraph("Total Less Wt.")).setBorder(Border.NO_BORDER).setTextAlignment(
            TextAlignment.CENTER))

        quantityWeightTable.addCell(
            Cell()
                .add(Paragraph("Net Wt.")).setBorder(Border.NO_BORDER).setTextAlignment(
                    TextAlignment.CENTER)
        )

        quantityWeightTable.addCell(Cell().add(Paragraph(totalQuantity).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
            TextAlignment.CENTER))

        quantityWeightTable.addCell(Cell().add(Paragraph(totalGrossWeight).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
            TextAlignment.CENTER))

        quantityWeightTable.addCell(Cell().add(Paragraph(totalLessWeight).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
            TextAlignment.CENTER))

        quantityWeightTable.addCell(Cell().add(Paragraph(totalNetWeight).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(
            TextAlignment.CENTER))
        quantityBlock.add(quantityWeightTable)

        // Create right column block for customer details
        val customerDetailsBlock = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
            setPadding(5f)
            setBorderRadius(BorderRadius(5f))
            setMarginTop(10f)

        }

        // Create table for customer details
        val customerDetailsTable = Table(floatArrayOf(1f, 3f)).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }

        // Add customer details fields
        customerDetailsTable.addCell(Cell().add(Paragraph("Name:")).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph(customerNameDetails).setBold()).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph("Role:")).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph(customerRole).setBold()).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph("Phone:")).setBorder(Border.NO_BORDER))
        customerDetailsTable.addCell(Cell().add(Paragraph(customerPhone).setBold()).setBorder(Border.NO_BORDER))

        customerDetailsBlock.add(customerDetailsTable)

        // Create a main table to hold both blocks side by side
        val mainQuantityDetailsTable = Table(UnitValue.createPercentArray(floatArrayOf(58f, 42f))).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }

        // Add both blocks to the main table
        mainQuantityDetailsTable.addCell(Cell().add(quantityBlock).setBorder(Border.NO_BORDER))
        mainQuantityDetailsTable.addCell(Cell().add(customerDetailsBlock).setBorder(Border.NO_BORDER))
        mainQuantityDetailsTable.setMarginBottom(10f)
        document.add(mainQuantityDetailsTable)
    }

    /**
     * Top band for names that have no case in generatePdf's first when, for example Template 6 and
     * Template 8. The left box is a 4x4 grid: a header row Purity, 18 KT, 22 KT, Total, then Gross
     * Wt., Net Wt. and Quantity rows, each giving the 18 KT value, the 22 KT value and the overall
     * total. Row labels and the Total column are bold, and all text is 10pt. Unlike the other two
     * variants, the customer values here are not bold and the quantity box has no padding.
     */
    private fun buildPurityTable(
        document: Document,
        customerNameDetails: String,
        customerPhone: String,
        customerRole: String,
        totalQuantity: String,
        totalGrossWeight: String,
        totalNetWeight: String,
        grossWeight18KT: String,
        netWeight18KT: String,
        quantity18KT: String,
        grossWeight22KT: String,
        netWeight22KT: String,
        quantity22KT: String
    ) {

            val quantityBlock = Div().apply {
                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                setBorderRadius(BorderRadius(5f))

            }
            // Create table for quantity weight data
            val quantityWeightTable = Table(floatArrayOf(1f, 1f, 1f, 1f)).setHorizontalBorderSpacing(0f).apply {
                setBorder(Border.NO_BORDER)
                setWidth(UnitValue.createPercentValue(100f))
            }
            // Header Row
            quantityWeightTable.addCell(Cell().add(Paragraph("Purity").setFontSize(10f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT))
            quantityWeightTable.addCell(Cell().add(Paragraph("18 KT").setFontSize(10f)).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph("22 KT").setFontSize(10f)).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph("Total").setFontSize(10f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph("Gross Wt.").setFontSize(10f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT))
            quantityWeightTable.addCell(Cell().add(Paragraph(grossWeight18KT).setFontSize(10f)).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph(grossWeight22KT).setFontSize(10f)).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph(totalGrossWeight).setFontSize(10f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph("Net Wt.").setFontSize(10f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT))
            quantityWeightTable.addCell(Cell().add(Paragraph(netWeight18KT).setFontSize(10f)).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph(netWeight22KT).setFontSize(10f)).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph(totalNetWeight).setFontSize(10f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))

            quantityWeightTable.addCell(Cell().add(Paragraph("Quantity").setFontSize(10f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT))
            quantityWeightTable.addCell(Cell().add(Paragraph(quantity18KT).setFontSize(10f)).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph(quantity22KT).setFontSize(10f)).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityWeightTable.addCell(Cell().add(Paragraph(totalQuantity).setFontSize(10f).setBold()).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER))
            quantityBlock.add(quantityWeightTable)

            // Create right column block for customer details
            val customerDetailsBlock = Div().apply {
                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                setPadding(5f)
                setBorderRadius(BorderRadius(5f))
                setMarginTop(10f)

            }

            // Create table for customer details
            val customerDetailsTable = Table(floatArrayOf(1f, 3f)).apply {
                setBorder(Border.NO_BORDER)
                setWidth(UnitValue.createPercentValue(100f))
            }

            // Add customer details fields
            customerDetailsTable.addCell(Cell().add(Paragraph("Name:")).setBorder(Border.NO_BORDER))
            customerDetailsTable.addCell(Cell().add(Paragraph(customerNameDetails)).setBorder(Border.NO_BORDER))
            customerDetailsTable.addCell(Cell().add(Paragraph("Role:")).setBorder(Border.NO_BORDER))
            customerDetailsTable.addCell(Cell().add(Paragraph(customerRole)).setBorder(Border.NO_BORDER))
            customerDetailsTable.addCell(Cell().add(Paragraph("Phone:")).setBorder(Border.NO_BORDER))
            customerDetailsTable.addCell(Cell().add(Paragraph(customerPhone)).setBorder(Border.NO_BORDER))

            customerDetailsBlock.add(customerDetailsTable)

            // Create a main table to hold both blocks side by side
            val mainQuantityDetailsTable = Table(UnitValue.createPercentArray(floatArrayOf(58f, 42f))).apply {
                setBorder(Border.NO_BORDER)
                setWidth(UnitValue.createPercentValue(100f))
            }

            // Add both blocks to the main table
            mainQuantityDetailsTable.addCell(Cell().add(quantityBlock).setBorder(Border.NO_BORDER))
            mainQuantityDetailsTable.addCell(Cell().add(customerDetailsBlock).setBorder(Border.NO_BORDER))
            mainQuantityDetailsTable.setMarginBottom(10f)
            document.add(mainQuantityDetailsTable)
    }


    /**
     * tableData10[0] holds the detail rows and tableData10[1] the extras for the product at the
     * same index. extrasList needs at least as many entries as tableList, or indexing throws. Each
     * extras list is read as: 0 image source, 1 bold title, 2 text shown in parentheses, 3
     * remarks, 4 size. Products are laid out two per row.
     */
    private fun buildProductImageTable(
        document: Document,
        tableData10: List<List<List<String>>>,
        columnNamesData: List<String>,
        defaultImageBytes: ByteArray
    ) {
        // Each product becomes a bordered card, stacked as image, title line, detail table,
        // remarks line and size line. Cards fill the two-column grid left to right, so products 1
        // and 2 share the first row, products 3 and 4 the second, and so on.
        val productImageBlock = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))

            setPadding(5f)
            setBorderRadius(BorderRadius(5f))
        }

        val productImageTable = Table(
            UnitValue.createPercentArray(FloatArray(2) { 1f })
        ).apply {
            setWidth(UnitValue.createPercentValue(100f))
            setBorder(Border.NO_BORDER)
        }

        // tableData10 must hold at least two lists, or one of these lookups throws
        // IndexOutOfBoundsException before anything is drawn.
        val tableList=tableData10[0]
        val extrasList=tableData10[1]

        for (i in tableList.indices) {
            val row = tableList[i]
            val productExtras = extrasList[i]
            val productBlock = Div().apply {
                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))

                setBorderRadius(BorderRadius(5f))
            }
            // Create a nested table for each row
            val nestedTable = Table(
                UnitValue.createPercentArray(FloatArray(1) { 1f })
            ).apply {
                setWidth(UnitValue.createPercentValue(100f))
                setBorder(Border.NO_BORDER)
            }

            // ImageDataFactory.create(String) reads the text as a file path or URL. If that throws
            // any Exception, the default image bytes are used instead, so the card still gets a
            // picture. If the default bytes cannot be read as an image either, that second create
            // throws out of this method, and generatePdf's catch removes the file.
            val productImage: ImageData = try {
                ImageDataFactory.create(productExtras[0])
            } catch (e: Exception) {
                ImageDataFactory.create(defaultImageBytes)
            }


            // Create the image element
            val imageElement = Image(productImage).apply {
                // scaleAbsolute forces exactly 250x130pt whatever the source aspect ratio. The
                // surrounding Div is fixed to the same 130pt height, so the image area is the same
                // size on every card.
                scaleAbsolute(250f, 130f)
                setHorizontalAlignment(HorizontalAlignment.CENTER)
            }

            // Create an inner block to contain the image and add it to a cell
            val imageBlock = Div().apply {
                setHeight(130f)
                add(imageElement)
            }

            val imageCell = Cell().add(imageBlock)
                .setBorder(Border.NO_BORDER)
                .setHorizontalAlignment(HorizontalAlignment.CENTER)
                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                .setTextAlignment(TextAlignment.CENTER)

            nestedTable.addCell(imageCell)

            val titleTable = Table(
                2
            ).apply {
                setBorder(Border.NO_BORDER)
            }




            // The title and caption share one borderless row. The title is productExtras[1] in
            // bold, and the caption is productExtras[2] wrapped in spaced parentheses; for
            // example, Gold becomes " ( Gold ) ".
            val titleCell = Cell()
                .add(Paragraph(productExtras[1]).setBold())
                .setBorder(Border.NO_BORDER)
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                .setTextAlignment(TextAlignment.LEFT)

            val captionCell = Cell(1, columnNamesData.size-1)
                .add(Paragraph( " ( "+(productExtras[2])+ " ) "))
                .setBorder(Border.NO_BORDER)
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                .setTextAlignment(TextAlignment.LEFT)



            titleTable.addCell(titleCell)
            titleTable.addCell(captionCell)

            // Add the title table to the main table
            nestedTable.addCell(
                Cell().add(titleTable)
                    .setBorder(Border.NO_BORDER)
                    .setHorizontalAlignment(HorizontalAlignment.CENTER)
                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    .setTextAlignment(TextAlignment.CENTER)
            )


            val detailBlock = Div().apply {

                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                setPadding(5f)
                setBorderRadius(BorderRadius(5f))
            }

            // One equal column per entry of columnNamesData. Header cells keep only a bottom rule
            // and value cells only a top rule, which leaves a single line between them. Values are
            // broken every 10 characters by wrapText so they stay inside their narrow columns. If
            // a row has more values than there are headers, the extra values continue on a new
            // line of the table.
            val detailTable = Table(
                FloatArray(
                    columnNamesData.size
                ) { 1f }
            ).apply {
                setWidth(UnitValue.createPercentValue(100f))
                setBorder(Border.NO_BORDER)
            }

            // Add headers
            columnNamesData.forEach { header ->
                detailTable.addCell(
                    Cell().add(Paragraph(header).setFontSize(10f).setBold())
                        .setBorderLeft(Border.NO_BORDER)
                        .setBorderRight(Border.NO_BORDER)
                        .setBorderTop(Border.NO_BORDER)
                        .setTextAlignment(TextAlignment.LEFT)
                        .setVerticalAlignment(VerticalAlignment.MIDDLE)
                )
            }

            // Add row data
            row.forEach { cellData ->
                detailTable.addCell(
                    Cell().add(Paragraph(wrapText(cellData, 10)).setFontSize(10f))
                        .setBorderLeft(Border.NO_BORDER)
                        .setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                        .setTextAlignment(TextAlignment.LEFT)
                        .setVerticalAlignment(VerticalAlignment.MIDDLE)
                )
            }


            detailBlock.add(detailTable)



            nestedTable.addCell(
                Cell().add(detailBlock)
                    .setBorder(Border.NO_BORDER)
                    .setHorizontalAlignment(HorizontalAlignment.CENTER)
                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    .setTextAlignment(TextAlignment.CENTER)
            )

            val remarkTable =
                Table(2).apply {

                    setBorder(Border.NO_BORDER)
                }

            println("from kt before remarks table")

            // The Remarks and Size lines each use their own two-column table: a bold label cell,
            // then the value from productExtras[3] or productExtras[4]. Each productExtras list
            // therefore needs at least five entries, or these lookups throw
            // IndexOutOfBoundsException.
            val remarkCell= Cell()
                .add(Paragraph("Remarks: ").setBold())
                .setBorder(Border.NO_BORDER)
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                .setTextAlignment(TextAlignment.LEFT)

            val remarkValueCell= Cell()
                .add(Paragraph(productExtras[3]))
                .setBorder(Border.NO_BORDER)
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                .setTextAlignment(TextAlignment.LEFT)

            remarkTable.addCell(remarkCell)
            remarkTable.addCell(remarkValueCell)

            nestedTable.addCell(
                Cell().add(remarkTable)
                    .setBorder(Border.NO_BORDER)
                    .setHorizontalAlignment(HorizontalAlignment.LEFT)
                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    .setTextAlignment(TextAlignment.LEFT)
            )


            val sizeTable =
                Table(2).apply {
                    setBorder(Border.NO_BORDER)
                }


            val keyCell= Cell()
                .add(Paragraph("Size: ").setBold())
                .setBorder(Border.NO_BORDER)
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                .setTextAlignment(TextAlignment.LEFT)

            val valueCell= Cell()
                .add(Paragraph(productExtras[4]))
                .setBorder(Border.NO_BORDER)
                .setHorizontalAlignment(HorizontalAlignment.LEFT)
                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                .setTextAlignment(TextAlignment.LEFT)

            sizeTable.addCell(keyCell)
            sizeTable.addCell(valueCell)



            nestedTable.addCell(
                Cell().add(sizeTable)
                    .setBorder(Border.NO_BORDER)
                    .setHorizontalAlignment(HorizontalAlignment.LEFT)
                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    .setTextAlignment(TextAlignment.LEFT)
            )

            productBlock.add(nestedTable)

            productImageTable.addCell(
                Cell().add(productBlock)
                    .setBorder(Border.NO_BORDER)
                    .setHorizontalAlignment(HorizontalAlignment.LEFT)
                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    .setTextAlignment(TextAlignment.LEFT)
            )
        }

        productImageBlock.add(productImageTable)
        document.add(productImageBlock)
    }

    /**
     * Lays out one entry per row of tableData12, stacked in a single column. Each entry is the
     * image from its first value, then a 10pt spacer, then a bordered box holding the remaining
     * values in a two-column grid at 40% width. Example: [img, Name, Ring, Wt, 5g] gives the
     * image, followed by Name|Ring and Wt|5g, with Name and Wt in bold.
     */
    private fun buildImageRowsTable(
        document: Document,
        tableData: List<List<String>>,
        defaultImageBytes: ByteArray
    ) {
        val productImageBlock = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))

            setPadding(5f)
            setBorderRadius(BorderRadius(5f))
        }

        val productImageTable = Table(
            UnitValue.createPercentArray(floatArrayOf(1f))
        ).apply {
            setWidth(UnitValue.createPercentValue(100f))
            setBorder(Border.NO_BORDER)
        }

        for ((i, row) in tableData.withIndex()) {
            val rowTable = Table(
                UnitValue.createPercentArray(FloatArray(2) { 1f })
            ).apply {
                setWidth(UnitValue.createPercentValue(40f))
                setBorder(Border.NO_BORDER)
            }
            println("from kt i: $i")
           // The first entry's image is 537pt tall and every later one is 627pt, all 472pt wide.
           // scaleAbsolute stretches the source to exactly this size, and the image cell is given
           // the same height and width.
           val imageHeight=if(i==0){537f}
            else{627f}
            val imageWidth = 472f
            println("from kt imageHeight: $imageHeight")
            println("from kt imageWidth: $imageWidth")

            for ((j, cell) in row.withIndex()) {
                // Index 0 is read as the image path or URL, with the same fallback to
                // defaultImageBytes as the other builders. An empty row skips this branch entirely
                // and produces only an empty bordered box.
                if (j == 0) {
                    val productImage: ImageData = try {
                        ImageDataFactory.create(cell)
                    } catch (e: Exception) {
                        ImageDataFactory.create(defaultImageBytes)
                    }

                    val imageElement = Image(productImage).apply {
                        scaleAbsolute(imageWidth, imageHeight)
                        setHorizontalAlignment(HorizontalAlignment.CENTER)
                    }

                    val imageCell = Cell()
                        .add(imageElement)
                        .setBorder(Border.NO_BORDER)
                        .setHorizontalAlignment(HorizontalAlignment.CENTER)
                        .setVerticalAlignment(VerticalAlignment.MIDDLE)
                        .setTextAlignment(TextAlignment.CENTER)

                    // Image and spacer cells go into the outer single-column table
                    imageCell.setHeight(imageHeight)
                    imageCell.setWidth(imageWidth)
                    productImageTable.addCell(imageCell)

                    val imageBreakCell = Cell()
                        .setBorder(Border.NO_BORDER)
                    val imageBreakText = Paragraph(" ").setFontSize(8f)
                    imageBreakCell.add(imageBreakText).setHeight(10f)
                    productImageTable.addCell(imageBreakCell)
                } else {
                    // Text is wrapped at 30 characters. j%2==1 makes positions 1, 3 and 5 bold and
                    // leaves 2, 4 and 6 regular. In the two-column rowTable the bold cell
                    // therefore lands on the left of each pair, provided the values after the
                    // image come in pairs.
                    val textCell = Cell()
                        .add(
                            if (j%2==1) Paragraph(wrapText(cell, 30)).setFontSize(10f).setBold()
                            else Paragraph(wrapText(cell, 30)).setFontSize(10f)
                        )
                        .setBorder(Border.NO_BORDER)
                        .setTextAlignment(TextAlignment.LEFT)
                        .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    rowTable.addCell(textCell)
                }
            }
            val imageRowBlock = Div().apply {
                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                setPadding(5f)
                setBorderRadius(BorderRadius(5f))
            }
            imageRowBlock.add(rowTable)
            val rowBlockCell = Cell()
                .setBorder(Border.NO_BORDER)
            rowBlockCell.add(imageRowBlock)
            productImageTable.addCell(rowBlockCell)
        }

        productImageBlock.add(productImageTable)
        document.add(productImageBlock)
    }

    /**
     * Draws one bordered table per key of tableData, in the map's iteration order. Each sits in
     * its own cell of a single-column outer table, followed by a spacer. Every division needs an
     * entry in footerWithDivisionKey, and for Template 5 also an entry under the division name
     * plus ".wastage", or the !! lookups throw NullPointerException. Template 1 uses narrower wrap
     * widths and smaller fonts, while Templates 2, 5 and 8 share the larger settings.
     * defaultImageBytes is not read here.
     */
    private fun buildDivisionTable(
        document: Document,
        tableData: Map<String, List<List<String>>>,
        columnNamesData: List<String>,
        footerWithDivisionKey: Map<String, List<String>>,
        defaultImageBytes: ByteArray,
        templateName: String
    ) {

            val groupedTable = Table(1, true).apply {
                setWidth(UnitValue.createPercentValue(100f))
                setBorder(Border.NO_BORDER)
            }

            for ((division, rows) in tableData) {
            // Template 5 adds a bold heading for each division, skipped for the "No Division" key.
            // It then adds a wastage line in the border colour, built from the first item of
            // footerWithDivisionKey[division + ".wastage"]. Example: division Gold with
            // Gold.wastage mapped to ["12"] prints Wastage-12%. An empty list under that key
            // throws IndexOutOfBoundsException.
            if(templateName=="Template 5") {
                if (division != "No Division") {
                    groupedTable.addCell(
                        Cell().add(Paragraph(division).setFontSize(13f).setBold())
                            .setBorder(Border.NO_BORDER)
                            .setTextAlignment(TextAlignment.LEFT)
                    )
                }
                println("from kt")
                println(footerWithDivisionKey)
                // "$division.wastage" prints the division followed by the literal text .wastage,
                // because a Kotlin string template without braces ends at the identifier.
                println("key: $division.wastage")
                groupedTable.addCell(
                    Cell().add(Paragraph("Wastage-${footerWithDivisionKey[division+".wastage"]!![0]}%").setFontSize(12f).setFontColor(DeviceRgb(97, 186, 118)))
                        .setBorder(Border.NO_BORDER)
                        .setTextAlignment(TextAlignment.LEFT)
                )

            }
                val nestedTable = Table(
                    UnitValue.createPercentArray(FloatArray(columnNamesData.size) { 1f })
                ).apply {
                    setWidth(UnitValue.createPercentValue(100f))
                    setBorder(Border.NO_BORDER)
                }

                // First row: Add headers
                columnNamesData.forEach { header ->
                    nestedTable.addCell(
                        Cell().add(if(templateName=="Template 1") Paragraph(wrapText(header,8)).setFontSize(10f).setBold()
                        else Paragraph(wrapText(header,11)).setFontSize(12f).setBold())
                            .setBorder(Border.NO_BORDER)
                            .setTextAlignment(TextAlignment.LEFT)
                    )
                }

                // Add each row in 'rows' as individual cells in the nested table
                for (row in rows) {
                    // All rows of the division go into one table, one cell per value. iText fills
                    // columns left to right, so the grid stays aligned only while each row has as
                    // many values as there are column names.
                    row.forEach { cellData ->
                        nestedTable.addCell(
                            Cell().add(if(templateName=="Template 1")Paragraph(wrapText(cellData, 9)).setFontSize(8f)
                            else Paragraph(wrapText(cellData, 12)).setFontSize(10f))
                                .setBorderLeft(Border.NO_BORDER)
                                .setBorderRight(Border.NO_BORDER)

                                .setTextAlignment(TextAlignment.LEFT)
                                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                        )
                    }
                }

                // Add footer row in 'footerWithDivisionKey'
                for (footer in footerWithDivisionKey[division]!!) {
                    // The footer list for this division supplies a bold closing row. For Template
                    // 1 it is wrapped and sized like the header; for the other templates it is
                    // 10pt against the header's 12pt. A missing key throws NullPointerException at
                    // the !! just above.
                    val wrappedFooter = wrapText(footer,if(templateName=="Template 1")8 else 11)
                    nestedTable.addCell(
                        Cell().add(if(templateName=="Template 1") Paragraph(wrappedFooter).setFontSize(8f).setBold()
                        else Paragraph(wrappedFooter).setFontSize(10f).setBold())
                            .setBorder(Border.NO_BORDER)
                            .setTextAlignment(TextAlignment.LEFT)
                    )
                }
            // Outside Template 5, named divisions get a trailing label row. For n columns the loop
            // adds n-2 blank cells and then one cell spanning two columns, which together fill
            // exactly one row. Example: with 5 columns, k runs from 0 to 3; k=0 to 2 are blanks,
            // and k=3 is the division cell spanning columns 4 and 5. With a single column the
            // range is empty and no label is added.
            if(division!="No Division" && templateName!="Template 5") {
                for (k in 0..< (columnNamesData.size)-1) {
                    if (k == (columnNamesData.size)-2) {
                        nestedTable.addCell(
                            Cell(1,2).add(Paragraph(division).setFontSize(8f))
                                .setBorder(Border.NO_BORDER)
                                .setTextAlignment(TextAlignment.LEFT)
                        )
                    } else {
                        nestedTable.addCell(
                            Cell().add(Paragraph(" ").setFontSize(12f).setBold())
                                .setBorder(Border.NO_BORDER)
                                .setTextAlignment(TextAlignment.LEFT)
                        )
                    }
                }
            }

            // Wrap this nested table in a block with borders and padding
            val tableBlock = Div().apply {
                setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                setPadding(5f)
                setBorderRadius(BorderRadius(5f))
            }
            tableBlock.add(nestedTable)

            // Add the block containing the entire table as a single cell in groupedTable
            groupedTable.addCell(
                Cell().add(tableBlock)
                    .setBorder(Border.NO_BORDER)
            )

            // Spacer after each division: a blank 8pt paragraph in a cell of fixed 10pt height,
            // declared with a row span of 2 in the one-column outer table.
            groupedTable.addCell(
                Cell(2,1).add(Paragraph(" ").setFontSize(8f)).setHeight(10f)
                    .setBorder(Border.NO_BORDER)
            )
        }

            // Add the grouped table to the document
            document.add(groupedTable)

    }

    /**
     * Default body for names without their own case in generatePdf's second when, such as
     * Templates 3, 6 and 7. Like buildDivisionTable it draws one bordered table per division,
     * followed by a spacer. Here, though, the first value of each row is an image scaled to
     * 40x40pt, and the first header and first footer cells are centred over that image column.
     * Named divisions get a bold 12pt label, and a missing footer key throws NullPointerException
     * through !!.
     */
    private fun buildGroupedTable(
        document: Document,
        tableData: Map<String, List<List<String>>>,
        columnNamesData: List<String>,
        footerWithDivisionKey: Map<String, List<String>>,
        defaultImageBytes: ByteArray
    ) {

            val groupedTable = Table(1, true).apply {
                setWidth(UnitValue.createPercentValue(100f))

            }

            for ((division, rows) in tableData) {
                // Create a table for each division with equal column widths
                val nestedTable = Table(UnitValue.createPercentArray(FloatArray(columnNamesData.size) { 1f })).apply {
                    setWidth(UnitValue.createPercentValue(100f))
                    setBorder(Border.NO_BORDER)
                }

                // The outer j only tracks header and footer positions, so that cell 0 can be
                // centred. Each row declares its own j starting at 0, and that inner counter is
                // what marks the first value of every row as the image.
                var j = 0
                for (header in columnNamesData) {
                    nestedTable.addCell(
                        Cell().add(Paragraph(wrapText(header,9)).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER)
                            .setTextAlignment(if (j == 0) TextAlignment.CENTER else TextAlignment.LEFT)
                    )
                    j++
                }

                for (row in rows) {
                    var j = 0
                    for (cellData in row) {

                        if (j == 0) {
                            val productImage: ImageData = try {
                                ImageDataFactory.create(cellData)
                            } catch (e: Exception) {
                                ImageDataFactory.create(defaultImageBytes)
                            }

                            val imageElement = Image(productImage).apply {
                                scaleAbsolute(40f, 40f)
                                setHorizontalAlignment(HorizontalAlignment.CENTER)
                            }
                            nestedTable.addCell(
                                Cell().add(imageElement)
                                    .setBorderLeft(Border.NO_BORDER)
                                    .setBorderRight(Border.NO_BORDER)
                                    .setHorizontalAlignment(HorizontalAlignment.CENTER)
                                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                                    .setTextAlignment(TextAlignment.CENTER)
                            )
                        } else {
                            nestedTable.addCell(
                                Cell().add(Paragraph(wrapText(cellData, 10)).setFontSize(10f))
                                    .setBorderLeft(Border.NO_BORDER)
                                    .setBorderRight(Border.NO_BORDER)
                                    .setTextAlignment(TextAlignment.LEFT)
                                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                            )
                        }
                        j++
                    }
                }



                // Reset so that the first footer cell is centred like the first header cell.
                j = 0
                for (footer in footerWithDivisionKey[division]!!) {
                    nestedTable.addCell(
                        Cell().add(Paragraph(wrapText(footer,9)).setFontSize(12f).setBold())
                            .setBorder(Border.NO_BORDER)
                            .setTextAlignment(if (j == 0) TextAlignment.CENTER else TextAlignment.LEFT)
                    )
                    j++
                }
               if(division != "No Division") {
                    for (k in 0..<(columnNamesData.size) - 1) {
                        if (k == (columnNamesData.size) - 2) {
                            nestedTable.addCell(
                                Cell(1, 2).add(Paragraph(division).setFontSize(12f).setBold())
                                    .setBorder(Border.NO_BORDER)
                                    .setTextAlignment(TextAlignment.LEFT)
                            )
                        } else {
                            nestedTable.addCell(
                                Cell().add(Paragraph(" ").setFontSize(12f).setBold())
                                    .setBorder(Border.NO_BORDER)
                                    .setTextAlignment(TextAlignment.LEFT)
                            )
                        }
                    }
               }


                val block = Div().apply {
                    setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                    setPadding(5f)
                    setBorderRadius(BorderRadius(5f))
                }

                block.add(nestedTable)

                // Add the block and a spacer cell
                groupedTable.addCell(
                    Cell().add(block)
                        .setBorder(Border.NO_BORDER)
                )

                // Spacer cell with a declared row span of 4 and a fixed 10pt height, separating
                // consecutive division blocks.
                groupedTable.addCell(
                    Cell(4,1).add(Paragraph(" ").setFontSize(8f)).setHeight(10f)
                        .setBorder(Border.NO_BORDER)
                )
            }
            document.add(groupedTable)
    }

    /**
     * Flattens every row of every division into a two-column grid of cards and ignores the
     * division keys. Each card has a 250x130pt image from row[0] and a bordered details table.
     * That table takes its headers from columnNamesData and its values from the rest of the row,
     * each value wrapped every 10 characters. Templates 4 and 11 both use this layout.
     */
    private fun buildProductListTable(
        document: Document,
        tableData: Map<String, List<List<String>>>,
        columnNamesData: List<String>,
        defaultImageBytes: ByteArray
    ) {
        val productListBlock = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))

            setPadding(5f)
            setBorderRadius(BorderRadius(5f))
        }

        val productListTable = Table(
            UnitValue.createPercentArray(FloatArray(2) { 1f })
        ).apply {
            setWidth(UnitValue.createPercentValue(100f))
            setBorder(Border.NO_BORDER)
        }

        for ((_, rows) in tableData) {
            for (row in rows) {
                val productBlock = Div().apply {
                    setBorder(Border.NO_BORDER)
                }
                // Create a nested table for each row
                val nestedTable = Table(
                    UnitValue.createPercentArray(floatArrayOf(1f))
                ).apply {
                    setWidth(UnitValue.createPercentValue(100f))
                    setBorder(Border.NO_BORDER)
                }

                val productImage: ImageData = try {
                    ImageDataFactory.create(row[0])
                } catch (e: Exception) {
                    ImageDataFactory.create(defaultImageBytes)
                }


                // Create the image element
                val imageElement = Image(productImage).apply {
                    scaleAbsolute(250f, 130f)
                    setHorizontalAlignment(HorizontalAlignment.CENTER)
                }

                // Create an inner block to contain the image
                val imageBlock = Div().apply {
                    setHeight(130f)
                    add(imageElement)
                }

                // Add the block inside a cell
                val imageCell = Cell()
                    .add(imageBlock)
                    .setBorder(Border.NO_BORDER)
                    .setHorizontalAlignment(HorizontalAlignment.CENTER)
                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    .setTextAlignment(TextAlignment.CENTER)

                // Add the cell to your table
                nestedTable.addCell(imageCell)



                // Create a block to hold the rows and column names
                val productDetailsBlock = Div().apply {
                    setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                    setPadding(5f)
                    setBorderRadius(BorderRadius(5f))
                }

                // Create the table for product details with column headers
                val productDetailsTable = Table(
                    floatArrayOf(1f, 1f, 1f, 1.5f, 1.5f) // Adjusted column widths
                ).apply {
                    // The column widths above are fixed at five, in the ratio 1:1:1:1.5:1.5,
                    // whatever the size of columnNamesData. Headers and then row[1] onward fill
                    // these five columns in reading order, so five names and six row values (image
                    // plus five) fill exactly two lines.
                    setWidth(UnitValue.createPercentValue(100f))
                    setBorder(Border.NO_BORDER)
                }

                // First row: Add headers
                columnNamesData.forEach { header ->
                    productDetailsTable.addCell(
                        Cell().add(Paragraph(header).setFontSize(10f).setBold())
                            .setBorderLeft(Border.NO_BORDER)
                            .setBorderRight(Border.NO_BORDER)
                            .setBorderTop(Border.NO_BORDER)
                            .setTextAlignment(TextAlignment.LEFT)
                            .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    )
                }


                // Add each value except the image as individual cells in the details table
                for ((j,cellData) in row.withIndex()) {
                    // Index 0 is skipped because it was already used as the image source above.
                    if(j!=0) {
                        productDetailsTable.addCell(
                            Cell().add(Paragraph(wrapText(cellData,10)).setFontSize(10f))
                                .setBorderLeft(Border.NO_BORDER)
                                .setBorderRight(Border.NO_BORDER)
                                .setBorderBottom(Border.NO_BORDER)
                                .setTextAlignment(TextAlignment.LEFT)
                                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                        )
                    }
                }

                productDetailsBlock.add(productDetailsTable)


                val productDetailsCell = Cell()
                    .add(productDetailsBlock)
                    .setBorder(Border.NO_BORDER)
                    .setHorizontalAlignment(HorizontalAlignment.CENTER)
                    .setVerticalAlignment(VerticalAlignment.MIDDLE)
                    .setTextAlignment(TextAlignment.CENTER)
                nestedTable.addCell(productDetailsCell)

                // Add the nested table to the main table
                productBlock.add(nestedTable)
                productListTable.addCell(
                    Cell().add(productBlock)
                        .setBorder(Border.NO_BORDER)
                        .setHorizontalAlignment(HorizontalAlignment.CENTER)
                        .setVerticalAlignment(VerticalAlignment.MIDDLE)
                        .setTextAlignment(TextAlignment.CENTER)
                )
            }
        }

        productListBlock.add(productListTable)
        document.add(productListBlock)


    }

    /**
     * Builds one flat table with a column per name and walks every value of every row, choosing
     * the cell by runtime type. A String becomes one plain 11pt cell. A List becomes a bordered
     * nested table in a cell spanning eight columns. A Map becomes an 80x80pt image cell spanning
     * two columns, taken from its "image" entry. Values of any other type, including null, add
     * nothing, and footerWithDivisionKey is not read.
     */
    private fun buildMixedTable(
        document: Document,
        tableData9: List<List<*>>,
        columnNamesData: List<String>,
        footerWithDivisionKey: Map<String, List<String>>,
        defaultImageBytes: ByteArray
    ) {
        val productGQTable = Table(
            UnitValue.createPercentArray(FloatArray(columnNamesData.size) { 1f })
        ).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }

        // Add headers for GQT table
        columnNamesData.forEach { header ->
            productGQTable.addCell(
                Cell().add(Paragraph(header).setFontSize(10f).setBold())
                    .setBorderRight(Border.NO_BORDER)
                    .setBorderLeft(Border.NO_BORDER)
                    .setBorderTop(Border.NO_BORDER)
            )
        }

        for (row in tableData9) {

            for (value in row) {
                when (value) {
                    is String -> {
                        productGQTable.addCell(
                            Cell().add(Paragraph(value).setFontSize(11f))
                                .setBorder(Border.NO_BORDER)
                        )
                    }

                    is List<*> -> {
                        // The nested table's column count comes from the size of its first inner
                        // list, which is also drawn as the bold header line. Every row is cast to
                        // List, so a non-list element throws ClassCastException.
                        val nestedGQTable = Table(
                            UnitValue.createPercentArray(FloatArray((value[0] as List<*>).size) { 1f })
                        ).apply {
                            setBorder(Border.NO_BORDER)
                            setWidth(UnitValue.createPercentValue(100f))
                        }

                        // Add rows of nested GQT table
                        for ((i, gqRow) in value.withIndex()) {
                            gqRow as List<*>
                            for (gqCell in gqRow) {
                                // Row styling is checked in this order. A row whose first cell
                                // equals "SUB TOTAL" is bold with top and bottom rules. Otherwise
                                // the first row is bold with only a bottom rule, the last row is
                                // bold with only a top rule, and any other row is borderless 11pt.
                                // Because the SUB TOTAL test comes first, a SUB TOTAL row in first
                                // or last place keeps both rules. Cells are written with toString,
                                // so numbers and null print as text.
                                nestedGQTable.addCell(
                                    if(gqRow[0]=="SUB TOTAL"){
                                        Cell().add(Paragraph(gqCell.toString()).setFontSize(10f).setBold())
                                            .setBorderRight(Border.NO_BORDER)
                                            .setBorderLeft(Border.NO_BORDER)

                                    }else if(i==0) {
                                        Cell().add(Paragraph(gqCell.toString()).setFontSize(10f).setBold())
                                            .setBorderRight(Border.NO_BORDER)
                                            .setBorderLeft(Border.NO_BORDER)
                                            .setBorderTop(Border.NO_BORDER)

                                    }
                                    else if(i==value.size-1) {
                                        Cell().add(Paragraph(gqCell.toString()).setFontSize(10f).setBold())
                                            .setBorderRight(Border.NO_BORDER)
                                            .setBorderLeft(Border.NO_BORDER)
                                            .setBorderBottom(Border.NO_BORDER)

                                    }
                                    else {
                                        Cell().add(Paragraph(gqCell.toString()).setFontSize(11f))
                                            .setBorder(Border.NO_BORDER)
                                    }
                                )
                            }
                        }

                        val productGQBlock = Div().apply {
                            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
                            setPadding(5f)
                            setBorderRadius(BorderRadius(5f))
                        }
                        productGQBlock.add(nestedGQTable)

                        // This cell always spans eight columns of productGQTable, whatever the
                        // number of column names.
                        productGQTable.addCell(
                            Cell(1, 8).add(productGQBlock)
                                .setBorder(Border.NO_BORDER)
                        )
                    }

                    is Map<*, *> -> {

                            val productImage: ImageData = try {
                                // A missing "image" key yields the text null from toString, which
                                // is passed to ImageDataFactory like any other string. Whenever
                                // create throws, defaultImageBytes is used instead.
                                ImageDataFactory.create(value["image"].toString())
                            } catch (e: Exception) {
                                ImageDataFactory.create(defaultImageBytes)
                            }

                            // Create an image element
                            val imageElement = Image(productImage).apply {
                                scaleAbsolute(80f, 80f)
                                setHorizontalAlignment(HorizontalAlignment.CENTER)
                            }

                            // Create the image cell
                            val imageCell = Cell(1, 2)
                                .add(imageElement)
                                .setBorder(Border.NO_BORDER)
                                .setHorizontalAlignment(HorizontalAlignment.CENTER)
                                .setVerticalAlignment(VerticalAlignment.MIDDLE)
                                .setTextAlignment(TextAlignment.CENTER)

                            productGQTable.addCell(
                                imageCell
                            )

                    }
                }
            }
        }


        // Wrap GQ table in a block to add border, margins, and padding
        val gqBlockOut = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
            setPadding(5f)
            setBorderRadius(BorderRadius(5f))
        }

        gqBlockOut.add(productGQTable)

        // Single-column wrapper holding the bordered table, with a 10pt blank spacer cell beneath
        // it. For Template 9 the summary that may follow therefore starts a little lower.
        val gqTableBlock = Table(1, true).apply {
            setWidth(UnitValue.createPercentValue(100f))
        }

        // Add the block containing the GQ table as a single cell in gqTableBlock
        gqTableBlock.addCell(
            Cell().add(gqBlockOut)
                .setBorder(Border.NO_BORDER)
        )
        gqTableBlock.addCell(
            Cell().add(Paragraph(" ").setFontSize(8f)).setHeight(10f)
                .setBorder(Border.NO_BORDER)
        )
        // Add gqBlock to the document
        document.add(gqTableBlock)
    }

    /**
     * Draws a bordered grid with one column per sub-category column name. Entries are added in
     * sorted key order, each list filling one line, except the "total" entry, which is held back
     * and appended in bold at the end. Example: the keys B, total and A give the rows A, B and
     * then the total row. Without a "total" key, totalRow!! throws NullPointerException, which
     * propagates out of generatePdf.
     */
    private fun buildSubCategoryTable(
        document: Document,
        subCategoryColumnNames: List<String>,
        subCategoryData: Map<String, List<String>>
    ) {
        val subCategoryTable = Table(UnitValue.createPercentArray(FloatArray(subCategoryColumnNames.size) { 1f })).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }

        // Add headers for the main table
        subCategoryColumnNames.forEach { header ->
            subCategoryTable.addCell(
                Cell().add(Paragraph(header).setFontSize(12f).setBold())
                    .setBorder(Border.NO_BORDER)
            )
        }

        var totalRow: List<String>? = null
        val sortedMap=subCategoryData.toSortedMap()

        for ((key,value) in sortedMap) {
            if (key == "total") {
                totalRow = value // Store total row
            }
            else{
                // Each non-total list is added cell by cell. A list whose length differs from the
                // column count shifts later cells across rows.
                for (cellData in value) {
                    subCategoryTable.addCell(Cell().add(Paragraph(cellData).setFontSize(12f)).setBorder(Border.NO_BORDER))
                }
            }
        }

        // Add the total row
        for (col in totalRow!!) {
            subCategoryTable.addCell(Cell().add(Paragraph(col).setFontSize(12f).setBold()).setBorder(Border.NO_BORDER))
        }

// Wrap subCategoryTable in a block to apply border, margins, and padding
        val subCategoryBlockOut = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
            setPadding(5f)
            setBorderRadius(BorderRadius(5f))
        }

// Add the table inside the outer block
        subCategoryBlockOut.add(subCategoryTable)

// Create a new table to act as a container (wrapper) for the block
        val subCategoryWrapperTable =
            Table(UnitValue.createPercentArray(floatArrayOf(100f))).apply { // Single column container
                    setBorder(Border.NO_BORDER)
                    setWidth(UnitValue.createPercentValue(100f))
            }

// Add the block (containing the subcategory table) to the wrapper table
        subCategoryWrapperTable.addCell(Cell().add(subCategoryBlockOut).apply { setBorder(Border.NO_BORDER)})
        subCategoryWrapperTable.setMarginBottom(10f)
// Add the wrapper table to the document
        document.add(subCategoryWrapperTable)

       }

    /**
     * The first list supplies the column headers and the column count, the last list supplies the
     * bold footer line, and every list between them becomes a plain body line. Example: four lists
     * give a header, two body lines and a footer. A single list serves as both header and footer
     * and is printed twice. generatePdf calls this only when summaryData is non-empty, which keeps
     * summaryData[0] valid.
     */
    private fun buildSummaryTable(document: Document, summaryData: List<List<String>>) {
        val summaryHeaders = summaryData[0]
        val summaryFooter = summaryData[summaryData.size - 1]
        val summaryTable = Table(UnitValue.createPercentArray(FloatArray(summaryHeaders.size) { 1f })).apply {
            setBorder(Border.NO_BORDER)
            setWidth(UnitValue.createPercentValue(100f))
        }

        // Add headers for the main table
        summaryHeaders.forEach { header ->
            summaryTable.addCell(
                Cell().add(Paragraph(header).setFontSize(10f).setBold())
                    .setBorderRight(Border.NO_BORDER)
                    .setBorderLeft(Border.NO_BORDER)
                    .setBorderTop(Border.NO_BORDER)
            )
        }

        // idx counts positions in summaryData so that the loop skips the first and last lists,
        // which are drawn separately as header and footer.
        var idx = 0
        for (rowData in summaryData) {
            if(idx!=0 && idx!=summaryData.size-1) {
                for (cellData in rowData) {

                    summaryTable.addCell(
                        Cell().add(Paragraph(cellData).setFontSize(11f))
                            .setBorder(Border.NO_BORDER)

                    )
                }
            }

            idx++
        }

        for (footerData in summaryFooter) {

            summaryTable.addCell(
                Cell().add(Paragraph(footerData).setFontSize(10f).setBold())
                    .setBorderRight(Border.NO_BORDER)
                    .setBorderLeft(Border.NO_BORDER)
                    .setBorderBottom(Border.NO_BORDER)
            )
        }

        // Wrap Summary table in a block to add border, margins, and padding
        val summaryTableOut = Table(1, true).apply {
            setWidth(UnitValue.createPercentValue(100f))
        }
        val summaryBlockOut = Div().apply {
            setBorder(SolidBorder(DeviceRgb(97, 186, 118), 1f))
            setPadding(5f)
            setBorderRadius(BorderRadius(5f))
        }


        summaryBlockOut.add(summaryTable)




        // A bold Summary caption takes the wrapper's first cell, above the bordered table in the
        // second.
        summaryTableOut.addCell(Cell().add(Paragraph("Summary").setFontSize(10f).setBold())
            .setBorder(Border.NO_BORDER)
            .setTextAlignment(TextAlignment.LEFT))
        // Add the block containing Summary table as a single cell in summaryTableOut
        summaryTableOut.addCell(
            Cell().add(summaryBlockOut)
                .setBorder(Border.NO_BORDER)
        )
        document.add(summaryTableOut)

    }

    /**
     * The single public entry point: it creates the document, runs the builders in a fixed order
     * and returns the absolute path of the finished file. Most parameters are read only by
     * particular templates, and the rest are accepted and ignored. Template names are matched
     * exactly, including case and the space before the number.
     */
    @Throws(FileNotFoundException::class)
    fun generatePdf(
        templateName: String,
        tableData: Map<String, List<List<String>>>,
        divisionData5: List<List<String>>,
        tableData9: List<List<*>>,
        tableData10: List<List<List<String>>>,
        tableData12: List<List<String>>,
        headerDetails: Map<String, String>,
        columnNamesData: List<String>,
        footerWithDivisionKey: Map<String, List<String>>,
        extrasData: Map<String, Map<String, String>>,
        summaryData: List<List<String>>,
        subCategoryData: Map<String, List<String>>,
        subCategoryColumnNames: List<String>,
        fileName: String,
        defaultImageBytes: ByteArray,
        customerNameDetails:String,
        customerPhone:String,
        customerRole:String,
        totalQuantity:String,
        totalGrossWeight:String,
        totalNetWeight:String,
        totalLessWeight:String,
        grossWeight18KT:String,
        netWeight18KT:String,
        quantity18KT:String,
        grossWeight22KT:String,
        netWeight22KT:String,
        quantity22KT:String,
        ): String {
        // FileOutputStream truncates any existing file with the same name, so generating under a
        // reused name replaces the earlier PDF.
        val outputFile = File(context.filesDir, "$fileName.pdf")

        // The stream is opened outside the try. If the file cannot be created,
        // FileNotFoundException propagates as declared in @Throws, and no partial file exists to
        // remove.
        val outputStream = FileOutputStream(outputFile)
        // Should a builder throw, the catch at the end closes the stream and deletes the unfinished file.
        try {
        val writer = PdfWriter(outputStream)
        val pdf = PdfDocument(writer)


        // Pages use iText's default page size, A4, with the Document's default margins.
        val document = Document(pdf, PageSize.DEFAULT)

        // Both END_PAGE handlers are registered before any content is added, so they also run for
        // the first page. InvoiceTableRenderer receives the Document and headerDetails;
        // headerDetails is used nowhere else here.
        pdf.addEventHandler(
            PdfDocumentEvent.END_PAGE,
            PageEndEvent()
        )
        pdf.addEventHandler(PdfDocumentEvent.END_PAGE, InvoiceTableRenderer(document, headerDetails))





        // First step, the top band: Template 5 gets the four-column quantity grid, and Templates 1
        // to 4, 7 and 9 to 12 get the three-column one. Every other name, including Template 6 and
        // Template 8, gets the purity grid.
        when (templateName) {
            "Template 1" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }

            "Template 2" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }

            "Template 3" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }
            "Template 4" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }

            "Template 5" -> {
                buildQuantityLessTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight,
                    totalLessWeight
                )
            }

            "Template 7" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }

            "Template 9" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }

            "Template 10" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }

            "Template 11" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }

            "Template 12" -> {
                buildQuantityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight
                )
            }


            else -> {
                buildPurityTable(
                    document,
                    customerNameDetails,
                    customerPhone,
                    customerRole,
                    totalQuantity,
                    totalGrossWeight,
                    totalNetWeight,
                    grossWeight18KT,
                    netWeight18KT,
                    quantity18KT,
                    grossWeight22KT,
                    netWeight22KT,
                    quantity22KT
                )
            }

        }

        // Optional sections come between the top band and the body. Sub-categories are added for
        // Templates 6, 8 and 10, only when both the data and the column names are non-empty;
        // extras follow for Template 5.
        if (templateName == "Template 6" || templateName == "Template 8" || templateName=="Template 10") {
            if(subCategoryData.isNotEmpty() && subCategoryColumnNames.isNotEmpty()){
                buildSubCategoryTable(document, subCategoryColumnNames, subCategoryData)
            }
        }

        if (templateName == "Template 5") {
           if(extrasData.isNotEmpty() || divisionData5.isNotEmpty()) {
               buildExtrasTable(document,extrasData, divisionData5)
           }
        }

        // Body step: Templates 1, 2, 5 and 8 use the division tables, 4 and 11 the card list, 9
        // the mixed table, 10 the product cards and 12 the image rows. All other names, such as 3,
        // 6 and 7, fall through to the grouped image table.
        when (templateName) {
            "Template 1" ->{
                buildDivisionTable(document, tableData, columnNamesData, footerWithDivisionKey,defaultImageBytes,templateName)
            }
            "Template 2" -> {
                buildDivisionTable(document, tableData, columnNamesData, footerWithDivisionKey,defaultImageBytes,templateName)
            }
            "Template 4" -> {
                buildProductListTable(document, tableData, columnNamesData, defaultImageBytes)
            }
            "Template 5" -> {
                buildDivisionTable(document, tableData, columnNamesData, footerWithDivisionKey,defaultImageBytes,templateName)
            }
            "Template 8" -> {
                buildDivisionTable(document, tableData, columnNamesData, footerWithDivisionKey,defaultImageBytes,templateName)
            }
            "Template 9" -> {
                buildMixedTable(document, tableData9, columnNamesData, footerWithDivisionKey,defaultImageBytes)
            }
            "Template 10" -> {
                buildProductImageTable(document, tableData10, columnNamesData, defaultImageBytes)
            }
            "Template 11" -> {
                buildProductListTable(document, tableData, columnNamesData, defaultImageBytes)
            }
            "Template 12" -> {
                buildImageRowsTable(document, tableData12, defaultImageBytes)
            }
           else-> {
                buildGroupedTable(document, tableData,columnNamesData,footerWithDivisionKey,defaultImageBytes)
            }
        }


        // Only Template 9 adds the summary, placed last after the body, and it is skipped when
        // summaryData is empty.
        if (templateName == "Template 9" && summaryData.isNotEmpty()) {
            buildSummaryTable(document, summaryData)
        }

        // Save and close the document
        document.close()
        // By this point document.close() has flushed all pages and closed the writer and its
        // output stream, so the returned path points to a complete file.
        return outputFile.absolutePath
        } catch (e: Exception) {
            // After the cleanup the same exception is rethrown unchanged, so the caller sees why
            // generation failed and receives no path.
            outputStream.close()
            outputFile.delete()
            throw e
        }
    }

    /**
     * Inserts a line break after every wrapLength characters, breaking at fixed positions even
     * inside words, and never adds a trailing break. Example: ABCDEFGHIJ with 4 gives ABCD, EFGH
     * and IJ on three lines. ABCDEFGH with 4 gives ABCD and EFGH on two lines, because the loop
     * stops once the remainder is no longer than wrapLength. Strings no longer than wrapLength are
     * returned unchanged.
     */
    public fun wrapText(str: String, wrapLength: Int): String {
        var str = str
        var result = ""
        if (str.length <= wrapLength) {
            return str
        }
        while (str.length > wrapLength) {
            result += str.substring(0, wrapLength)
            result += "\n"
            str = str.substring(wrapLength)
        }
        result += str // Append the remaining part of the string
        return result
    }
}
