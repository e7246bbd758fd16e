/*
 * Lists students by name and avatar in a RecyclerView, and tapping a row opens that student's task
 * screen through UIHelper. The adapter renders whatever is in mData. initView sets the title, the
 * back button and the list with its adapter. onCreate only sets the layout.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.StudentInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.common.UIHelper;

import java.util.ArrayList;

import net.ixvetor.app.base.BaseFragmentActivity;

public class ClassUnitActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RecyclerView base_list;
	private CommAdapter mAdapter;
	/**
	 * The adapter reads this list's size and items directly, so any change needs an adapter notify
	 * to show.
	 */
	protected ArrayList<StudentInfo> mData = new ArrayList<StudentInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_unit);
	}

	/**
	 * Looks up views in activity_class_unit, so it can only work after setContentView in onCreate.
	 */
	public void initView(){
		((TextView)findViewById(R.id.head_title)).setText("作业");
		this.findViewById(R.id.action_bar_back).setOnClickListener(this);
		base_list = (RecyclerView) findViewById(R.id.base_list);
		mAdapter = new ClassUnitActivity.CommAdapter();
		base_list.setLayoutManager(new LinearLayoutManager(this));
		base_list.setAdapter(mAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		}
	}
	/**
	 * Holds the row's child views, found once at creation.
	 */
	class BViewHolder extends RecyclerView.ViewHolder {
		View root_view;
		ImageView item_img;//头像
		TextView item_name;//姓名
		TextView item_master;
		TextView item_know;
		TextView item_word;
		public BViewHolder(View convertView) {
			super(convertView);
			root_view = convertView.findViewById(R.id.root_view);
			item_img = (ImageView) convertView.findViewById(R.id.item_img);
			item_name = (TextView) convertView.findViewById(R.id.item_name);
			item_master = (TextView) convertView.findViewById(R.id.tv_master);
			item_know = (TextView) convertView.findViewById(R.id.tv_know);
			item_word = (TextView) convertView.findViewById(R.id.item_word);
		}

	}

	/**
	 * Binds only the name and avatar; the count views held by the holder are never filled.
	 */
	class CommAdapter extends RecyclerView.Adapter<BViewHolder> implements LoveLearnSyncImg {

		@Override
		public int getItemCount() {
			return mData.size();
		}

		@Override
		public void onBindViewHolder(BViewHolder holder, int position) {
			final StudentInfo e = mData.get(position);
			holder.item_name.setText(e.nickname);
			// Uses itemOptions, unlike the avatorOptions used for avatars elsewhere in these
			// files.
			imageLoader.displayImage(e.picture, holder.item_img, itemOptions);
			// Set on every bind because holders are recycled, and it captures the final e for the
			// row's own student.
			holder.root_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UIHelper.showStudentTaskActivity(ClassUnitActivity.this,e);
				}
			});
		}

		@Override
		public BViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return new BViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_class_unit,
					viewGroup, false));
		}
	}

}
