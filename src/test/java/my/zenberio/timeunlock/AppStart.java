package my.zenberio.timeunlock;

import android.app.AlertDialog;
import android.widget.TextView;

import my.zenberio.timeunlock.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: does the Xposed host's part for the system process, then launches
 * MainActivity in Robolectric and prints what the gate dialog shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Throwable {
		AppProcess.startModule();

		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		TextView hint = gate.findViewById(R.id.startpassword_info);
		System.out.println(shadowOf(gate).getTitle() + "\n" + hint.getText());
	}
}
