package balance;

import android.view.View;

/**
 * Click on a row of a {@link BaseRecyclerAdapter}: the clicked item view and its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
