package welmefen.pdf;

import com.aspose.cells.License;
import com.aspose.cells.PageSetup;
import com.aspose.cells.PdfSaveOptions;
import com.aspose.cells.Workbook;
import com.aspose.cells.Worksheet;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Excel转PDF
 */
public class PdfConvertUtil {

    /**
     * 将Excel 转为PDF
     *
     * @param excelFilePath excel路径
     */
    public static void excel2pdf(String excelFilePath) {
        // A null target writes next to the source, and null sheets keeps every sheet visible.
        excel2pdf(excelFilePath, null, null);
    }

    /**
     * 将Excel 转为PDF
     *
     * @param excelFilePath excel路径
     */
    public static void excel2pdf(String excelFilePath, int[] convertSheets) {
        excel2pdf(excelFilePath, null, convertSheets);
    }

    /**
     * 将Excel 转为PDF
     *
     * @param excelFilePath excel路径
     */
    public static void excel2pdf(String excelFilePath, String pdfFilePath) {
        excel2pdf(excelFilePath, pdfFilePath, null);
    }

    /**
     * 将Excel 转为PDF
     *
     * @param excelFilePath excel路径
     * @param convertSheets 需要打印的页面
     */
    public static void excel2pdf(String excelFilePath, String pdfFilePath, int[] convertSheets) {
        // Every failure is printed and passed on as a RuntimeException.
        try {
            pdfFilePath = pdfFilePath == null ? getPdfFilePath(excelFilePath) : pdfFilePath;
            // The license is loaded before the workbook, and if it fails, conversion still runs.
            getLicense();
            // 总Excel对象
            Workbook wb = new Workbook(excelFilePath);
            // 当前页Excel对象
            Worksheet sheet = wb.getWorksheets().get(0);
            // Page setup is applied to the first sheet only, and this variant leaves its margins
            // unchanged.
            PdfSaveOptions pdfSaveOptions = new PdfSaveOptions();
            // 页面设置
            PageSetup pageSetup = sheet.getPageSetup();
            // 纸张大小
            pageSetup.setPaperSize(PdfPrintUtil.pagerSize);
            // 横向：0 ，纵向：1
            pageSetup.setOrientation(PdfPrintUtil.orientation);

            // 是否放在一页中
            pdfSaveOptions.setOnePagePerSheet(PdfPrintUtil.onePagePerSheet);
            // 打印的工作表
            if (null != convertSheets) {
                // A null array skips hiding, and an empty one prints only the first sheet.
                printSheetPage(wb, convertSheets);
            }
            try (FileOutputStream fileOS = new FileOutputStream(pdfFilePath)) {
                wb.save(fileOS, pdfSaveOptions);
                fileOS.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 将Excel 转为PDF
     *
     * @param is            Excel流
     * @param os            pdf流
     * @param convertSheets 需要打印的页面
     */
    public static void excel2pdf(InputStream is, OutputStream os, int[] convertSheets) {
        try {
            getLicense();
            // 总Excel对象
            Workbook wb = new Workbook(is);
            // 当前页Excel对象
            Worksheet sheet = wb.getWorksheets().get(0);
            PdfSaveOptions pdfSaveOptions = new PdfSaveOptions();
            // 设置打印页边距
            PageSetup pageSetup = sheet.getPageSetup();
            // 纸张大小
            pageSetup.setPaperSize(PdfPrintUtil.pagerSize);
            // 横向：0 ，纵向：1
            pageSetup.setOrientation(PdfPrintUtil.orientation);
            // Sets the top, bottom, left and right margins of the page.
            pageSetup.setTopMargin(PdfPrintUtil.topMargin);
            pageSetup.setBottomMargin(PdfPrintUtil.bottomMargin);
            pageSetup.setLeftMargin(PdfPrintUtil.leftMargin);
            pageSetup.setRightMargin(PdfPrintUtil.rightMargin);
            // 是否放在一页中
            pdfSaveOptions.setOnePagePerSheet(PdfPrintUtil.onePagePerSheet);
            // 打印的工作表
            if (null != convertSheets) {
                printSheetPage(wb, convertSheets);
            }
            // The stream is neither flushed nor closed here, because the caller owns it.
            wb.save(os, pdfSaveOptions);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 将Excel转为pdf时获取pdf路径
     *
     * @param excelFilePath excel路径
     * @return pdf路径
     */
    private static String getPdfFilePath(String excelFilePath) {
        // Only the extension after the last dot of the file name is cut, so data.v2.xlsx becomes
        // data.v2.pdf.
        return excelFilePath.replaceAll("\\.[^./\\\\]*$", "") + ".pdf";
    }

    /**
     * 获取license
     */
    private static void getLicense() {
        String licenseFilePath = "excel-license.xml";
        try {
            // Read from the classpath root, not the working directory.
            InputStream is = PdfConvertUtil.class.getClassLoader().getResourceAsStream(licenseFilePath);
            License license = new License();
            license.setLicense(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印页面隐藏
     *
     * @param wb
     * @param sheets 打印的工作表
     */
    private static void printSheetPage(Workbook wb, int[] sheets) {
        // 设置非打印工作表隐藏,第一个工作表不隐藏
        for (int i = 1; i < wb.getWorksheets().getCount(); i++) {
            // Sheet 0 is never hidden, so it is printed even when not listed.
            wb.getWorksheets().get(i).setVisible(false);
        }
        // 默认取第一页
        if (null == sheets || sheets.length == 0) {
            wb.getWorksheets().get(0).setVisible(true);
            return;
        }
        for (int i = 0; i < sheets.length; i++) {
            // Indices are zero-based and must exist in the workbook.
            wb.getWorksheets().get(sheets[i]).setVisible(true);
        }
    }
}
