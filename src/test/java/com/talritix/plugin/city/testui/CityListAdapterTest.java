/*
 * Tests CityListAdapter's filter on a list that mixes plain section strings with City rows. A
 * pinyin query that matches replaces the items with the matching cities and fires onChanged; one
 * with no match empties the list and fires onInvalidated. Results arrive through the main looper
 * after a worker thread, so await pumps the looper until the expected number of events has come
 * in.
 */
package com.talritix.plugin.city.testui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.DataSetObserver;

import com.talritix.plugin.city.model.dao.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** CityActivity hides its "no city" text when the search notifies changed and shows it on invalidated. */
@RunWith(RobolectricTestRunner.class)
public class CityListAdapterTest {

    @Test
    public void searchByPinyinNotifiesChangedOnAMatchAndInvalidatedOnNone() throws Exception {
        City bj = new City(1L, "S", "北京", 39.9, 116.4, "beijing", true, "北京市");
        City sh = new City(2L, "S", "上海", 31.2, 121.5, "shanghai", true, "上海市");
        // The shown items mix header strings with cities, while the cities alone are passed as
        // what the filter searches.
        List<Object> items = new ArrayList<Object>(Arrays.asList("全部城市", "B", bj, "S", sh));
        CityListAdapter adapter = new CityListAdapter(RuntimeEnvironment.getApplication(), items, Arrays.asList(bj, sh));
        final List<String> events = new ArrayList<String>();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                events.add("changed");
            }

            @Override
            public void onInvalidated() {
                events.add("invalidated");
            }
        });

        // "Shang" must match the pinyin "shanghai" even though the case differs.
        adapter.filter.filter("Shang");
        await(events, 1);
        assertEquals("changed", events.get(0));
        // The header strings are gone after filtering, leaving only 上海.
        assertEquals(1, adapter.getCount());
        assertSame(sh, adapter.getItem(0));

        adapter.filter.filter("xyz");
        await(events, 2);
        assertEquals("invalidated", events.get(1));
        assertEquals(0, adapter.getCount());
    }

    /** The filter works on a worker thread and answers on the main looper. */
    private static void await(List<String> events, int size) throws InterruptedException {
        // The 5 s cap ends the loop if the filter never publishes; the assertions that follow then
        // fail on the event list.
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < size && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
