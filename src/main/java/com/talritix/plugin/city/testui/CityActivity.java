/*
 * Abstract screen that shows cities from the cities.json asset as an alphabetically sectioned
 * list, with a location header on top, a letter bar for jumping and a search box that filters the
 * list. onCreate sets the subclass layout, calls findUserLocation, builds the views (whose
 * startLocationView calls startLocation), then loads the data. initData sorts by pinyin, and
 * buildSectionedList mixes section-title strings with City rows while recording, per letter-bar
 * entry, the list position to jump to. Typing hides the header and bar and collapses the header
 * through negative padding. A tapped city row or the located city name ends in the subclass's
 * OnCityItem(String).
 */
package com.talritix.plugin.city.testui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.talritix.plugin.city.OnTouchingLetterChangedListener;
import com.talritix.plugin.city.QuickAlphabeticBar;
import com.talritix.plugin.city.R;
import com.talritix.plugin.city.location.UserLocationUtils;
import com.talritix.plugin.city.model.dao.City;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ixvetor.app.common.CollectionUtils;

public abstract class CityActivity extends FragmentActivity implements OnTouchingLetterChangedListener, TextWatcher, AbsListView.OnScrollListener, UserLocationUtils.LocationResult, CityListAdapter.OnCityItemListener {

    /**
     * Records the mode already applied, so applyHeaderPadding collapses the header only when
     * search mode is entered.
     */
    private boolean searchActive;
    private View headerView;
    /**
     * Last positive header height seen by the layout listener; it stays 0 until the first layout,
     * and until then search mode sets a padding of 0 and does not collapse the header.
     */
    private int locationHeaderHight;

    private EditText etSearch;
    private ListView base_list;
    private CityListAdapter mAdapter;
    private TextView city_loc_text;
    private Button city_loc_button;
    private ProgressBar city_loc_button_progress;
    private QuickAlphabeticBar alpha_bar;
    private TextView nocity;

