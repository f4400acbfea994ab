/*
 * Keeps PDF print settings in static fields shared by every caller: paper size code, orientation,
 * whether each sheet fits one page, and margins in centimetres.
 */
package welmefen.pdf;

public class PrintUtil {
    public static short pagerSize = 9; // default A4
    public static int orientation = 1;
    public static boolean onePagePerSheet = true;
    public static double topMargin = 2.54; // cm
    public static double bottomMargin = 2.54; // cm
    public static double leftMargin = 3.175; // cm
    public static double rightMargin = 3.175; // cm

    /**
     * Leaves the four margins untouched, so margins set by an earlier seven-argument call remain
     * in effect.
     */
    public static void init(short pagerSize, int orientation, boolean onePage) {
        PrintUtil.pagerSize = pagerSize;
        PrintUtil.orientation = orientation;
        PrintUtil.onePagePerSheet = onePage;
    }
    /**
     * Stores all values as given, with no range or sign check on the margins.
     */
    public static void init(short pagerSize, int orientation, boolean onePage, double top, double bottom, double left, double right) {
        PrintUtil.pagerSize = pagerSize;
        PrintUtil.orientation = orientation;
        PrintUtil.onePagePerSheet = onePage;
        PrintUtil.topMargin = top;
        PrintUtil.bottomMargin = bottom;
        PrintUtil.leftMargin = left;
        PrintUtil.rightMargin = right;
    }
}
