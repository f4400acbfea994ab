/*
 * Stand-in for Aspose.Cells (com.aspose.cells), which no registry here serves. Only the members
 * that welmefen.pdf.PdfConvertUtil calls: the workbook is read with Apache POI and written as PDF
 * with OpenPDF.
 */
package com.aspose.cells;

import org.apache.poi.ss.usermodel.PrintSetup;

/**
 * Paper in Excel's numbers (8 A3, 9 A4), orientation 0 landscape and 1 portrait, margins in
 * centimetres. Unset, a sheet prints on A4 portrait with Excel's normal margins.
 */
public class PageSetup {
    int paperSize = PrintSetup.A4_PAPERSIZE;
    int orientation = 1;
    double topMargin = 1.9;
    double bottomMargin = 1.9;
    double leftMargin = 1.8;
    double rightMargin = 1.8;

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
    }

    public void setBottomMargin(double bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(double rightMargin) {
        this.rightMargin = rightMargin;
    }
}
