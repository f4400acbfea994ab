/*
 * Stand-in for iText 7 (com.itextpdf), which is not used here (AGPL). Only the members that
 * welmefen.pdf.PdfPageNumber calls; the work is handed on to OpenPDF.
 */
package com.itextpdf.kernel.pdf;

import java.io.IOException;

import com.lowagie.text.pdf.PdfStamper;

/**
 * Stamps onto a copy of the read PDF; the copy is written to the writer's stream on the first close.
 */
public class PdfDocument {
    private final com.lowagie.text.pdf.PdfReader reader;
    private PdfStamper stamper;

    public PdfDocument(PdfReader reader, PdfWriter writer) throws IOException {
        this.reader = reader.reader;
        this.stamper = new PdfStamper(this.reader, writer.os);
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    public PdfPage getPage(int pageNumber) {
        return new PdfPage(reader.getPageSizeWithRotation(pageNumber));
    }

    /** The stamper that Document draws through. */
    public PdfStamper getStamper() {
        return stamper;
    }

    public void close() throws IOException {
        if (stamper != null) {
            stamper.close();
            stamper = null;
        }
    }
}
