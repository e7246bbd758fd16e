/*
 * Shows one unit's content in a dialog with four swipeable tabs and lets the user open the unit.
 * newInstance puts the unit and title into the arguments, and onCreateView calls initView.
 * initView rebuilds the static unit from those arguments, sets up the open button and fills the
 * pager with four child fragments. When the unit has a dialog part, it also requests the unit's
 * data, which is split across the child fragments by index and shown after a pager refresh. Going
 * back, or a successful open, posts a RefreshUnitStatus event carrying the shared unit before the
 * dialog is dismissed.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.bean.Textbook;
import com.priverix.lovelearn.tea.bean.WordUnit;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.OperationResponseHandler;

public class UnitItemFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Copied from the unit's status in initView. A click on the open button sets it to "1", and
     * openUnit writes it back into the unit only when the request succeeds.
     */
    public String openStatus;
    private ViewPager mViewPager;
    private Button btn_openUnit;
    private FragmentStatePagerAdapter mAdapter;
    private TabPageIndicator indicator;
    /**
     * Tab titles, indexed in step with fragments.
     */
    private ArrayList<String> datalist = new ArrayList<String>();
    /**
     * Child pages. initData casts them by index, so the order added in initView must stay
     * WorkFragment0, WorkFragment1, WorkFragment2, WorkFragment3.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Held in static fields, so every instance shares the last unit passed to newInstance; initView
     * sets them again from the fragment's arguments, so a dialog restored in a new process has them.
     */
    public static GradeHomeUnit ghu;
    public static String typeString;
    private Textbook mBook;

    /**
     * Stores the unit and title statically and in the fragment's arguments before building it;
     * initView reads them, so this must be called before the dialog is shown.
     */
    public static UnitItemFragment newInstance(GradeHomeUnit mUnit,
            String type) {
        ghu = mUnit;
        typeString = type;
        UnitItemFragment f = new UnitItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("unit", mUnit);
        args.putString("type", type);
        f.setArguments(args);
        f.setStyle(STYLE_NORMAL, R.style.TeaCentreDetailIndicators_blue);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tea_centre, null);
        initView(view);
        return view;
    }

    @SuppressLint("NewApi")
    private void initView(View view) {
        // Read back from the arguments because the static fields hold whatever the latest
        // newInstance call stored, which may belong to another dialog.
        ghu = (GradeHomeUnit) getArguments().getSerializable("unit");
        typeString = getArguments().getString("type");
        view.findViewById(R.id.action_bar_back).setOnClickListener(this);
        btn_openUnit = (Button) view.findViewById(R.id.btn_openunit);
        btn_openUnit.setOnClickListener(this);
        // Status "1" hides the open button and "2" shows it; a null or any other value keeps the
        // visibility the layout gives it.
        if (ghu.UnitStatus != null) {
            openStatus = ghu.UnitStatus;
            if (openStatus.equals("1")) {
                btn_openUnit.setVisibility(View.GONE);
            }
            if (openStatus.equals("2")) {
                btn_openUnit.setVisibility(View.VISIBLE);
            }
        }
        ((TextView) view.findViewById(R.id.head_title)).setText(typeString);
        ((TextView) view.findViewById(R.id.head_titleunit)).setText(ghu.name);
        // The four titles line up with the four fragments below, which initData fills with the
        // dialog lines, words, ZSD items and question bank in that order.
        datalist.add("文章");
        datalist.add("单词");
        datalist.add("知识点");
        datalist.add("测试");
        fragments.add(WorkFragment0.newInstance());
        fragments.add(WorkFragment1.newInstance());
        fragments.add(WorkFragment2.newInstance());
        fragments.add(WorkFragment3.newInstance());
        mAdapter = new CommFragmentAdapter();
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);
        indicator.setViewPager(mViewPager);
        // A unit without a dialog part loads nothing, as the list screens show no dialog for it.
        if (ghu.getDialog() != null)
            initData(ghu.gid, ghu.getDialog().gid);
    }

    /**
     * Fetches the unit by unit gid and dialog gid, parses the reply as a Textbook and hands each
     * part to the child fragment at the matching index.
     */
    private void initData(String unitGid, String dgid) {
        AppContext.getInstance().UnitInfo(unitGid, dgid,
                new OperationResponseHandler(getActivity(), true) {
                    public void onSuccess(int code, String result)
                            throws Exception {
                        mBook = JSON.parseObject(result, Textbook.class);
                        WorkFragment0 f0 = (WorkFragment0) fragments.get(0);
                        f0.setData(mBook.DialogList);
                        String path = AppContext.getInstance().getBaseURLs().wordurl;
                        // Word pictures arrive as paths that are joined to the configured word
                        // base URL; for example, a base of B and a picture of a.png become Ba.png.
                        for (WordUnit w : mBook.Word)
                            w.picture = path + w.picture;
                        WorkFragment1 f1 = (WorkFragment1) fragments.get(1);
                        f1.setData(mBook.Word);
                        WorkFragment2 f2 = (WorkFragment2) fragments.get(2);
                        f2.setData(mBook.ZSD);
                        WorkFragment3 f3 = (WorkFragment3) fragments.get(3);
                        f3.setData(mBook.QuestionBank);
                        // The children's setData does not refresh their lists. This refresh, with
                        // getItemPosition returning POSITION_NONE, rebuilds each page so its
                        // onCreateView makes a new adapter over the filled list.
                        indicator.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Serves the fixed fragments list through the child fragment manager, so the pages belong to
     * this dialog.
     */
    class CommFragmentAdapter extends FragmentStatePagerAdapter {
        public CommFragmentAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the four titles; with four pages each position
            // maps to itself, while a position of 5 would map to 1.
            return datalist.get(position % datalist.size());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every page refresh on notifyDataSetChanged
            return POSITION_NONE;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                // Lets the list screens redraw this unit's status before the dialog closes.
                EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.RefreshUnitStatus, ghu));
                dismiss();
                break;
            case R.id.btn_openunit:
                openStatus = "1";
                if (AppContext.getInstance().getLoginUser() != null) {
                    openUnit(ghu.gid);
                } else {
                    // Without a logged-in user no request is sent, and the login screen is opened
                    // for a result instead.
                    UIHelper.showLoginForResult(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to open the unit. The unit's status, the posted event and the dismissal all
     * happen only inside onSuccess, so the unit keeps its old status unless the request succeeds.
     */
    public void openUnit(String unitgid) {
        AppContext.getInstance().OpenUnit(unitgid,
                new OperationResponseHandler(getContext(), true) {
                    public void onSuccess(int code, String result)
                            throws Exception {
                        ghu.UnitStatus = openStatus;
                        EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.RefreshUnitStatus, ghu));
                        dismiss();
                    }
                });
    }
}
