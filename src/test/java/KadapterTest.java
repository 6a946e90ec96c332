/*
 * Robolectric tests of Kadapter, which KadapterKt.setUp attaches to a RecyclerView from a list, a
 * row layout, a bind function, a click function and a layout manager. Rows are measured and laid
 * out by hand and then read back as text. The click function records the item, the view and the
 * position in clicked, so one click adds three entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavobex.recyclerview.Kadapter;
import com.quavobex.recyclerview.KadapterKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KadapterTest {
    private final List<Object> clicked = new ArrayList<>();
    private final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
    private RecyclerView recyclerView;
    private Kadapter<String> adapter;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        // With no item animator, add, remove and update show up at the next layout without waiting
        // for animations.
        recyclerView.setItemAnimator(null);
        activity.setContentView(recyclerView);
        adapter = KadapterKt.setUp(recyclerView, items,
                android.R.layout.simple_list_item_1,
                (view, item) -> {
                    ((TextView) view).setText(item);
                    // Kotlin function types return Unit, so Java lambdas must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                },
                (item, view, position) -> {
                    clicked.addAll(Arrays.asList(item, view, position));
                    return Unit.INSTANCE;
                },
                new LinearLayoutManager(activity));
    }

    // Lays the list out and reads its rows.
    private List<String> rows() {
        // Measuring and laying out by hand makes the RecyclerView bind its rows now. A 480 by 1600
        // px area leaves room for every list used here.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(((TextView) recyclerView.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void setUpBindsARowPerItemAndAClickHandsOverItemViewAndPosition() {
        assertEquals(Arrays.asList("a", "b", "c"), rows());
        View row = recyclerView.getChildAt(1);
        row.performClick();
        // The position is 1 for the second row, boxed as an Integer so it can be compared with
        // equals.
        assertEquals(Arrays.asList("b", row, 1), clicked);
    }

    @Test
    public void rowsFollowAddRemoveAndUpdate() {
        adapter.add("d");
        assertEquals(Arrays.asList("a", "b", "c", "d"), rows());
        adapter.remove(0);
        assertEquals(Arrays.asList("b", "c", "d"), rows());

        adapter.update(Arrays.asList("x", "b", "y", "z", "w"));
        assertEquals(Arrays.asList("x", "b", "y", "z", "w"), rows());
        assertEquals(5, adapter.getItemCount());
        recyclerView.getChildAt(4).performClick();
        // assertSame shows that the click passes the very item object from the new list.
        assertSame("w", clicked.get(0));

        adapter.update(Arrays.asList("z"));
        assertEquals(Arrays.asList("z"), rows());
        // After update("z"), items already holds only z, so the adapter writes into the list that
        // setUp was given. Updating with that same list keeps z instead of emptying it.
        adapter.update(items); // the adapter's own list
        assertEquals(Arrays.asList("z"), items);
    }
}
