/*
 * Holds process-wide print settings that ConvertUtil reads; init recomputes maxColumnWidth from
 * pagerSize and orientation, so call it after changing either.
 */
package welmefen.excel.print;

import org.apache.poi.ss.usermodel.PrintSetup;

public class ExcelPrintUtil {
    /**
     * 纸张 默认9=A4
     */
    public static short pagerSize  =PrintSetup.A4_PAPERSIZE;
    /**
     * 默认false 指定纵向;true横向
     */
    public static boolean orientation =false;
    /**
     * 默认值 纵向 A4纸 9 宽度 88.5
     */
    public static double  maxColumnWidth =88.5;

    /**
     * 纸张大小影响着每列宽度
     * 列宽度设置默认值 88.5 A4
     */
    public static void init(){
        // Paper sizes other than A3 and A4 keep the current maxColumnWidth.
        if(pagerSize==PrintSetup.A3_PAPERSIZE&&orientation){
            maxColumnWidth = 195.5;
        }else if((pagerSize==PrintSetup.A3_PAPERSIZE&&!orientation)||(pagerSize==PrintSetup.A4_PAPERSIZE&&orientation)){
            maxColumnWidth = 132.5;
        }else if(pagerSize==PrintSetup.A4_PAPERSIZE&&!orientation){
            maxColumnWidth = 88.5;
        }
    }
}
