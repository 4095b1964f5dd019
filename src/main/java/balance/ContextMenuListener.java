package balance;

import android.view.ContextMenu;
import android.view.View;

/**
 * Builds the context menu of a list row: the row's menu, view and menu info, plus its adapter
 * position.
 */
public interface ContextMenuListener {
    void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, int position);
}
