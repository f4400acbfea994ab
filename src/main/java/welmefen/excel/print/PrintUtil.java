package welmefen.excel.print;

public class PrintUtil {
    public static short pagerSize = 9; // default A4
    public static boolean orientation = false; 	// true: 횡향
    public static double maxColumnWidth = 88.5; // A4종향 = 88.5
    /**
     * Only sizes 8 and 9 are mapped; any other pagerSize leaves maxColumnWidth at its previous
     * value.
     */
    public static void init() {
        // A3(8) 횡향  : 195.5
        // A3(8) 종향  : 132.5=A4(9)횡향
        // A4(9) 횡향  : 132.5
        // A4(9) 종향  : 88.5
        if (pagerSize == 8 && orientation == true) maxColumnWidth = 195.5;
        else if ((pagerSize == 8 && orientation == false)|| (pagerSize == 9 && orientation == true)) maxColumnWidth = 132.5;
        else if (pagerSize == 9  && orientation == false) maxColumnWidth = 88.5;
    }

}
