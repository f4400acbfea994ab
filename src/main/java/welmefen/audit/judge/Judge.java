/*
 * Evaluates conditional formulas of the form if(cond){body}elseif(cond){body}else{body}. eval cuts
 * the text into condition strings and body strings, picks the first branch whose condition holds
 * and passes that body to Compare.eval. Each condition is split around &&, || and parentheses by
 * infix2Suffix, which also evaluates each leaf comparison through Compare. parseAndOr then reduces
 * the resulting postfix string of flags and operators using the Illogical operators.
 */
package welmefen.audit.judge;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import welmefen.audit.common.CompareEnum;
import welmefen.audit.common.Constants;
import welmefen.audit.compare.Compare;
import welmefen.audit.vo.CompareVO;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 试算平衡：(78.213 = 78.21)或(76=76)
 * 计算 ：if((1=1&&1=1)||(1=1)){12=1111}elseif((1=1)||(1=2&&1=2)){121=1}elseif(1=1){0}else{2=2*1}
 * 取值：
 * if(1=1){GSZCJZZB=GSDQFLDGYLDZC}
 * if(1=1){FCZC=FXZC}
 * if(1=1){TZXFDC=ZZFDC}
 * if(1=1){GQTZ=GQTZSRJ}
 * if(1=1){HLFZ=HLFC}
 * if(1=1){XJ=XJ}
 * if(1=1){RZQTZ=SYRZZC}
 * if(1=1){SYRZZC=RZZC}
 * 合并取值:if(取值!=null){==ZZCJ}elseif(取值!=null){==YXYJ+YXYJ1+YQJRZC+RZYL+CDCZXJ}
 */

public class Judge {
	
	private static Logger logger = LoggerFactory.getLogger(Judge.class);
	
	public static CompareVO eval(String formula) {
		return eval(formula, 2);
	}

	public static CompareVO eval(String formula, CompareEnum compareEnum) {
		return eval(formula, 2, compareEnum);
	}
	
	public static CompareVO eval(String formula, Integer scale) {
		return eval(formula, scale, CompareEnum.CALCULATE_ALL);
	}
	
	public static CompareVO eval(String formula, Integer scale, CompareEnum compareEnum) {
		// Spaces are removed and full-width parentheses are mapped to ASCII, so the marker splits
		// below see only one spelling.
		formula = formula.replaceAll(" ", "").replaceAll("（", "(").replaceAll("）", ")");
		// Guarantees a final else body, so when no condition holds the last body, 1=1, is the one
		// executed.
		if(!formula.contains(Constants.ELSE.replace("\\", "")))formula+="else{1=1}";
		List<String> judges=new ArrayList<>();
		List<String> executes=new ArrayList<>();
		
		CompareVO result = new CompareVO();
		try {
			String[] split = formula.split(Constants.JUDGE_START);
			for(String str:split) {
				// A piece holding an elseif marker carries the previous branch's body before it
				// and the next condition after it. A piece holding the else marker carries the
				// last conditional body and the else body.
				if(str.contains(Constants.ELSE_if.replace("\\", ""))) {
					String[] elseifs=str.split(Constants.ELSE_if);
					executes.add(elseifs[0]);
					judges.add(elseifs[1]);
				}else if(str.contains(Constants.IF)) {
					judges.add(str.replace(Constants.IF, ""));
				}else if(str.contains(Constants.ELSE.replace("\\", ""))) {
					String[] elses=str.split(Constants.ELSE);
					executes.add(elses[0]);
					executes.add(elses[1].replaceAll(Constants.JUDGE_END,""));
				}
			}
			
			// Defaults to the last body, the else branch. Condition i pairs with body i because
			// both lists are filled in branch order.
			int index=executes.size()-1;
			for(int i=0;i<judges.size();i++) {
				if(parseAndOr(judges.get(i), scale)) {//多个判断之间的与或
					index=i;
					break;
				}
			}
			
			result = Compare.eval(executes.get(index), scale, compareEnum);//执行公式
			
		}catch(Exception e) {
			logger.error(e.getMessage() + "判断公式格式不正确！");
		}
		
		return result;
	}
	
