/*
 * Stand-in for Aspose.Cells (com.aspose.cells), which no registry here serves. Only the members
 * that welmefen.pdf.PdfConvertUtil calls: the workbook is read with Apache POI and written as PDF
 * with OpenPDF.
 */
package com.aspose.cells;

import java.io.InputStream;

/**
 * The licence check: this stand-in accepts no licence, whatever it is given.
 */
public class License {

    public void setLicense(InputStream stream) {
        throw new IllegalStateException("License refused: no licence is accepted by this stand-in");
    }
}
