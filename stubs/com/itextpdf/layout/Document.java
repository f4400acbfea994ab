/*
 * Stand-in for iText 7 (com.itextpdf), which is not used here (AGPL). Only the members that
 * welmefen.pdf.PdfPageNumber calls; the work is handed on to OpenPDF.
 */
package com.itextpdf.layout;

import java.io.IOException;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.properties.TextAlignment;
import com.itextpdf.layout.properties.VerticalAlignment;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;

public class Document {
    private final PdfDocument pdfDocument;

    public Document(PdfDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    /** Draws the paragraph on page pageNumber, its bottom (VerticalAlignment.BOTTOM) at y. */
    public Document showTextAligned(Paragraph paragraph, float x, float y, int pageNumber,
                                    TextAlignment textAlign, VerticalAlignment vertAlign, float angle) {
        BaseFont baseFont = paragraph.getFont().getBaseFont();
        float baseline = y - baseFont.getFontDescriptor(BaseFont.DESCENT, paragraph.getFontSize());
        Phrase phrase = new Phrase(paragraph.getText(), new Font(baseFont, paragraph.getFontSize()));
        ColumnText.showTextAligned(pdfDocument.getStamper().getOverContent(pageNumber), textAlign.alignment,
                phrase, x, baseline, angle);
        return this;
    }

    /** Closes the PdfDocument too; closing it again does nothing. */
    public void close() throws IOException {
        pdfDocument.close();
    }
}
