/*
 * Stand-in for Aspose.Cells (com.aspose.cells), which no registry here serves. Only the members
 * that welmefen.pdf.PdfConvertUtil calls: the workbook is read with Apache POI and written as PDF
 * with OpenPDF.
 */
package com.aspose.cells;

import org.apache.poi.ss.usermodel.Sheet;

public class Worksheet {
    final Sheet sheet;
    final PageSetup pageSetup = new PageSetup();
    boolean visible;

    Worksheet(Sheet sheet, boolean visible) {
        this.sheet = sheet;
        this.visible = visible;
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
