/*
 * Handles the confirm button of TimeFormatDialog in two modes, chosen by whether the input
 * container is visible. While the container is visible, it validates the format and name and saves
 * them with the value as a new history entry through the owner's HistoryAdapter, then hides the
 * container. Otherwise it stores the typed format as ConfigTimeFormat in the local config and,
 * when reachable, in ConfigServer, then closes the dialog. Typing debug in place of a valid format
 * toggles the shared debug flag and notifies the ConfigChangeListener.
 */
package my.zenberio.timeunlock.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.database.HistoryEntry;
import my.zenberio.timeunlock.xposed.PasswordTimeChecker;

final class ConfirmClickListener implements View.OnClickListener {
    final TimeFormatDialog owner;
    private final LinearLayout container;
    private final EditText formText;
    private final EditText nameText;
    private final EditText valueText;
    private final Button confirmButton;
    /**
     * May be null; only the debug toggle calls it.
     */
    private final ConfigChangeListener listener;


    ConfirmClickListener(TimeFormatDialog owner, LinearLayout container, EditText formText, EditText nameText, EditText valueText, Button confirmButton, ConfigChangeListener listener) {
        this.owner = owner;
        this.container = container;
        this.formText = formText;
        this.nameText = nameText;
        this.valueText = valueText;
        this.confirmButton = confirmButton;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        String str;
        // A visible container means the user is adding a named entry; the format-saving path below
        // runs only when it is hidden.
        if (container.getVisibility() == View.VISIBLE) {
            // Checks run in order: non-empty format, a format PasswordTimeChecker accepts,
            // non-empty name, unused name; the first failure shows a toast and returns.
            str = formText.getText().toString();
            if (TextUtils.isEmpty(str)) {
                Toast.makeText(owner.context.getApplicationContext(), "格式文本不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // 添加新的记录
            if (PasswordTimeChecker.isEmptyTime(str)) {
                Toast.makeText(owner.context.getApplicationContext(), "密码格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
            String inputName = nameText.getText().toString();
            if (TextUtils.isEmpty(inputName)) {
                Toast.makeText(owner.context.getApplicationContext(), "保存名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The name test uses String.equals over the adapter's in-memory list, so it is exact
            // and case-sensitive.
            if (owner.historyAdapter.containsName(inputName)) {
                Toast.makeText(owner.context.getApplicationContext(), "指定的名称已存在", Toast.LENGTH_SHORT).show();
                return;
            }
            // The value text may be empty; only the format and name are checked.
            String inputValue = valueText.getText().toString();
            HistoryEntry entry = new HistoryEntry(inputName, inputValue, str, true);
            // addEntry saves to HistoryDatabase first and adds the entry to the list only on
            // success; false also covers a missing database instance.
            if (owner.historyAdapter.addEntry(entry)) {
                container.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                owner.historyAdapter.refresh();
            } else {
                Toast.makeText(owner.context.getApplicationContext(), "保存失败，未知错误", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        str = formText.getText().toString();
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(owner.context.getApplicationContext(), "格式文本不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 将当前输入的格式设置为新的格式
        if (PasswordTimeChecker.isEmptyTime(str)) {
            // The word debug, in any case, is the only input that isEmptyTime rejects but that is
            // still acted on.
            if ("debug".equalsIgnoreCase(str)) {
                // Reads the flag with a default of true, so when none is stored the first toggle
                // turns debug off; ConfigServer and the local config both get the new value.
                boolean debug = ConfigServer.getBoolean("Config", "Debug", true);
                debug = !debug;
                ConfigServer.putBoolean("Config", "Debug", debug);
                owner.config.putBoolean("Debug", debug);
                owner.config.commit();
                if (debug) {
                    Toast.makeText(owner.context.getApplicationContext(), "调试模式已启用，会打印更多的日志", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(owner.context.getApplicationContext(), "调试模式已禁用", Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onConfigChanged();
                }
                owner.dialog.dismiss();
            } else {
                Toast.makeText(owner.context.getApplicationContext(), "密码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else {
            owner.config.putString("ConfigTimeFormat", str);
            owner.config.commit();
            // The local config is committed either way; ConfigServer is written only when
            // reachable.
            if (ConfigServer.isAvailable()) {
                ConfigServer.putString("Config", "ConfigTimeFormat", str);
            }
            owner.dialog.dismiss();
        }
    }
}
