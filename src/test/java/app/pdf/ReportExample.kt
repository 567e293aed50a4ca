/*
 * Runs generatePdf as a plain program with every argument named, which shows which positional
 * value in PdfReportGeneratorTest is which. The PDF is written as order-report.pdf in the chosen
 * folder.
 */
package app.pdf

import android.content.ContextWrapper
import java.io.File

/**
 * Does the host app's part: a Context whose files folder is the folder given as the argument, then one
 * "Template 2" report. Prints the path of the PDF written.
 */
fun main(args: Array<String>) {
    // With no argument the folder is "out" under the working directory. mkdirs creates it and any
    // missing parents, and leaves an existing folder as it is.
    val folder = File(args.firstOrNull() ?: "out").absoluteFile.apply { mkdirs() }
    // Only getFilesDir is overridden; the base context is null, so ContextWrapper's other calls
    // have nothing to delegate to.
    val context = object : ContextWrapper(null) {
        override fun getFilesDir() = folder
    }
    // Rows and footers share the five column names. The purity figures and less weight are empty
    // strings, and the default image is zero bytes.
    val path = PdfReportGenerator(context).generatePdf(
        templateName = "Template 2",
        tableData = mapOf(
            "Rings" to listOf(listOf("R-101", "Gold ring", "2", "8.40", "7.90")),
            "Chains" to listOf(listOf("C-205", "Rope chain", "1", "12.10", "11.60"))
        ),
        divisionData5 = emptyList(),
        tableData9 = emptyList(),
        tableData10 = emptyList(),
        tableData12 = emptyList(),
        headerDetails = linkedMapOf("Order" to "A-1001", "Date" to "15-12-2026"),
        columnNamesData = listOf("Code", "Item", "Qty", "Gross Wt.", "Net Wt."),
        footerWithDivisionKey = mapOf(
            "Rings" to listOf("Total", "", "2", "8.40", "7.90"),
            "Chains" to listOf("Total", "", "1", "12.10", "11.60")
        ),
        extrasData = emptyMap(),
        summaryData = emptyList(),
        subCategoryData = emptyMap(),
        subCategoryColumnNames = emptyList(),
        fileName = "order-report",
        defaultImageBytes = ByteArray(0),
        customerNameDetails = "Asha Verma",
        customerPhone = "98450 12345",
        customerRole = "Retailer",
        totalQuantity = "3",
        totalGrossWeight = "20.50",
        totalNetWeight = "19.50",
        totalLessWeight = "",
        grossWeight18KT = "",
        netWeight18KT = "",
        quantity18KT = "",
        grossWeight22KT = "",
        netWeight22KT = "",
        quantity22KT = ""
    )
    println(path)
}
