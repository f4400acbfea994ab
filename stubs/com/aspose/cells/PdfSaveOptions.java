/*
 * Stand-in for Aspose.Cells (com.aspose.cells), which no registry here serves. Only the members
 * that welmefen.pdf.PdfConvertUtil calls: the workbook is read with Apache POI and written as PDF
 * with OpenPDF.
 */
package com.aspose.cells;

public class PdfSaveOptions {
    boolean onePagePerSheet;

    public void setOnePagePerSheet(boolean onePagePerSheet) {
        this.onePagePerSheet = onePagePerSheet;
    }
}
