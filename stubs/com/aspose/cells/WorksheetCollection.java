/*
 * Stand-in for Aspose.Cells (com.aspose.cells), which no registry here serves. Only the members
 * that welmefen.pdf.PdfConvertUtil calls: the workbook is read with Apache POI and written as PDF
 * with OpenPDF.
 */
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

public class WorksheetCollection {
    private final List<Worksheet> worksheets = new ArrayList<>();

    WorksheetCollection(org.apache.poi.ss.usermodel.Workbook workbook) {
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            worksheets.add(new Worksheet(workbook.getSheetAt(i), !workbook.isSheetHidden(i)));
        }
    }

    public Worksheet get(int index) {
        return worksheets.get(index);
    }

    public int getCount() {
        return worksheets.size();
    }
}
