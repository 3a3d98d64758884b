package my.zenberio.timeunlock.xposed;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Computes the password that a format gives at the current time, in the format language that the
 * help text describes: expressions joined by '"', each a constant or an arithmetic expression over
 * time fields. An invalid format gives "".
 */
public final class PasswordTimeChecker {
	private static final String FIELDS = "yMdKhHkmsDFwWa";
	private static final String OPERATORS = "+-*/%^√|$()";
	private static final List<String> FUNCTIONS = Arrays.asList("sin", "cos", "tan", "asin", "acos",
			"atan", "lg", "ln", "deg", "rad", "abs", "int");
	private static final List<String> CONSTANTS = Arrays.asList("e", "pi", "π");
	// Token kinds: a run of operand text, an operator character, a quoted function or constant.
	private static final int TEXT = 0, OPERATOR = 1, FUNCTION = 2, CONSTANT = 3;

	private final List<Integer> kinds = new ArrayList<Integer>();
	private final List<String> tokens = new ArrayList<String>();
	private int pos;

	private PasswordTimeChecker() {
	}

	/** The password for the current time; "" when the format is not valid. */
	public static String computeTime(String format) {
		Calendar now = Calendar.getInstance();
		StringBuilder password = new StringBuilder();
		try {
			// White space goes first, inside quotes too; '"' then splits the expressions.
			for (String expression : format.replaceAll("\\s", "").split("\"", -1)) {
				password.append(new PasswordTimeChecker().compute(expression, now));
			}
		} catch (RuntimeException e) {
			return "";
		}
		if (password.length() == 0) {
			return "";
		}
		// The password has at least 4 characters.
		while (password.length() < 4) {
			password.insert(0, '0');
		}
		return password.toString();
	}

	public static boolean matchesTime(String password, String format) {
		String time = computeTime(format);
		return time.length() > 0 && time.equals(password);
	}

	public static boolean isEmptyTime(String format) {
		return computeTime(format).length() == 0;
	}

	private void add(int kind, String token) {
		kinds.add(kind);
		tokens.add(token);
	}

	private int kind(int index) {
		return index >= 0 && index < tokens.size() ? kinds.get(index) : -1;
	}

	private String token(int index) {
		return index >= 0 && index < tokens.size() ? tokens.get(index) : "";
	}

	// Splits the expression into tokens; an expression with an operator or a function is
	// arithmetic, any other is a constant whose text is kept as written.
	private String compute(String expression, Calendar now) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < expression.length(); i++) {
			char c = expression.charAt(i);
			if (c == '\'') {
				int end = expression.indexOf('\'', i + 1);
				if (end < 0) {
					throw new IllegalArgumentException("unclosed quote");
				}
				String quoted = expression.substring(i + 1, end);
				i = end;
				if (FUNCTIONS.contains(quoted) || CONSTANTS.contains(quoted)) {
					endText(text);
					add(FUNCTIONS.contains(quoted) ? FUNCTION : CONSTANT, quoted);
				} else {
					text.append(quoted);
				}
			} else if (OPERATORS.indexOf(c) >= 0) {
				endText(text);
				add(OPERATOR, String.valueOf(c));
			} else if (c == '#') {
				text.append(now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
			} else if (Character.isLetter(c)) {
				if (FIELDS.indexOf(c) < 0) {
					throw new IllegalArgumentException("unknown field " + c);
				}
				int end = i;
				while (end < expression.length() && expression.charAt(end) == c) {
					end++;
				}
				text.append(new SimpleDateFormat(expression.substring(i, end), Locale.getDefault())
						.format(now.getTime()));
				i = end - 1;
			} else {
				text.append(c);
			}
		}
		endText(text);
		if (!kinds.contains(OPERATOR) && !kinds.contains(FUNCTION)) {
			StringBuilder constant = new StringBuilder();
			for (String token : tokens) {
				constant.append(token);
			}
			return constant.toString();
		}
		double value = expression();
		if (pos < tokens.size() || Double.isNaN(value) || Double.isInfinite(value)) {
			throw new IllegalArgumentException("not computable");
		}
		return whole(value).toPlainString();
	}

	private void endText(StringBuilder text) {
		if (text.length() > 0) {
			add(TEXT, text.toString());
			text.setLength(0);
		}
	}

	// The result loses its fraction; rounding to 12 digits first keeps 0.49999999999999994*10 at 5.
	private static BigDecimal whole(double value) {
		return new BigDecimal(value).round(new MathContext(12)).setScale(0, RoundingMode.DOWN);
	}

	private boolean accept(String operator) {
		if (kind(pos) == OPERATOR && token(pos).equals(operator)) {
			pos++;
			return true;
		}
		return false;
	}

	// A number or ')' followed by '(', or ')' followed by a number, multiply.
	private boolean implicitProduct() {
		boolean closeBefore = kind(pos - 1) == OPERATOR && token(pos - 1).equals(")");
		boolean valueBefore = closeBefore || kind(pos - 1) == TEXT || kind(pos - 1) == CONSTANT;
		boolean openAfter = kind(pos) == OPERATOR && token(pos).equals("(");
		boolean valueAfter = kind(pos) == TEXT || kind(pos) == CONSTANT;
		return valueBefore && openAfter || closeBefore && valueAfter;
	}

	private double expression() {
		double value = term();
		while (true) {
			if (accept("+")) {
				value += term();
			} else if (accept("-")) {
				value -= term();
			} else {
				return value;
			}
		}
	}

	private double term() {
		double value = unary();
		while (true) {
			if (accept("*") || implicitProduct()) {
				value *= unary();
			} else if (accept("/")) {
				value /= unary();
			} else if (accept("%")) {
				value %= unary();
			} else {
				return value;
			}
		}
	}

	private double unary() {
		if (accept("-")) {
			return -unary();
		}
		double base = prefixed();
		return accept("^") ? Math.pow(base, unary()) : base;
	}

	// Prefix operators apply to the number or parenthesised group right after them.
	private double prefixed() {
		if (accept("√")) {
			return Math.sqrt(prefixed());
		} else if (accept("|")) {
			return Math.abs(prefixed());
		} else if (accept("$")) {
			return whole(prefixed()).doubleValue();
		} else if (kind(pos) == FUNCTION) {
			String function = token(pos++);
			double x = prefixed();
			switch (function) {
			case "sin": return Math.sin(Math.toRadians(x));
			case "cos": return Math.cos(Math.toRadians(x));
			case "tan": return Math.tan(Math.toRadians(x));
			case "asin": return Math.toDegrees(Math.asin(x));
			case "acos": return Math.toDegrees(Math.acos(x));
			case "atan": return Math.toDegrees(Math.atan(x));
			case "lg": return Math.log10(x);
			case "ln": return Math.log(x);
			case "deg": return Math.toDegrees(x);
			case "rad": return Math.toRadians(x);
			case "abs": return Math.abs(x);
			default: return whole(x).doubleValue();
			}
		}
		return primary();
	}

	private double primary() {
		if (accept("(")) {
			double value = expression();
			if (!accept(")")) {
				throw new IllegalArgumentException("missing )");
			}
			return value;
		}
		String token = token(pos);
		if (kind(pos) == CONSTANT) {
			pos++;
			return token.equals("e") ? Math.E : Math.PI;
		}
		if (kind(pos) == TEXT && token.matches("\\d+(\\.\\d*)?|\\.\\d+")) {
			pos++;
			return Double.parseDouble(token);
		}
		throw new IllegalArgumentException("operand expected");
	}
}