    /**
     * Counts the fixed bar entries placed before the letters; after the locate entry and "全部" it
     * is 2.
     */
    private int alphaBarIndex;
    /**
     * Parallel to alphaPositions: the bar entry at index k jumps to list position
     * alphaPositions[k].
     */
    private List<String> alphaLetters;
    private List<Integer> alphaPositions;
    private boolean isHideSoftInput = false;
    private boolean noCityWatched = false;
    /**
     * Holds both String section titles and City rows, in display order.
     */
    private List<Object> listItems;
    private List<City> cities;
    private UserLocationUtils locationUtils = new UserLocationUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getCityView());
        locationUtils.findUserLocation(this, this);
        initView();
        initData();
    }

    public abstract int getCityView();

    private void initView() {
        base_list = (ListView) findViewById(R.id.base_list);
        base_list.setFastScrollEnabled(false);

        headerView = LayoutInflater.from(this).inflate(R.layout.city_location_header, null);
        city_loc_text = (TextView) headerView.findViewById(R.id.city_loc_text);
        city_loc_button = (Button) headerView.findViewById(R.id.city_loc_button);
        city_loc_button_progress = (ProgressBar) headerView.findViewById(R.id.city_loc_button_progress);

        // The listener stays registered and runs on every layout; only positive heights are kept,
        // so a header hidden with GONE (height 0) does not erase the stored value.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (headerView.getHeight() > 0) {
                    locationHeaderHight = headerView.getHeight();
                }
            }
        });
        // The header takes list position 0 and shifts every adapter row down by one, which the
        // position values in alphaPositions include.
        base_list.addHeaderView(headerView, null, false);

        alpha_bar = (QuickAlphabeticBar) findViewById(R.id.citylist_alpha_bar);
        etSearch = (EditText) findViewById(R.id.citylist_search);
        etSearch.clearFocus();
        nocity = (TextView) findViewById(R.id.nocity);

        base_list.setOnScrollListener(this);
        etSearch.addTextChangedListener(this);

        startLocationView();
        city_loc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text also serves as its state: after failLocation it reads "重新定位" and
                // restarts location; otherwise it holds the located city name and is passed on as
                // a choice.
                String str = city_loc_button.getText().toString();
                if (TextUtils.equals("重新定位", str)) {
                    startLocationView();
                } else {
                    OnCityItem(str);
                }
            }
        });
    }

    /**
     * Shows the progress bar and hides the button until a callback answers; finishLocation then
     * hides the progress bar.
     */
    private void startLocationView() {
        city_loc_text.setText("正在定位");
        city_loc_button_progress.setVisibility(View.VISIBLE);
        city_loc_button.setVisibility(View.GONE);
        locationUtils.startLocation();
    }

    @Override
    public void succeedLocation(AMapLocation location) {
        city_loc_button.setVisibility(View.VISIBLE);
        city_loc_text.setText("当前定位的城市");
        city_loc_button.setText(location.getCity());
    }

    @Override
    public void failLocation() {
        city_loc_text.setText("定位失败");
        city_loc_button.setText("重新定位");
        city_loc_button.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLocation() {
        city_loc_button_progress.setVisibility(View.GONE);
    }

    private void initData() {
        try {
            // The asset is read line by line into one string; the line breaks are dropped, which
            // JSON tolerates.
            InputStreamReader is = new InputStreamReader(getAssets().open("cities.json"), "UTF-8");
            BufferedReader br = new BufferedReader(is);
            String line;
            String strs = "";
            while ((line = br.readLine()) != null) {
                strs += line;
            }
            br.close();
            // The city array is taken from the "data" field of the top-level object.
            String listStr = JSON.parseObject(strs).getString("data");
            cities = JSON.parseArray(listStr, City.class);

            // Compares uppercased pinyin, so letter case does not split a section.
            Collections.sort(cities, new Comparator<City>() {
                @Override
                public int compare(City obj, City obj2) {
                    // A city with no pinyin sorts first, as an empty one; buildSectionedList skips it.
                    String pinyin = obj.getPinyin() == null ? "" : obj.getPinyin();
                    String pinyin2 = obj2.getPinyin() == null ? "" : obj2.getPinyin();
                    return pinyin.toUpperCase().compareTo(pinyin2.toUpperCase());
                }
            });

            // cities is already dereferenced by the sort, so this check does not guard against a
            // null parse result; the exception then leaves the screen without an adapter.
            if (cities != null) {
                // 实例化字母索引列表
                alphaLetters = new ArrayList<String>();
                // 实例化字母索引位置列表
                alphaPositions = new ArrayList<Integer>();
                alphaBarIndex = 0;

                // The locate entry is index 0 of the alphabet bar and maps to list position 0, the header.
                alphaLetters.add("定位");
                alphaPositions.add(alphaBarIndex++);

                // 处理字母条目顺序并创建列表数据
                buildSectionedList();
                mAdapter = new CityListAdapter(this, listItems, cities);
                mAdapter.setOnCityItemListener(this);
                base_list.setAdapter(mAdapter);

                // Bar letters are passed in the same order as alphaPositions, so the index the bar
                // reports indexes that list directly.
                alpha_bar.setAlphas(alphaLetters.toArray(new String[alphaLetters.size()]));
                alpha_bar.setOnTouchingLetterChangedListener(this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the chosen city name, from either a list row or the location button.
     */
    public abstract void OnCityItem(String str);

    @Override
    public void OnCityItem(City city) {
        // Reduces the adapter's City callback to the name, so subclasses handle a single kind of
        // choice.
        OnCityItem(city.getName());
    }

    /**
     * 处理字母条目顺序并创建列表数据
     */
    private void buildSectionedList() {
        // 实例化结果列表
        listItems = new ArrayList<Object>();

        // listItems[0] shows at list position 1, just below the header, and the bar entry "全部" is
        // mapped to that position.
        listItems.add("全部城市");
        alphaLetters.add("全部");
        alphaPositions.add(alphaBarIndex++);
        // Buffers the cities of the current letter; each buffer is sorted and flushed when the
        // letter changes and once more after the loop.
        List<City> list = new ArrayList<City>();
        char oldChar = ' ';
        char constant = ' ';
        // 已插入的字母条目数量
        int sectionCount = 0;
        int size = cities.size();
        for (int i = 0; i < size; i++) {
            String name = cities.get(i).getPinyin();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // name is non-empty here, so this is its uppercased first letter; a pinyin that starts
            // with a space matches constant and opens no section.
            char nameChar = name == null ? constant : name.toUpperCase().charAt(0);
            // 字符不同，插入字母条目
            if (nameChar != constant && oldChar != nameChar) {
                // On the first letter the buffer is still empty, so nothing is added before the
                // first title.
                sortList(list);
                listItems.addAll(list);

                list = new ArrayList<City>();
                oldChar = nameChar;

                listItems.add("" + oldChar);
                // 记录当前字母索引和条目索引
                alphaLetters.add("" + oldChar);
                // Worked example: 3 cities under A, then B at i = 3 with sectionCount 1 gives 2 +
                // 3 + 1 = 6, matching list positions 0 header, 1 "全部城市", 2 "A", 3–5 the A cities,
                // 6 "B".
                alphaPositions.add(alphaBarIndex + i + sectionCount);
                sectionCount++;
            }
            list.add(cities.get(i));
        }

        if (!CollectionUtils.isEmpty(list)) {
            sortList(list);
            listItems.addAll(list);
        }
    }

    /**
     * Orders one letter's cities: open ones first, then rank "S" ahead of other ranks, then by
     * rank string. For example, an open rank-B city beats a closed rank-S one (-1), and among open
     * cities S comes before A, and A before B.
     */
    private void sortList(List<City> list) {
        Collections.sort(list, new Comparator<City>() {
            @Override
            public int compare(City t1, City t2) {
                if (t1.getIsOpen() && !t2.getIsOpen()) {
                    return -1;
                } else if (!t1.getIsOpen() && t2.getIsOpen()) {
                    return 1;
                } else {
                    if (TextUtils.equals(t1.getRank(), "S") || TextUtils.equals(t2.getRank(), "S")) {
                        if (TextUtils.equals(t1.getRank(), "S") && TextUtils.equals(t2.getRank(), "S")) {
                            // Equal ranks return 0, and Collections.sort is stable, so such cities
                            // keep their pinyin order from initData.
                            return 0;
                        }
                        if (TextUtils.equals(t1.getRank(), "S") && !TextUtils.equals(t2.getRank(), "S")) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                    return t1.getRank().compareTo(t2.getRank());
                }
            }
        });
    }

    @Override
    public void onTouchingLetterReleased() {
    }

    /**
     * position is the bar index; index 0, the locate entry, jumps to list position 0, the header.
     */
    @Override
    public void scrollToSection(int position) {
        hideSoftInput();
        base_list.setSelection(alphaPositions.get(position));
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // While any text is present the bar and header are hidden, since their positions no longer
        // match the filtered rows.
        if (TextUtils.isEmpty(editable)) {
            alpha_bar.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
        } else {
            alpha_bar.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }
        // No adapter when the city asset could not be read; there is nothing to filter.
        if (mAdapter == null) {
            return;
        }
        mAdapter.filter.filter(editable);
        // One observer, registered on the first text change, serves every later one.
        if (!noCityWatched) {
            noCityWatched = true;
            // onInvalidated shows the no-city message and onChanged hides it again, so the message
            // follows the adapter's notifications for each search.
            mAdapter.registerDataSetObserver(new DataSetObserver() {

                @Override
                public final void onInvalidated() {
                    super.onInvalidated();
                    nocity.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onChanged() {
                    super.onChanged();
                    nocity.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * TextWatcher calls this before afterTextChanged on each edit, so the header padding is set
     * before the filter runs.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            setSearchMode(false);
        } else {
            setSearchMode(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The keyboard is hidden on each scroll callback while a scroll is in motion;
        // onScrollStateChanged clears the flag at idle, so callbacks outside a user scroll leave
        // it open.
        if (isHideSoftInput) {
            hideSoftInput();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isHideSoftInput = false;
        } else {
            isHideSoftInput = true;
        }
    }

    private void setSearchMode(boolean show) {
        // Must run before searchActive is updated, because applyHeaderPadding reads it as the
        // previous mode.
        applyHeaderPadding(show, headerView, locationHeaderHight);
        searchActive = show;
    }

    /**
     * Leaving search clears the padding; entering it sets a bottom padding of minus the header
     * height once (for example -120 for a 120-pixel header), and later keystrokes return early.
     */
    private void applyHeaderPadding(boolean searchMode, View listHeader, int headerHeight) {
        if (!searchMode) {
            listHeader.setPadding(0, 0, 0, 0);
            return;
        }
        if (searchActive) {
            return;
        }
        listHeader.setPadding(0, 0, 0, -headerHeight);
    }
}
