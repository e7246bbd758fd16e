/*
 * Adapter over a mixed list in which String entries are section titles and City entries are
 * selectable cities. shownItems starts as the full sectioned list. The Filter builds a
 * replacement, either a copy of all items or the matching cities only, and swaps it in. getCount,
 * getItem, the view types and getView all read whichever list the last filter published, and
 * clicks pass the row's City to OnCityItemListener.
 */
package com.talritix.plugin.city.testui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talritix.plugin.city.R;
import com.talritix.plugin.city.model.dao.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the sectioned city list (String rows are section titles, City rows are cities) or, while
 * searching, the cities whose name or pinyin matches.
 */
public class CityListAdapter extends BaseAdapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_CITY = 1;

    private LayoutInflater inflater;
    /**
     * The full sectioned list, restored when the filter text is empty.
     */
    private List<Object> items;
    /**
     * The flat list the filter searches; it has no section titles, so search results have none.
     */
    private List<City> cities;
    /**
     * The list on screen; it is the same object as items until a filter publishes.
     */
    private List<Object> shownItems;
    private OnCityItemListener onCityItemListener;

    /**
     * Filters the cities by name or pinyin; an empty text gives back the sectioned list. Results
     * notify changed, no result notifies invalidated.
     */
    public Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this method on a worker thread and publishResults on the UI thread, so
            // the new list is built here and only assigned there.
            List<Object> found = new ArrayList<Object>();
            if (TextUtils.isEmpty(constraint)) {
                found.addAll(items);
            } else {
                // Example: " BEI " becomes "bei", which matches any pinyin that starts with "bei"
                // in any case; a name matches when it contains the key anywhere.
                String key = constraint.toString().trim().toLowerCase();
                for (City city : cities) {
                    String name = city.getName();
                    String pinyin = city.getPinyin();
                    if ((name != null && name.contains(key))
                            || (pinyin != null && pinyin.toLowerCase().startsWith(key))) {
                        found.add(city);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shownItems = (List<Object>) results.values;
            // An empty result still replaces shownItems, so getCount becomes 0.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public CityListAdapter(Context context, List<Object> items, List<City> cities) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.cities = cities;
        this.shownItems = items;
    }

    public void setOnCityItemListener(OnCityItemListener onCityItemListener) {
        this.onCityItemListener = onCityItemListener;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so they change after each filter.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle section rows and city rows separately, so
        // convertView below always comes from the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof City ? TYPE_CITY : TYPE_SECTION;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section titles cannot be clicked or selected.
        return getItemViewType(position) == TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof City) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.city_list_item, parent, false);
            }
            final City city = (City) item;
            ((TextView) convertView.findViewById(R.id.city_item_name)).setText(city.getName());
            // A new listener is set on each bind, so a recycled row reports the city it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityItemListener != null) {
                        onCityItemListener.OnCityItem(city);
                    }
                }
            });
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.city_list_section, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.city_section_name)).setText((String) item);
        }
        return convertView;
    }

    public interface OnCityItemListener {
        void OnCityItem(City city);
    }
}
