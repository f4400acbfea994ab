/*
 * Holds page settings as mutable static fields that PdfConvertUtil reads on each conversion: paper
 * size, orientation, one page per sheet and margins. Calling init overwrites them for every later
 * conversion.
 */
package welmefen.pdf;

public class PdfPrintUtil {

    /**
     * 纸张大小，默认A4
     */
    public static short pagerSize = 9;

    /**
     * 横向纸张为0，纵向为1
     */
    public static int orientation = 1;


    /**
     * When true, each worksheet is rendered onto a single PDF page.
     */
    public static boolean onePagePerSheet = true;

    /**
     * PdfConvertUtil applies the four margins only in its stream-based excel2pdf.
     */
    public static double topMargin = 1.0;

    public static double bottomMargin = 1.0;

    public static double leftMargin = 1.0;

    public static double rightMargin = 1.0;

    public static void init(short pager, int orientation, boolean onePage) {
        PdfPrintUtil.pagerSize = pager;
        PdfPrintUtil.orientation = orientation;
        PdfPrintUtil.onePagePerSheet = onePage;
    }

    /**
     * Unlike the three-argument init, this overload also replaces all four margins.
     */
    public static void init(short pager, int orientation, boolean onePage, double top, double bottom, double left, double right) {
        PdfPrintUtil.pagerSize = pager;
        PdfPrintUtil.orientation = orientation;
        PdfPrintUtil.onePagePerSheet = onePage;
        PdfPrintUtil.topMargin = top;
        PdfPrintUtil.bottomMargin = bottom;
        PdfPrintUtil.leftMargin = left;
        PdfPrintUtil.rightMargin = right;

    }

}
