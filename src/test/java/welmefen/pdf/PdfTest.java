/*
 * Tests workbook-to-PDF conversion by writing small two-sheet workbooks, converting them through
 * files or streams and reading the result back with PDFBox. It checks page counts, page size and
 * rotation, which sheets appear, and the page numbers added afterwards. PdfPrintUtil and
 * ExcelPrintUtil hold static print settings, so each test restores A4 defaults when it finishes.
 */
package welmefen.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welmefen.excel.print.ExcelPrintUtil;
import welmefen.test.html;

class PdfTest {

    @TempDir
    Path dir;

    @AfterEach
    void resetPrint() {
        // Restores paper 9, orientation 1, the flag and four margins of 1.0, so one test's
        // settings do not reach the next.
        PdfPrintUtil.init((short) 9, 1, true, 1.0, 1.0, 1.0, 1.0);
        ExcelPrintUtil.pagerSize = 9;
        ExcelPrintUtil.orientation = false;
        ExcelPrintUtil.init();
    }

    /** A sheet "资源" of rows, and a second sheet holding "第二张". */
    private static File xlsx(File file, int rows) throws IOException {
        // The first sheet holds rows such as 项目0 金额, and the second holds the single text 第二张.
        // Tests use it to tell which sheets were printed.
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("资源");
        for (int i = 0; i < rows; i++) {
            sheet.createRow(i).createCell(0).setCellValue("项目" + i);
            sheet.getRow(i).createCell(1).setCellValue("金额");
        }
        workbook.createSheet("其他").createRow(0).createCell(0).setCellValue("第二张");
        try (FileOutputStream os = new FileOutputStream(file)) {
            workbook.write(os);
        }
        return file;
    }

    private static String text(PDDocument pdf) throws IOException {
        // Whitespace is collapsed so the checks ignore how the text was broken into lines.
        return new PDFTextStripper().getText(pdf).replaceAll("\\s+", " ");
    }

    @Test
    void excelFileToPdfOnTheChosenPaper() throws Exception {
        // The folder and file names both contain dots. The single-argument call below must
        // therefore write a.b.pdf beside the source.
        File excel = xlsx(Files.createDirectories(dir.resolve("v1.0")).resolve("a.b.xlsx").toFile(), 3);
        File out = dir.resolve("out.pdf").toFile();
        // Paper 8 and orientation 0 give a page 842 points wide, A3's short side, rotated by 90
        // degrees. The run holds one page without the second sheet.
        PdfPrintUtil.init((short) 8, 0, true);
        PdfConvertUtil.excel2pdf(excel.getPath(), out.getPath(), new int[0]);
        try (PDDocument pdf = Loader.loadPDF(out)) {
            assertEquals(1, pdf.getNumberOfPages());
            PDPage page = pdf.getPage(0);
            assertEquals(842, page.getMediaBox().getWidth(), 1);
            assertEquals(90, page.getRotation());
            String text = text(pdf);
            assertTrue(text.contains("项目2 金额"), text);
            assertFalse(text.contains("第二张"), text);
        }
        // With only a source path, the PDF goes next to the workbook and includes both sheets, one
        // page each.
        PdfConvertUtil.excel2pdf(excel.getPath());
        try (PDDocument pdf = Loader.loadPDF(dir.resolve("v1.0/a.b.pdf").toFile())) {
            assertEquals(2, pdf.getNumberOfPages());
            assertTrue(text(pdf).contains("第二张"));
        }
        // A source file that does not exist surfaces as a RuntimeException.
        assertThrows(RuntimeException.class, () -> PdfConvertUtil.excel2pdf(dir.resolve("none.xlsx").toString(), out.getPath()));
        PrintUtil.init((short) 8, 0, true);
        assertEquals(8, PrintUtil.pagerSize);
    }

    @Test
    void excelStreamToPdfRunsOverPagesUnlessOnePerSheet() throws Exception {
        File excel = xlsx(dir.resolve("long.xlsx").toFile(), 120);
        ByteArrayOutputStream pages = new ByteArrayOutputStream();
        // With the third argument false and margins of 2.0, 120 rows run over more than two pages.
        // With it true, the same workbook fits in two pages while still reaching the last row.
        PdfPrintUtil.init((short) 9, 1, false, 2.0, 2.0, 2.0, 2.0);
        try (InputStream in = new FileInputStream(excel)) {
            PdfConvertUtil.excel2pdf(in, pages, null);
        }
        ByteArrayOutputStream onePage = new ByteArrayOutputStream();
        PdfPrintUtil.init((short) 9, 1, true);
        try (InputStream in = new FileInputStream(excel)) {
            PdfConvertUtil.excel2pdf(in, onePage, new int[]{1});
        }
        try (PDDocument many = Loader.loadPDF(pages.toByteArray()); PDDocument one = Loader.loadPDF(onePage.toByteArray())) {
            assertTrue(many.getNumberOfPages() > 2);
            assertTrue(text(many).contains("项目119"));
            assertEquals(2, one.getNumberOfPages());
            assertTrue(text(one).contains("项目119"));
        }
    }

    @Test
    void pageNumbersAreStampedOnEveryPage() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(xlsx(dir.resolve("b.xlsx").toFile(), 1))) {
            PdfConvertUtil.excel2pdf(in, pdf, null);
        }
        ByteArrayOutputStream numbered = new ByteArrayOutputStream();
        // Every page gets a 第 n 页，共 m 页 stamp, and the original text survives.
        PdfPageNumber.addPageNumber(pdf, numbered);
        try (PDDocument doc = Loader.loadPDF(numbered.toByteArray())) {
            String text = text(doc);
            assertTrue(text.contains("第 1 页，共 2 页"), text);
            assertTrue(text.contains("第 2 页，共 2 页"), text);
            assertTrue(text.contains("项目0"), text);
        }
    }

    @Test
    void demoMainTurnsTheWorkbookIntoANumberedPdf() throws Exception {
        // The workbook and PDF sit at fixed Windows paths that html.main reads and writes, and the
        // finally block deletes both.
        File excel = new File("C:\\Users\\sample_user\\Desktop\\资源.xlsx");
        File pdf = new File("C:\\Users\\sample_user\\Desktop\\资源.pdf");
        try {
            xlsx(excel, 150);
            html.main(new String[0]);
            try (PDDocument doc = Loader.loadPDF(Files.readAllBytes(pdf.toPath()))) {
                int pages = doc.getNumberOfPages();
                assertTrue(pages > 1);
                String text = text(doc);
                assertTrue(text.contains("项目149"), text);
                assertTrue(text.contains("第 1 页，共 " + pages + " 页"), text);
                assertFalse(text.contains("第二张"), text);
                // The pages come out 1191 points tall, and the second sheet is left out.
                assertEquals(1191, doc.getPage(0).getMediaBox().getHeight(), 1);
            }
        } finally {
            excel.delete();
            pdf.delete();
        }
    }
}
