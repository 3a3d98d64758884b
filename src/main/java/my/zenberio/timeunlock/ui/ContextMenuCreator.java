/*
 * Builds a context menu with a header and three items whose ids 101, 102 and 103 are labelled
 * delete, add and copy; all share group 0 and order 0, so they appear in the order added.
 */
package my.zenberio.timeunlock.ui;

import android.view.ContextMenu;
import android.view.View;

final class ContextMenuCreator implements View.OnCreateContextMenuListener {
    final ConfigViewActivity activity;

    ContextMenuCreator(ConfigViewActivity configViewActivity) {
        this.activity = configViewActivity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作");
        menu.add(0, 101, 0, "删除");
        menu.add(0, 102, 0, "添加");
        menu.add(0, 103, 0, "复制");
    }
}
