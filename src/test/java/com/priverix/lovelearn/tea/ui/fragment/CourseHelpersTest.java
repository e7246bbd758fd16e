/*
 * Builds the two course section helpers and the media detail fragment on bare Robolectric
 * activities and checks the views they produce from their data. Both section tests share one
 * three-item adapter and two listeners that log taps into events. assertSection checks the header
 * icon and title, that the helper's list holds that exact adapter, and that the "more" button and
 * an item tap reach the listeners in that order. No backend is used, so the class runs on the
 * plain Robolectric runner.
 */
package com.priverix.lovelearn.tea.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.widget.HorizontalListView;
import net.ixvetor.app.widget.NoScrollGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The course section helpers and the media detail panel build their views from their data. */
@RunWith(RobolectricTestRunner.class)
public class CourseHelpersTest {

    private final List<String> events = new ArrayList<String>();
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity, adapter and
     * empty events.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ArrayAdapter<String> courses = new ArrayAdapter<String>(activity,
            android.R.layout.simple_list_item_1, new String[] {"Unit 1", "Unit 2", "Unit 3"});

    private final View.OnClickListener more = new View.OnClickListener() {
        public void onClick(View v) {
            events.add("more");
        }
    };
    private final AdapterView.OnItemClickListener item = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Logs the adapter's item at the tapped position, so tapping position 1 logs "Unit 2".
            events.add((String) parent.getAdapter().getItem(position));
        }
    };

    /** Checks the header a helper built, and that its "more" and its items answer taps. */
    private void assertSection(View root, AdapterView<?> list) {
        // getCreatedFromResId confirms that the header icon came from the drawable id passed to
        // createInstance.
        assertEquals(R.drawable.ic_unit_ms, shadowOf(((ImageView) root.findViewById(R.id.ico)).getDrawable()).getCreatedFromResId());
        assertEquals("热门课程", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertSame(courses, list.getAdapter());
        root.findViewById(R.id.more_layout).performClick();
        // A null view is accepted here, because position 1 is all the listener needs to find its
        // item.
        list.performItemClick(null, 1, 1);
        assertEquals("[more, Unit 2]", events.toString());
    }

    @Test
    public void theGridSectionShowsItsCoursesInTheColumnsAsked() {
        CourseViewHelper h = CourseViewHelper.createInstance(activity, R.drawable.ic_unit_ms, "热门课程");
        h.setMoreCourseBtnListener(more);
        h.setItemCourseBtnListener(item);
        View root = h.getView();
        // The second argument is the column count, which is read back from the grid below.
        h.setAdapter(courses, 2);
        activity.setContentView(root);
        // The view is attached and the main looper idled so it is laid out before the grid is
        // checked.
        ShadowLooper.idleMainLooper();
        NoScrollGridView grid = (NoScrollGridView) root.findViewById(R.id.course_view);
        assertEquals(2, grid.getNumColumns());
        assertSection(root, grid);
    }

    @Test
    public void theListSectionIsAsHighAsItsPicturesOrTheirCaptions() {
        int[] pixels = UIHelper.getImagesPixels(activity);
        CourseListViewHelper h = CourseListViewHelper.createInstance(activity, R.drawable.ic_unit_ms, "热门课程");
        h.setMoreCourseBtnListener(more);
        h.setItemCourseBtnListener(item);
        View root = h.getView();
        h.setAdapter(courses);
        HorizontalListView list = (HorizontalListView) root.findViewById(R.id.horizontial_lv);
        // With createInstance, the list height is the second entry of getImagesPixels. With
        // createWidthInstance, it is the first entry plus the item_txt_total_padding dimension.
        assertEquals(pixels[1], list.getLayoutParams().height);
        assertSection(root, list);

        h = CourseListViewHelper.createWidthInstance(activity, R.drawable.ic_unit_ms, "热门课程");
        root = h.getView();
        h.setAdapter(courses);
        assertEquals(pixels[0] + activity.getResources().getDimensionPixelOffset(R.dimen.item_txt_total_padding),
                root.findViewById(R.id.horizontial_lv).getLayoutParams().height);
    }

    @Test
    public void theMediaDetailShowsEachFieldWithItsLabelAndHidesEmptyOnes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The last, empty argument is the description, which the panel hides; the others appear
        // behind their labels.
        MediaDetailFrament f = MediaDetailFrament.newInstance("Hello!", "配音", "阳光小学", "王芳", "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // commit() is asynchronous, so the looper is idled before the fragment's view exists.
        ShadowLooper.idleMainLooper();
        View v = f.getView();
        assertEquals("Hello!", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("类型：配音", ((TextView) v.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("学校：阳光小学", ((TextView) v.findViewById(R.id.tv_school)).getText().toString());
        assertEquals("教师：王芳", ((TextView) v.findViewById(R.id.tv_teach)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.tv_desc).getVisibility());
    }
}
