/*
 * Tests the audit rules through their public entry points: Compare for a single comparison, Judge
 * for if/elseif/else rules and &&/|| conditions, the named Function instances, FormulaParser and
 * ExpressionUtils. Expected reasons show each side rounded to the requested scale, with 2 decimals
 * when none is given.
 */
package welmefen.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import welmefen.audit.calculate.FormulaParser;
import welmefen.audit.common.CompareEnum;
import welmefen.audit.compare.Compare;
import welmefen.audit.function.Function;
import welmefen.audit.judge.Judge;
import welmefen.audit.utils.ExpressionUtils;
import welmefen.audit.vo.CompareVO;

class AuditTest {

    @Test
    void compareRoundsBothSidesAndComparesNumbers() {
        // Both sides are rounded before comparing, so 78.213 and 78.21 match and the reason shows
        // the rounded values.
        CompareVO vo = Compare.eval("78.213 = 78.21");
        assertTrue(vo.getFlag());
        assertEquals("78.21=78.21", vo.getReason());
        assertTrue(Compare.eval("1+2*3>=7").getFlag());
        assertFalse(Compare.eval("1+2*3<7").getFlag());
    }

    @Test
    void compareFallsBackToTextForWords() {
        assertTrue(Compare.eval("测试!=测验").getFlag());
        assertFalse(Compare.eval("测试=测验").getFlag());
        // Text sides only support = and !=; > on words is false and the reason keeps the text
        // unchanged.
        CompareVO vo = Compare.eval("测试>测验");
        assertFalse(vo.getFlag());
        assertEquals("测试>测验", vo.getReason());
    }

    @Test
    void compareOneSideGivesOnlyThatSide() {
        // Only the left side is computed: 1/3*3 rounds to 1.00 at scale 2, the right side is left
        // out of the reason, and the flag is false.
        CompareVO left = Compare.eval("1/3*3=2", 2, CompareEnum.CALCULATE_LEFT);
        assertEquals("1.00=", left.getReason());
        assertFalse(left.getFlag());
        assertEquals("=2.0", Compare.eval("1/3*3=2", 1, CompareEnum.CALCULIATE_RIGHT).getReason());
        assertEquals("", Compare.eval("1+1=", 2, CompareEnum.CALCULIATE_RIGHT).getReason());
    }

    @Test
    void judgeComparesTheFirstBranchThatHolds() {
        // The first condition is false because && binds tighter, the second holds on equal text,
        // and its comparison 1=4/4 at scale 1 gives 1.0=1.0.
        CompareVO vo = Judge.eval("if((1=2)||(1=1&&1=2)){2=1}elseif(测试=测试){1=4/4}elseif(1=2){1=3}else{1=7}", 1);
        assertTrue(vo.getFlag());
        assertEquals("1.0=1.0", vo.getReason());
        assertEquals("2.00=3.00", Judge.eval("if(1=2){1=1}else{2=3}").getReason());
    }

    @Test
    void judgeReadsFullWidthBracketsAndAddsDefaultElse() {
        // Full-width brackets are read like ASCII ones; with the condition true, 12=1111 fails.
        // With it false, the implicit else passes.
        CompareVO vo = Judge.eval("if（1=1）{12=1111}");
        assertFalse(vo.getFlag());
        assertEquals("12.00=1111.00", vo.getReason());
        assertTrue(Judge.eval("if(1=2){12=1111}").getFlag());
    }

    @Test
    void judgeGivesEmptyResultForMalformedRule() {
        // A missing closing bracket produces a CompareVO whose flag and reason are both null.
        CompareVO vo = Judge.eval("if(1=1{2=2}");
        assertNull(vo.getFlag());
        assertNull(vo.getReason());
    }

    @Test
    void andOrConditionsGoThroughSuffixForm() {
        // Each comparison is replaced by its result before the postfix conversion, so the output
        // holds only true, false and operators.
        assertEquals("false true false && ||", Judge.infix2Suffix("(1=2)||(1=1&&1=2)", 2));
        assertFalse(Judge.parseAndOr("(1=2)||(1=1&&1=2)", 2));
        assertTrue(Judge.parseAndOr("(1=2||1=1)&&2>1", 2));
        // && binds tighter than ||, also inside brackets
        assertTrue(Judge.parseAndOr("1=1||1=1&&1=2", 2));
        assertTrue(Judge.parseAndOr("(1=1&&1=2||1=1)", 2));
    }

    @Test
    void builtInFunctions() {
        assertEquals("bc", Function.getInstance("substring").eval("substring(abcdef,1,3)", null));
        JSONObject params = new JSONObject();
        params.put("ind", "X");
        params.put("value", "a,b,c");
        assertEquals(Boolean.TRUE, Function.getInstance("contains").eval("contains(X,b)", params));
        // round returns an Integer and rounds 2.5 up to 3; pow returns a Double.
        assertEquals(Integer.valueOf(3), Function.getInstance("round").eval("round(2.5)", null));
        assertEquals(Double.valueOf(8.0), Function.getInstance("pow").eval("pow(2,3)", null));
        assertEquals(Boolean.TRUE, Function.getInstance("in").eval("in(b,a,b)", null));
        assertEquals(Boolean.TRUE, Function.getInstance("isNull").eval("isNull( )", null));
    }

    @Test
    void formulaParserKeepsPrecedenceAndBrackets() {
        assertEquals(new BigDecimal("7.00"), FormulaParser.parse("1+2*3", 2));
        assertEquals(new BigDecimal("9.00"), FormulaParser.parse("(1+2)*3", 2));
        assertEquals(new BigDecimal("-6.500"), FormulaParser.parse("-2-3*(4-1)/2", 3));
        assertEquals(new BigDecimal("0.33"), FormulaParser.parse("1/3", 2));
        // HALF_UP rounding turns 78.215 into 78.22.
        assertEquals(new BigDecimal("78.22"), FormulaParser.parse("78.215", 2));
        assertThrows(IllegalArgumentException.class, () -> FormulaParser.parse("1+*2", 2));
    }

    @Test
    void validateExpressionRefusesWhatCannotBeCalculated() {
        assertTrue(ExpressionUtils.validateExpression("(-1.5+2)*3/4"));
        // Rejected cases: plain words, unbalanced brackets, minus after an operator, trailing
        // operator, empty brackets, division by zero and an empty string.
        for (String text : new String[]{"测试", "GSZCJZZB", "null", "(1+2", "1+2)", "1*-2", "1+", "()", "1/0", ""}) {
            assertFalse(ExpressionUtils.validateExpression(text), text);
        }
    }
}
