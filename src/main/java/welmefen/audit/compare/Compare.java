/*
 * Checks an audit formula of the form left, operator, right and returns a CompareVO holding a flag
 * and a reason text. filter first folds full-width characters to ASCII and strips spaces and line
 * breaks, then eval splits on the first operator found in compares. CALCULATE_ALL compares both
 * sides numerically through FormulaParser and Logic, or as text when a side is blank or invalid;
 * the other modes only render one computed side into the reason and leave the flag false.
 */
package welmefen.audit.compare;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import welmefen.audit.calculate.FormulaParser;
import welmefen.audit.common.CompareEnum;
import welmefen.audit.common.Constants;
import welmefen.audit.utils.ExpressionUtils;
import welmefen.audit.vo.CompareVO;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 审核公式结果比对操作
 *
 */

public class Compare {

    private static Logger logger = LoggerFactory.getLogger(Compare.class);

    /**
     * Two-character operators precede their one-character prefixes, so "a>=b" splits on ">=" into
     * "a" and "b" rather than on ">" into "a" and "=b"; none of these symbols is a regex
     * metacharacter.
     */
    private static final List<String> compares = Arrays.asList("!=","<=",">=","<",">","=");

    public static CompareVO eval(String formula){
        return eval(formula, 2);
    }

    public static CompareVO eval(String formula, Integer scale){
        return eval(formula, scale, CompareEnum.CALCULATE_ALL);
    }

    public static CompareVO eval(String formula, Integer scale, CompareEnum compareEnum){
        formula = filter(formula);
        // When no operator occurs, split keeps its two null slots and compareStr stays empty, so
        // no side is parsed and the flag stays false.
        String[] split = new String[2];
        String compareStr = "";
        String reason = "";
        for (String compare : compares) {
            if(formula.indexOf(compare) != -1){
                // String.split drops trailing empty strings, so "a=" yields one part and skips the
                // CALCULATE_ALL branch, "=b" yields "" and "b", and "a=b=c" yields three parts.
                split = formula.split(compare);
                compareStr = compare;
                break;
            }
        }
        Boolean compare = false;
        if(compareEnum.equals(CompareEnum.CALCULATE_ALL) && split.length == 2) {
            String leftStr = split[0];
            String rightStr = split[1];
            // Text fallback: only = and != produce a result here, for example "abc=abc" gives
            // true; any other operator leaves the flag false.
            if (StringUtils.isBlank(leftStr) || StringUtils.isBlank(rightStr)
                    || !ExpressionUtils.validateExpression(leftStr) || !ExpressionUtils.validateExpression(rightStr)) {
                reason = leftStr + compareStr + rightStr;
                if (compareStr.equals(Constants.EQUALS)) {
                    compare = compareStr(leftStr, rightStr);
                } else if (compareStr.equals(Constants.NOT_EQUALS)) {
                    compare = !compareStr(leftStr, rightStr);
                }
            }else {
                BigDecimal left = FormulaParser.parse(leftStr, scale);
                BigDecimal right = FormulaParser.parse(rightStr, scale);
                reason =  left.toString() + compareStr + right.toString();
                // This branch is reached only after an operator was found, so the lookup hits one
                // of the registered Logic constants.
                Logic logic = Logic.getInstance(compareStr);
                compare = logic.eval(left, right);
            }
        }else if(compareEnum.equals(CompareEnum.CALCULATE_LEFT)){
            String leftStr = split[0];
            //左参数合法
            if(StringUtils.isNotBlank(leftStr) && ExpressionUtils.validateExpression(leftStr)){
                BigDecimal left = FormulaParser.parse(leftStr, scale);
                reason =  left.toString() + compareStr;
            }else {
                reason = "";
            }
        }else if(compareEnum.equals(CompareEnum.CALCULIATE_RIGHT)){
            // An empty right side is dropped by split, which then keeps one part.
            String rightStr = split.length > 1 ? split[1] : "";
            //右参数合法
            if(StringUtils.isNotBlank(rightStr) && ExpressionUtils.validateExpression(rightStr)){
                BigDecimal right = FormulaParser.parse(rightStr, scale);
                reason = compareStr + right.toString();
            }else {
                reason = "";
            }
        }
        CompareVO compareVO = new CompareVO();
        compareVO.setReason(reason);
        compareVO.setFlag(compare);

        return compareVO;
    }

    /**
     * Non-blank sides must match exactly, two blank sides count as equal, and one blank side gives
     * false.
     */
    private static Boolean compareStr(String left, String right) {
        Boolean flag = false;
        if(StringUtils.isNotBlank(left) && StringUtils.isNotBlank(right)){
            flag = left.equals(right);
        }else if(StringUtils.isBlank(left) &&  StringUtils.isBlank(right)){
            flag = true;
        }
        return flag;
    }

    private static String filter(String formula) {
        char[] chars= formula.toCharArray();
        for(int i = 0;i<chars.length;i++){
            //处理特殊的空格
            if(chars[i] == 12288){
                chars[i] = ' ';
            } //如果出现中文的逻辑符号，替换成英文逻辑符号
            else if (chars[i] > 65280 && chars[i] < 65375){
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        formula = String.valueOf(chars);
        formula = formula.replaceAll(" ", "");
        formula = formula.replaceAll("\\r|\\n","");
        return formula;
    }
}
