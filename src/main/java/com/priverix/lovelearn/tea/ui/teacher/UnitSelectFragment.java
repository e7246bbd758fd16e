/*
 * Lets the user pick a grade and then one of its units in a translucent dialog, and reports the
 * choice through the event bus. newInstance stores the grade list and the name of the student's
 * current unit in static fields. onCreateView builds a two-column grade grid and a unit list, then
 * StudentOpen selects the first grade and loads its units. Tapping a grade swaps the unit list to
 * that grade's units and rebuilds the grid to move the highlight. Tapping a unit posts a
 * SelectUnit event with the chosen grade and unit and dismisses; tapping the empty space dismisses
 * without an event.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.bean.StudentOpenUnit;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.adapter.CBaseAdapter;
import net.ixvetor.app.widget.MtGridLayout;

@SuppressLint("InflateParams")
public class UnitSelectFragment extends DialogFragment implements
        LoveLearnSyncImg {
    /**
     * Backing list of the unit adapter. It is cleared and refilled in place, so the adapter keeps
     * seeing the same reference.
     */
    public List<GradeHomeUnit> unitList = new ArrayList<GradeHomeUnit>();
    public List<StudentOpenUnit> stuOpenList = new ArrayList<StudentOpenUnit>();
    /**
     * Static and set only by newInstance, so every instance reads the grades from the latest call.
     */
    public static ArrayList<GradeHome> list = new ArrayList<GradeHome>();
    /**
     * Name of the student's current unit; unit rows whose name equals it are drawn as selected.
     */
    public static String stuUnit;
    public static String stuGid;
    /**
     * The chosen grade. It is compared by identity against grid items to mark the selected cell,
     * and it is sent with the SelectUnit event.
     */
    public GradeHome mGrade;
    public GradeHomeUnit mUnit;
    public StudentOpenUnit stuOpen;
    private ListView base_list;
    private UAdapter mAdapter;
    private MtGridLayout mt_layout;

    public static UnitSelectFragment newInstance(ArrayList<GradeHome> grade,
            String gid, String name) {
        UnitSelectFragment f = new UnitSelectFragment();
        f.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        list = grade;
        stuGid = gid;
        stuUnit = name;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_unit_select, null);
        initView(view, inflater);
        // Must follow initView, because StudentOpen uses mAdapter and mt_layout, which initView
        // creates.
        StudentOpen();
        return view;
    }

    private void initView(View view, LayoutInflater inflater) {
        // Tapping the space outside the panel closes the dialog with no selection posted.
        view.findViewById(R.id.view_space).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        mt_layout = (MtGridLayout) view.findViewById(R.id.mt_layout);
        // Vertical orientation with two columns lays the grades out in a two-column grid.
        mt_layout.setOrientation(LinearLayout.VERTICAL);
        mt_layout.setColumnCount(2);
        mt_layout.removeAllViews();
        mt_layout.setAdapter(new GridAdapter());
        base_list = (ListView) view.findViewById(R.id.base_list);
        mAdapter = new UAdapter();
        base_list.setAdapter(mAdapter);
    }

    public class GridAdapter extends CBaseAdapter<GradeHome> {
        public GridAdapter() {
            // Casts the host context to Activity, so the dialog must be attached to an Activity.
            super((Activity) getContext(), list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = listContainer.inflate(
                        R.layout.listview_unit_item2, null);
                viewHolder.item_name = (TextView) convertView
                        .findViewById(R.id.item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final GradeHome e = listItems.get(position);
            viewHolder.item_name.setText(e.value);
            // An identity check, so only the very GradeHome object held in mGrade is marked as
            // selected.
            viewHolder.item_name.setSelected(mGrade == e);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGrade = e;
                    // Only a grade that has units replaces the unit list and resets mUnit to its
                    // first unit.
                    if (mGrade.Unit.size() > 0) {
                        mUnit = mGrade.Unit.get(0);
                        unitList.clear();
                        unitList.addAll(mGrade.Unit);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The grid is rebuilt with a fresh adapter so every cell redraws its selected
                    // state against the new mGrade.
                    mt_layout.removeAllViews();
                    mt_layout.setAdapter(new GridAdapter());
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView item_name;
        }
    }

    class UAdapter extends CBaseAdapter<GradeHomeUnit> {
        public UAdapter() {
            super((Activity) getContext(), unitList);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final GradeHomeUnit e = listItems.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = listContainer.inflate(
                        R.layout.listitem_unit_item, null);
                holder.ll_open = (RelativeLayout) convertView
                        .findViewById(R.id.ll_open);
                holder.item_name = (TextView) convertView
                        .findViewById(R.id.item_name);
                holder.item_title = (TextView) convertView
                        .findViewById(R.id.item_title);
                holder.item_open = (TextView) convertView
                        .findViewById(R.id.item_open);
                holder.item_open_no = (TextView) convertView
                        .findViewById(R.id.item_open_no);
                holder.item_point = (TextView) convertView
                        .findViewById(R.id.item_point);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.item_name.setText(e.name);
            if (e.getDialog() != null)
                holder.item_title.setText(e.getDialog().name);
            else
                holder.item_title.setText("");
            // Both texts are marked selected when the row's name matches stuUnit; TextUtils.equals
            // also treats two nulls as equal.
            holder.item_name.setSelected(TextUtils.equals(stuUnit, e.name));
            holder.item_title.setSelected(TextUtils.equals(stuUnit, e.name));
            // A StuBuy of 1 shows item_open, and any other value shows item_open_no instead.
            if (e.StuBuy == 1) {
                holder.item_open.setVisibility(View.VISIBLE);
                holder.item_open_no.setVisibility(View.GONE);
            } else {
                holder.item_open.setVisibility(View.GONE);
                holder.item_open_no.setVisibility(View.VISIBLE);
            }
            // item_point appears only when StuAdd is positive.
            if (e.StuAdd > 0) {
                holder.item_point.setVisibility(View.VISIBLE);
            } else {
                holder.item_point.setVisibility(View.GONE);
            }
            holder.ll_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the grade currently held in mGrade together with this unit, then
                    // closes the dialog.
                    EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.SelectUnit, mGrade, e));
                    dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout ll_open;
            TextView item_name;
            TextView item_title;
            TextView item_open;
            TextView item_open_no;
            TextView item_point;
        }
    }

    /**
     * Selects the first grade and shows its units; an empty grade list leaves the grid and the
     * unit list empty.
     */
    private void StudentOpen() {
        if (list.size() > 0) {
            mGrade = list.get(0);
            if (mGrade.Unit.size() > 0) {
                mUnit = mGrade.Unit.get(0);
            }
            // Unlike the grid click, this replaces the unit list even when the first grade has no
            // units.
            unitList.clear();
            unitList.addAll(mGrade.Unit);
            mAdapter.notifyDataSetChanged();
            mt_layout.removeAllViews();
            mt_layout.setAdapter(new GridAdapter());
        }
    }
}
