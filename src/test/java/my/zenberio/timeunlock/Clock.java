package my.zenberio.timeunlock;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Puts the wall clock at hh:mm:20 by choosing the default time zone, so a minute's turn is 40 s off. */
public final class Clock {
	private static final long DAY = 86400000L;
	private static final TimeZone ORIGINAL = TimeZone.getDefault();

	public static void at(int hour, int minute) {
		long offset = Math.floorMod((hour * 60 + minute) * 60000L + 20000L - new Date().getTime(), DAY);
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Fixed"));
	}

	/** Sunday to Saturday, 0 to 6, on the fixed clock. */
	public static int weekday() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	public static void reset() {
		TimeZone.setDefault(ORIGINAL);
	}
}
