/*
 * Evaluates a formula of decimal numbers, + - * /, brackets and a leading minus into a BigDecimal
 * rounded half-up to the given scale. infix2Suffix first checks the text character by character
 * and rewrites it as space-separated postfix, turning a leading minus into 0 minus the number.
 * parse then folds those tokens on a value stack, using calculate for each operator. Malformed
 * text is rejected with IllegalArgumentException before any value is computed.
 */
package welmefen.audit.calculate;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Stack;

/**
 * 四则运算：小数、+ - * /、括号，开头或左括号后的负号
 */
public class FormulaParser {

    /**
     * 计算公式并按 scale 位小数四舍五入
     * 格式不正确时抛出 IllegalArgumentException
     */
    public static BigDecimal parse(String formula, Integer scale) {
        // Example: -2-3*(4-1)/2 becomes 0 2 - 3 4 1 - * 2 / -, which reduces to -2 - 4.5 = -6.5.
        String[] strs = infix2Suffix(formula).split(" ");//分割成数组
        Stack<BigDecimal> stack = new Stack<>();//初始化栈
        for (String s : strs) {
            if (isOperator(s)) {
                // The right operand is popped first because postfix pushed it last; swapping the
                // pops would invert - and /.
                BigDecimal right = stack.pop();//右边的数出栈
                BigDecimal left = stack.pop();//左边的数出栈
                stack.push(calculate(left, right, s));//结果的入栈
            } else {
                stack.push(new BigDecimal(s));
            }
        }
        // scale is unboxed here, so it must not be null; 1/3 at scale 2 gives 0.33.
        return stack.pop().setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * 中缀转后缀，数字和运算符之间用空格分割
     */
    private static String infix2Suffix(String formula) {
        Stack<String> stack = new Stack<>();//初始化栈
        StringBuilder sb = new StringBuilder();
        // True at the start, after '(' and after an operator. A number or '(' is allowed only
        // while it is true, and a ')' or binary operator only while it is false.
        boolean expectNumber = true;//下一个应为数字、左括号或负号
        String last = "";
        for (int i = 0; i < formula.length(); i++) {
            char c = formula.charAt(i);
            String s = String.valueOf(c);
            if (Character.isDigit(c) || c == '.') {
                if (!expectNumber) throw new IllegalArgumentException(formula);
                int start = i;
                while (i + 1 < formula.length() && (Character.isDigit(formula.charAt(i + 1)) || formula.charAt(i + 1) == '.')) i++;
                sb.append(formula, start, i + 1).append(' ');
                expectNumber = false;
            } else if (c == '(') {
                if (!expectNumber) throw new IllegalArgumentException(formula);
                stack.push(s);
            } else if (c == ')') {
                // The contains check keeps the peek loop off an empty stack. A ')' leaves
                // expectNumber false, so a number or '(' cannot follow it.
                if (expectNumber || !stack.contains("(")) throw new IllegalArgumentException(formula);
                while (!stack.peek().equals("(")) {
                    sb.append(stack.pop()).append(' ');//不是"("，一直出栈到为"("
                }
                stack.pop();
            } else if (isOperator(s)) {
                // last is the previous character, so 1*-2 fails here while -2 and (-2) pass.
                if (expectNumber) {
                    //负号只能出现在开头或左括号后，按 0-x 计算
                    if (c != '-' || !(last.isEmpty() || last.equals("("))) throw new IllegalArgumentException(formula);
                    sb.append("0 ");
                }
                // Popping equal priority too makes operators left-associative: 8-2-1 gives 8 2 - 1
                // -.
                while (!stack.isEmpty() && !stack.peek().equals("(") && priority(stack.peek()) >= priority(s)) {
                    sb.append(stack.pop()).append(' ');//优先级不低于当前运算符的出栈
                }
                stack.push(s);
                expectNumber = true;
            } else {
                // Any other character, whitespace included, is rejected.
                throw new IllegalArgumentException(formula);
            }
            last = s;
        }
        if (expectNumber || stack.contains("(")) throw new IllegalArgumentException(formula);
        while (!stack.isEmpty()) {
            sb.append(stack.pop()).append(' ');//所有运算符出栈
        }
        return sb.toString().trim();
    }

    private static boolean isOperator(String s) {
        return s.equals("+") || s.equals("-") || s.equals("*") || s.equals("/");
    }

    private static int priority(String s) {
        return s.equals("*") || s.equals("/") ? 2 : 1;
    }

    private static BigDecimal calculate(BigDecimal left, BigDecimal right, String op) {
        switch (op) {
            case "+": return left.add(right);
            case "-": return left.subtract(right);
            case "*": return left.multiply(right);
            // DECIMAL128 keeps non-terminating quotients such as 1/3 from throwing; a zero divisor
            // still throws ArithmeticException.
            default: return left.divide(right, MathContext.DECIMAL128);
        }
    }
}