	/**
     * 处理与或比较
     * @param expression
     * @return 判断结果
     */
    public static Boolean parseAndOr(String expression, Integer scale) {
    	
    	// For example, 1=1&&1=2 becomes the first flag, the second flag and then &&, separated by
    	// single spaces.
    	String str = infix2Suffix(expression, scale);//中缀转后缀
        String[] strs = str.split(" ");//分割成数组
        
        Stack<String> stack = new Stack<>();//初始化栈
		for (int i = 0; i < strs.length; ++i) {
		    // Operands are flag strings, and new Boolean(String) is true only for "true" in any
		    // letter case.
		    if (!Illogical.isIllogical(strs[i])) {
		        stack.push(strs[i]);//不是逻辑运算符放入栈里
		    } else {
		        Illogical iop = Illogical.getInstance(strs[i]);//是一个逻辑运算符，取得对象
		        Boolean right = new Boolean(stack.pop());//右边的数出栈
		        Boolean left = new Boolean(stack.pop());//左边的数出栈
		        Boolean result = iop.eval(left, right, scale);//运算，得到结果
		        stack.push(String.valueOf(result));//结果的入栈
		    }
		}
        return new Boolean(stack.pop());//返回最终结果
    }
    
    /**
     * 中缀转后缀
     * @param expression
     * @return
     */
    public static String infix2Suffix(String expression, Integer scale) {
        if (expression == null) return null;
        // Padding operators and parentheses with spaces lets a single split produce the tokens;
        // the empty pieces this leaves are skipped below.
        expression = expression.replaceAll("\\|\\|", " || ");
        expression = expression.replaceAll("&&", " && ");
        expression = expression.replaceAll("\\(", " ( ");
        expression = expression.replaceAll("\\)", " ) ");
        String[] split = expression.split(" ");

        boolean appendSeparator = false;//是否需要加入分割符
        Stack<String> stack = new Stack<>();//初始化栈
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < split.length; ++i) {
        	String s = split[i];
            if (StringUtils.isBlank(s)) continue;
            // The separator is set only after an operator, so the next flag or opening parenthesis
            // is preceded by exactly one space.
            if (appendSeparator) {
                sb.append(' ');//添加分割符
                appendSeparator = false;
            }
            if (isExpression(s)) {
            	sb.append(Compare.eval(s, scale).getFlag().toString());//是表达式，得到结果
            } else if (s.equals("(")) {
            	stack.push(s);//是"("，放入栈里
            } else if (s.equals(")")) {
                while (!stack.peek().equals("(")) {
                	sb.append(' ').append(stack.pop());//不是"("，一直出栈到为"("
                }
                stack.pop();
            } else {
            	appendSeparator = true;
            	if (Illogical.isIllogical(s)) {
					if (!stack.isEmpty() && !stack.peek().equals("(")) {//栈不为空且栈顶不是"("
						// && never pops a || beneath it, which gives && the higher precedence; for
						// example, A||B&&C yields A B C && ||.
						while (!stack.isEmpty() && !stack.peek().equals("(") && !(s.equals("&&") && stack.peek().equals("||"))) {//优先级不低于当前运算符的出栈，&&优先于||
							sb.append(' ').append(stack.pop());
						}
						stack.push(s);//运算符放入栈
					} else {
						stack.push(s);
					}
            	}
            }
        }

        while (!stack.isEmpty()) {
            sb.append(' ').append(stack.pop());//所有运算符出栈
        }
        return sb.toString();
    }
    
    private static boolean isExpression(String s) {
		return !s.equals(")") && !s.equals("(") && !s.equals("&&") && !s.equals("||");
    }
}
