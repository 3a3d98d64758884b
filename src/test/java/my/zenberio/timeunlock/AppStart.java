package my.zenberio.timeunlock;

import android.app.AlertDialog;
import android.widget.TextView;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import my.zenberio.timeunlock.ui.MainActivity;
import my.zenberio.timeunlock.xposed.Xposed;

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
		XC_LoadPackage.LoadPackageParam system = new XC_LoadPackage.LoadPackageParam();
		system.packageName = "android";
		system.classLoader = getClass().getClassLoader();
		new Xposed().handleLoadPackage(system);

		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		TextView hint = gate.findViewById(R.id.startpassword_info);
		System.out.println(shadowOf(gate).getTitle() + "\n" + hint.getText());
	}
}
