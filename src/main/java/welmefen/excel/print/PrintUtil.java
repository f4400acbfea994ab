/*
 * Holds shared static print settings and derives maxColumnWidth from the paper size and
 * orientation, so callers set pagerSize and orientation first and then call init.
 */
package welmefen.excel.print;

import org.apache.poi.ss.usermodel.PrintSetup;

public class PrintUtil {
    public static short pagerSize = PrintSetup.A4_PAPERSIZE; // default A4
    public static boolean orientation = false; 	// true: 횡향
    public static double maxColumnWidth = 88.5; // A4종향 = 88.5
    /**
     * Only A3 and A4 are mapped; any other paper size leaves maxColumnWidth at its previous value,
     * such as the default 88.5.
     */
    public static void init() {
        // A3(8) 횡향  : 195.5
        // A3(8) 종향  : 132.5=A4(9)횡향
        // A4(9) 횡향  : 132.5
        // A4(9) 종향  : 88.5
        if (pagerSize == PrintSetup.A3_PAPERSIZE && orientation == true) maxColumnWidth = 195.5;
        else if ((pagerSize == PrintSetup.A3_PAPERSIZE && orientation == false)|| (pagerSize == PrintSetup.A4_PAPERSIZE && orientation == true)) maxColumnWidth = 132.5;
        else if (pagerSize == PrintSetup.A4_PAPERSIZE  && orientation == false) maxColumnWidth = 88.5;
    }

}
