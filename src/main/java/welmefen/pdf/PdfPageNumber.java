/*
 * Stamps a centered footer reading the current page and the total page count onto every page of an
 * existing PDF. The stream overload reads the PDF from is and writes the stamped copy to os
 * through a single PdfDocument. The ByteArrayOutputStream overload copies the buffered bytes into
 * an input stream and delegates to it, so a PDF built in memory can be numbered.
 */
package welmefen.pdf;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.properties.TextAlignment;
import com.itextpdf.layout.properties.VerticalAlignment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfPageNumber {

    /**
     * 给Pdf设置页面码
     * 当前页/总页
     *
     * @param is
     * @param os
     * @throws IOException
     */
    public static void addPageNumber(InputStream is, OutputStream os) throws IOException {
        // Opening with both a reader and a writer keeps the existing pages and lets new content be
        // drawn over them.
        PdfDocument pdfDoc = new PdfDocument(new PdfReader(is), new PdfWriter(os));
        // The total is read once before the loop because it is the same in every footer.
        int numPages = pdfDoc.getNumberOfPages();
        // 创建一个新的PDF文档
        Document document = new Document(pdfDoc);
        // iText pages are 1-based, so a three-page file is stamped on pages 1, 2 and 3.
        for (int i = 1; i <= numPages; i++) {
            // 获取当前页
            PdfPage page = pdfDoc.getPage(i);
            // 获取当前页大小
            Rectangle pageSize = page.getPageSize();
            // 坐标
            float x = pageSize.getWidth() / 2;
            // With BOTTOM alignment, the footer's lower edge sits 16 points above the page bottom
            // and is centered on x.
            float y = 16f;
            // 页码信息
            PdfFont font = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H");
            // For page 2 of 5 this gives 第 2 页，共 5 页. The Asian font created above is needed to
            // render these Chinese characters.
            Text text = new Text(String.format("第 %d 页，共 %d 页", i, numPages));
            // The page number i is passed to showTextAligned so each footer lands on its own page,
            // unrotated.
            Paragraph footer = new Paragraph().setFont(font).setFontSize(12).add(text);
            // 追加页码信息
            document.showTextAligned(footer, x, y, i, TextAlignment.CENTER, VerticalAlignment.BOTTOM, 0);
        }
        // Closing the layout Document also closes pdfDoc, which finishes writing the result to os.
        document.close();
        pdfDoc.close();
    }

    /**
     * 给Pdf设置页面码
     * 当前页/总页
     *
     * @param outOld
     * @param osNew
     * @throws IOException
     */
    public static void addPageNumber(ByteArrayOutputStream outOld, OutputStream osNew) throws IOException {
        // The buffer is copied into a byte array, so outOld is left unchanged, and the input
        // stream is closed after numbering.
        try (ByteArrayInputStream in = new ByteArrayInputStream(outOld.toByteArray());) {
            addPageNumber(in, osNew);
        }
    }
}
