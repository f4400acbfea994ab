/*
 * Runs a sample four-branch formula through Judge.eval with scale 1.
 */
package welmefen.audit.utils;

import welmefen.audit.judge.Judge;

public class TestUtils {
	public static void main(String[] args) {
		String formula = "if((1=2)||(1=1&&1=2)){2=1}elseif(测试=测试){1=4/4}elseif(1=2){1=3}else{1=7}";
		
		Judge.eval(formula, 1);
	}
}
