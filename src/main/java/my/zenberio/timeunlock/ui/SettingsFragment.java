/*
 * Preference screen for the module, bound to the private shared preferences file Config. onCreate
 * opens HistoryDatabase and attaches change and click listeners, and onDestroy releases the
 * database. Boolean changes flow from PreferenceChangeHandler into saveSetting, which writes to
 * ConfigPrefs, copies the value to ConfigServer when it is reachable, and commits. onConfigChanged
 * rewrites the enable switch's summary from server reachability and the debug flag.
 */
package my.zenberio.timeunlock.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;

import my.zenberio.service.ConfigServer;
import my.zenberio.config.ConfigPrefs;
import my.zenberio.timeunlock.R;
import my.zenberio.timeunlock.database.HistoryDatabase;

@SuppressWarnings("deprecation")
public final class SettingsFragment extends PreferenceFragment implements ConfigChangeListener {

    /**
     * One instance of each, holding this fragment, is shared by every preference it is attached
     * to.
     */
    private Preference.OnPreferenceChangeListener changeListener = new PreferenceChangeHandler(this);
    private Preference.OnPreferenceClickListener clickListener = new PreferenceClickListener(this);
    private Preference aboutPreference;
    private Preference timeFormatPreference;
    private Preference disablePwdNumPreference;
    private Preference exitPreference;
    private Preference enabledPreference;
    ConfigPrefs settings;

    /**
     * These static helpers call getActivity, so the fragment must be attached when they run.
     */
    static void showTimeFormatDialog(SettingsFragment fragment) {
        new TimeFormatDialog(fragment.getActivity(), fragment.settings).show(fragment);
    }

    static void showPrefsDialog(SettingsFragment fragment) {
        new PasswordDialog(fragment.getActivity(), fragment.settings).showDialog();
    }

    static void finishActivity(SettingsFragment fragment) {
        fragment.getActivity().finish();
    }

    @Override
    public final void onConfigChanged() {
        // Picks one of three summaries: server unreachable, debug on, or the normal description.
        if (ConfigServer.isAvailable()) {
            boolean debug = ConfigServer.getBoolean("Config", "Debug", false);
            if (debug) {
                enabledPreference.setSummary(Html.fromHtml("<font color=red>调试模式已打开，会打印更多的日志。</font>"));
            } else {
                enabledPreference.setSummary("全局开关，该功能启用后才能用时间解锁。");
            }
        } else {
            enabledPreference.setSummary(Html.fromHtml("<font color=red>检查是否在Xposed中启用。</font>"));
        }
    }

    /**
     * Writes locally first and commits last, so ConfigServer can receive the value before the
     * local commit.
     */
    protected final void saveSetting(String key, boolean value) {
        settings.putBoolean(key, value);
        if (ConfigServer.isAvailable()) {
            ConfigServer.putBoolean("Config", key, value);
        }
        settings.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode and name are set before addPreferencesFromResource so that the screen reads and
        // writes the Config file.
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
        getPreferenceManager().setSharedPreferencesName("Config");
        addPreferencesFromResource(R.xml.config);
        settings = ConfigPrefs.getInstance(getActivity());
        HistoryDatabase.init(getActivity());
        // Must be assigned before onConfigChanged runs below, because that method dereferences it.
        enabledPreference = findPreference("ConfigEnabled");
        enabledPreference.setOnPreferenceChangeListener(changeListener);
        // The auto-disable warning replaces the normal summary; turning the switch off clears the
        // state through PreferenceChangeHandler.
        if (HistoryDatabase.isDisabled()) {
            enabledPreference.setSummary(Html.fromHtml("<font color=red>模块被自动禁用。重新启用请关闭后再次打开。触发该功能说明模块运行不正常，请将xposed日志汇报给开发者。</font>"));
        } else {
            onConfigChanged();
        }
        Preference fastUnlockPreference = findPreference("ConfigFastUnlock");
        // Uses the same change handler, so its value is saved by saveSetting under the key
        // ConfigFastUnlock.
        fastUnlockPreference.setOnPreferenceChangeListener(changeListener);
        fastUnlockPreference.setSummary(Html.fromHtml("<font color=red>Android5.0以上系统输入密码与时间密码匹配可直接解锁.仅支持时间密码，对系统默认密码不支持，实验功能，若rom本身提供立即解锁请勿启用(需重启systemui)。</font>"));

        disablePwdNumPreference = findPreference("DisPwdNum");
        // This and the four preferences below share one click listener.
        disablePwdNumPreference.setOnPreferenceClickListener(this.clickListener);

        timeFormatPreference = findPreference("ConfigTimeFormat");
        timeFormatPreference.setOnPreferenceClickListener(this.clickListener);

        Preference helpPreference = findPreference("ConfigTimeFormatHelp");
        helpPreference.setOnPreferenceClickListener(this.clickListener);
        aboutPreference = findPreference("ConfigAbout");
        aboutPreference.setOnPreferenceClickListener(this.clickListener);
        exitPreference = findPreference("ConfigExit");
        exitPreference.setOnPreferenceClickListener(this.clickListener);
        settings.getInt("Version", 0);
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo("my.zenberio.timeunlock", 0);
            int versionCode = pi.versionCode;
        } catch (Throwable e) {
        }
    }

    @Override
    public final void onDestroy() {
        // Pairs with HistoryDatabase.init in onCreate and runs before the superclass teardown.
        HistoryDatabase.release();
        super.onDestroy();
    }
}
