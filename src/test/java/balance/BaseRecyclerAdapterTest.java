/*
 * Exercises BaseRecyclerAdapter through a minimal String subclass that supplies only a row layout
 * and a binding. The tests pin down that the adapter keeps and changes the very list passed to its
 * constructor, and that positional inserts and removes shift the later items. They also check that
 * rows laid out in a real RecyclerView inflate the subclass layout, bind their item and report
 * clicks with their adapter position.
 */
package balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.natives.ivp.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list rules of BaseRecyclerAdapter and its hook chain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerAdapterTest {

    /** A subclass that names its hooks the way several of the app's adapters do. */
    static class TextAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Holds the same list reference handed to super, so the tests can see whether the adapter
         * changes that list in place.
         */
        final List<String> items;

        TextAdapter(List<String> items) {
            super(items);
            this.items = items;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            // viewType is ignored, so every row uses this one layout, which contains the text view
            // that bindItem fills.
            return R.layout.view_call_gift_message;
        }

        @Override
        public void bindItem(ViewHolder holder, int position, String item) {
            holder.getTextView(R.id.tv_high_value_gift_info).setText(item);
        }
    }

    @Test
    public void theConstructorListIsTheAdapterListSoSetDataReplacesItsContent() {
        List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        TextAdapter adapter = new TextAdapter(items);

        // setData refills the constructor's list instead of swapping in the argument. Afterwards
        // getData is still that same list, and it holds c, d, e.
        adapter.setData(Arrays.asList("c", "d", "e"));

        assertSame(items, adapter.getData());
        assertEquals(Arrays.asList("c", "d", "e"), adapter.items);
        assertEquals(3, adapter.getItemCount());

        // Handing the adapter its own list keeps the items.
        adapter.setData(adapter.getData());
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void insertsAndRemovesKeepPositions() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "d")));

        // Worked trace: inserting b and c at 1 turns [a, d] into [a, b, c, d]. The append gives
        // [a, b, c, d, e], and inserting z at 0 gives [z, a, b, c, d, e].
        adapter.addAll(1, Arrays.asList("b", "c"));
        adapter.add("e");
        adapter.add(0, "z");
        assertEquals(Arrays.asList("z", "a", "b", "c", "d", "e"), adapter.getData());

        // remove(int) drops an item by position and removeItem drops one by value. A value that is
        // not in the list leaves it unchanged, which gives [a, b, d, e].
        adapter.remove(0);
        adapter.removeItem("c");
        adapter.removeItem("missing");
        assertEquals(Arrays.asList("a", "b", "d", "e"), adapter.getData());

        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void rowsInflateTheHookLayoutBindTheirItemAndReportClicks() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("first", "second")));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // A one-element array lets the lambda record the clicked position. -1 means no click has
        // reached the listener.
        int[] clicked = {-1};
        adapter.setOnItemClickListener((view, position) -> clicked[0] = position);

        // Measuring and laying out with fixed 480 by 800 bounds makes the RecyclerView create and
        // bind its rows without a window, so getChildAt(1) is the row for "second".
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.getChildAt(1);
        TextView text = row.findViewById(R.id.tv_high_value_gift_info);
        assertEquals("second", text.getText().toString());
        row.performClick();
        assertEquals(1, clicked[0]);
    }
}
