/*
 * Logical operators keyed by their symbol: each constant registers itself in a shared static map
 * from its constructor, so Judge can look up an operator by its token text and apply eval to two
 * popped booleans.
 */
package welmefen.audit.judge;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 逻辑运算符
 *
 */
public abstract class Illogical {
	
	private String illogical;
	
	/**
	 * Declared before AND and OR so the map already exists when their constructors register them,
	 * since static fields initialise in source order.
	 */
	private static Map<String, Illogical> illogicals = new HashMap<>();
	
	private Illogical(String illogical) {
		setIllogical(illogical);
		register(this);
	}
	
	private void register(Illogical illogical) {
		illogicals.put(illogical.getIllogical(), illogical);
	}
	
	public String getIllogical() {
		return illogical;
	}

	private void setIllogical(String illogical) {
		this.illogical = illogical;
	}

	public static Illogical getInstance(String op) {
	    return illogicals.get(op);
	}
	
	/**
	 * 判断是不是逻辑运算符
	 */
	public static boolean isIllogical(String op) {
	    return getInstance(op) != null;
	}
	
	public abstract Boolean eval(Boolean left, Boolean right, Integer scale);
	
	public static final Illogical AND = new Illogical("&&") {
		@Override
		public Boolean eval(Boolean left, Boolean right, Integer scale) {
			Boolean flag = true;
			if(!left || !right) {
				flag = false;
			}
			return flag;
		}
	};
	public static final Illogical OR = new Illogical("||") {
		@Override
		public Boolean eval(Boolean left, Boolean right, Integer scale) {
			Boolean flag = false;
			if(left || right) {
				flag = true;
			}
			return flag;
		}
	};
}
