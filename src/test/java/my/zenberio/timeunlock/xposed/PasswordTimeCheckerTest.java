/*
 * Checks PasswordTimeChecker.computeTime, which evaluates a format string at Clock's time and
 * returns the password text, or "" when the format is invalid. isEmptyTime and matchesTime are
 * checked against the same results. Arithmetic results are zero-padded to four digits, quoted text
 * is kept as written, and " joins parts. tearDown resets the clock and releases HistoryDatabase,
 * since both are static and outlive a test. assertComputes takes format/expected pairs and uses
 * the format as the failure message.
 */
package my.zenberio.timeunlock.xposed;

import static my.zenberio.timeunlock.xposed.PasswordTimeChecker.computeTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import my.zenberio.timeunlock.Clock;
import my.zenberio.timeunlock.database.HistoryDatabase;
import my.zenberio.timeunlock.database.HistoryEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordTimeCheckerTest {
	@After
	public void tearDown() {
		Clock.reset();
		HistoryDatabase.release();
	}

	private static void assertComputes(String[][] cases) {
		for (String[] c : cases) {
			assertEquals(c[0], c[1], computeTime(c[0]));
		}
	}

	@Test
	public void builtInFormatsGiveWhatTheirSummariesSay() {
		// The built-in formats come from the database; index 0 is skipped and indexes 1 to 7 are
		// checked at 01:03.
		HistoryDatabase.init(RuntimeEnvironment.getApplication());
		List<HistoryEntry> entries = HistoryDatabase.getInstance().getEntries();
		Clock.at(1, 3);
		// The two weekday formats depend on Clock.weekday, e.g. "day010" and "010" followed by 3
		// plus the day.
		int day = Clock.weekday();
		String[] at0103 = { "", "0103", "0301", "3010", "0013", "0310", day + "010", "010" + (3 + day) };
		for (int i = 1; i < at0103.length; i++) {
			assertEquals(entries.get(i).name, at0103[i], computeTime(entries.get(i).format));
		}
		// At 19:09, entry 8 gives 2010 and entry 9 gives 0900. Entry 10 gives 19 and the minute up
		// to 19:14, then 1910 from 19:15 to 19:19.
		Clock.at(19, 9);
		assertEquals("2010", computeTime(entries.get(8).format));
		assertEquals("0900", computeTime(entries.get(9).format));
		for (int minute = 10; minute < 20; minute++) {
			Clock.at(19, minute);
			assertEquals("19:" + minute, minute < 15 ? "19" + minute : "1910", computeTime(entries.get(10).format));
		}
	}

	@Test
	public void constantsKeepTheirTextAndArithmeticDropsZeros() {
		// At 00:00, HHmm+1 is 1, padded to "0001". Spaces, newlines and quoted digits do not
		// change the sum. "005" keeps its zeros when joined with 1+1 to give 0052. 'pi'"H:m gives
		// pi0:0.
		Clock.at(0, 0);
		assertComputes(new String[][] {
				{ "HHmm", "0000" }, { "HHmm+1", "0001" }, { "H H\n m m+'1'", "0001" },
				{ "005\"1+1", "0052" }, { "'abc'\"123+'1'", "abc124" }, { "'pi'\"H:m", "pi0:0" },
				{ "(HHmm+1)/1000\"((HHmm+1)/100)%10\"((HHmm+1)/10)%10\"(HHmm+1)%10", "0001" } });
		// At 01:37, m%10-$(m/10) is 7 minus 3, because $() drops 3.7's fraction, which gives 0004.
		// # is the weekday, padded.
		Clock.at(1, 37);
		assertComputes(new String[][] { { "m%10-$(m/10)", "0004" }, { "#", "000" + Clock.weekday() } });
	}

	@Test
	public void arithmeticDropsTheFractionAtTheEndOnly() {
		// Only the final result is truncated: 0.5+0.6 is 1.1, giving 1, but $(0.6) truncates early
		// to 0. 7.5%2*10 is 15 and 2^-1*10 is 5. Subtraction groups left, so 10-2-3 is 5, and ^
		// binds before *, so 2*3^2 is 18. Adjacent terms multiply, and |(2-9)+√16 is 7+4, giving
		// 11.
		assertComputes(new String[][] {
				{ "0.5+0.6", "0001" }, { "0.5+$(0.6)", "0000" }, { "7.5%2*10", "0015" },
				{ "2^-1*10", "0005" }, { "-(3)+10", "0007" }, { "10-2-3", "0005" }, { "2*3^2", "0018" },
				{ "(2)(3)", "0006" }, { "2(3)", "0006" }, { "(2)3", "0006" }, { "|(2-9)+√16", "0011" } });
	}

	@Test
	public void quotedFunctionsAndConstants() {
		// The trigonometric functions work in degrees, so sin 30 times 10 gives 5. lg is base ten,
		// and 'π'*1000 truncates to 3141.
		assertComputes(new String[][] {
				{ "'sin'(30)*10", "0005" }, { "'cos'(60)*10", "0005" }, { "'tan'(45)", "0001" },
				{ "'asin'(1)", "0090" }, { "'acos'(0)", "0090" }, { "'atan'(1)", "0045" },
				{ "'lg'(1000)", "0003" }, { "'ln'('e')", "0001" }, { "'deg'('pi')", "0180" },
				{ "'rad'(180)*100", "0314" }, { "'abs'(0-7)", "0007" }, { "'int'(7.9)*2", "0014" },
				{ "'π'*1000", "3141" } });
	}

	@Test
	public void invalidFormatsGiveNothing() {
		// Each malformed text, bad quote, division by zero or negative root gives "", and
		// isEmptyTime reports it as empty.
		for (String format : new String[] { "", "debug", "HHq", "(1+2", "1+2)", "1/0", "+1", "2*",
				"'abc", "'sin'", "1+'a'", "√(0-4)", "1.2.3+1", "2'pi'+1" }) {
			assertEquals(format, "", computeTime(format));
			assertTrue(format, PasswordTimeChecker.isEmptyTime(format));
		}
		assertFalse(PasswordTimeChecker.isEmptyTime("HHmm"));
	}

	@Test
	public void matchesOnlyTheComputedPassword() {
		Clock.at(12, 34);
		// Only the exact computed text matches. An invalid format matches nothing, not even an
		// empty password.
		assertTrue(PasswordTimeChecker.matchesTime("1234", "HHmm"));
		assertFalse(PasswordTimeChecker.matchesTime("1235", "HHmm"));
		assertFalse(PasswordTimeChecker.matchesTime("", "debug"));
	}
}
