/*
 * Reports whether FormulaParser can evaluate the text; every RuntimeException, including division
 * by zero and a null expression, yields false.
 */
package welmefen.audit.utils;

import welmefen.audit.calculate.FormulaParser;

/**
 * 表达式校验
 */
public class ExpressionUtils {

    /**
     * FormulaParser 能计算时为 true，文字、括号不匹配、运算符连用或缺少数字时为 false
     */
    public static boolean validateExpression(String expression) {
        try {
            FormulaParser.parse(expression, 0);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
