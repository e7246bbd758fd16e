/*
 * Shows a list of classes in a RecyclerView and offers a header button that opens class creation,
 * or login when no user is signed in. When the view is built, the logged-in user's own class is
 * placed at the top first, then the full list is requested through AppContext.GetClassList. Each
 * successful response replaces mData, the list shared by the fragment and its adapter, and redraws
 * the rows. The list is reloaded on resume, when the fragment becomes visible again, and on login
 * events from EventBus, while an AddClassInfo event inserts the user's class again.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.ClassInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseUmengFragment;
import net.ixvetor.app.bean.LLUser;
import net.ixvetor.app.bean.LoginActionEvent;

@SuppressLint("InflateParams")
public class ClassFragment extends BaseUmengFragment implements OnClickListener{
	
	private RecyclerView base_list;
	private CommAdapter 	mAdapter;
	private View tv_nodata;
	/**
	 * Backing list shared by the adapter and every update path; each change must be followed by a
	 * matching notify call on mAdapter so the RecyclerView stays in step.
	 */
	protected ArrayList<ClassInfo> mData = new ArrayList<ClassInfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so the onEventMainThread methods receive login
		// and AppActionEvent posts for the fragment's whole lifetime.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means layout params from the root of activity_class are not
		// applied; the lint warning for this is suppressed on the class.
		View view = inflater.inflate(R.layout.activity_class, null);
		initFreamView(view);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments switched by show and hide do not get onResume, so this reload covers returning
		// to the screen that way.
		if (!hidden) {
			refreshClassInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshClassInfo();
	}
	
	private void initFreamView(View view){
		((TextView) view.findViewById(R.id.head_title)).setText(R.string.tab_class);
		((TextView) view.findViewById(R.id.head_titleunit)).setText(R.string.str_create);
		((TextView) view.findViewById(R.id.head_titleunit)).setOnClickListener(this);
		view.findViewById(R.id.action_bar_back).setVisibility(View.GONE);
		
		tv_nodata = (TextView)view.findViewById(R.id.tv_nodata);
		// The empty-state view stays hidden until a server response shows whether the list is
		// empty.
		tv_nodata.setVisibility(View.GONE);
		
		base_list = (RecyclerView)view.findViewById(R.id.base_list);
		mAdapter = new CommAdapter();
		base_list.setLayoutManager(new LinearLayoutManager(getContext()));
		base_list.setAdapter(mAdapter);
		
		// Must run after mAdapter and tv_nodata are assigned; the locally built entry appears at
		// once and is replaced when refreshClassInfo's response clears mData.
		addClass();
		
		refreshClassInfo();
	}
	
	
    public void addClass(){
    	// With no logged-in user nothing is added, and the list waits for the server response.
    	LLUser u = AppContext.getInstance().getLoginUser();
		if( u!=null){
			  // Builds an entry from the class fields stored on the login user and inserts it at
			  // position 0, so a list of 3 grows to 4 and the old first item moves to index 1.
			  addData(new ClassInfo(u.ClassImage,u.ClassName,u.StudentNum,u.Grade,u.ClassCode,u.SumitNum,u.NoSubmit),0);
			  tv_nodata.setVisibility(View.GONE);
			  mAdapter.notifyItemChanged(0);
			  base_list.scrollToPosition(0);
		 }
    }
    
    
    
	/**
	 * Each successful response fully replaces mData, so an entry added by addClass stays only if
	 * the server also returns it.
	 */
	public void refreshClassInfo(){
		AppContext.getInstance().GetClassList(new OperationResponseHandler(getContext(), true,false) {
			@Override
			public void onSuccess(int settingType, String result)throws Exception {
				ArrayList<ClassInfo> datas = new ArrayList<ClassInfo>();
				datas = (ArrayList<ClassInfo>) JSON.parseArray(result,ClassInfo.class);
				mData.clear();
				mData.addAll(datas);
				// An empty array shows the no-data view; for example, the result "[]" gives size 0
				// and so VISIBLE.
				tv_nodata.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	
    
    
    class CommAdapter extends RecyclerView.Adapter<BViewHolder> implements LoveLearnSyncImg{

		@Override
		public int getItemCount() {
			return mData.size();
		}
		
		@Override
		public void onBindViewHolder(BViewHolder holder, int position) {
			// Captured as final so the click listeners below open the class that was bound at this
			// position.
			final ClassInfo e = mData.get(position);
			holder.item_name.setText(e.ClassName);
			holder.item_total.setText(e.StudentNum+"");
			// Grades 1 to 4 each map to a fixed label, and any other value sets no text, so a
			// recycled holder keeps the label of the item it showed before.
			if(e.Grade == 1){
				holder.item_style.setText("基础班");
			}
			if(e.Grade == 2){
				holder.item_style.setText("提高班");
			}
			if(e.Grade == 3){
				holder.item_style.setText("进阶班");
			}
			if(e.Grade == 4){
				holder.item_style.setText("培优班");
			}
			holder.item_num.setText(e.ClassCode);
			holder.item_submit.setText(e.SumitNum+"");
			holder.item_nosubmit.setText(e.NoSubmit+"");
			imageLoader.displayImage(e.ClassImage, holder.item_img, avatorOptions);
			
			holder.root_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.showClassActivity(getActivity(),e);
				}
			});
			holder.iv_addstudent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.showClassShareActivity(getActivity(),e.ClassCode);
				}
			});
		}

		@Override
		public BViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Inflating against viewGroup with attachToRoot false keeps the row's layout params
			// and leaves attaching the row to the RecyclerView.
			return new BViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_class, viewGroup, false));
		}
    }
    
    /**
     * Looks up each row view once per holder, so onBindViewHolder only sets values.
     */
    class  BViewHolder extends RecyclerView.ViewHolder  {
    	View root_view;
    	ImageView iv_addstudent;
        ImageView item_img;
        TextView item_name;
        TextView item_total;
        TextView item_style;
        TextView item_num;
        TextView item_submit;
        TextView item_nosubmit;
		
        public BViewHolder (View convertView) {
	          super(convertView);
	          root_view = convertView.findViewById(R.id.root_view);
	          iv_addstudent = (ImageView)convertView.findViewById(R.id.iv_addstudent);
	          item_img = (ImageView)convertView.findViewById(R.id.class_img);
	          item_name = (TextView)convertView.findViewById(R.id.class_name);
	          item_total = (TextView)convertView.findViewById(R.id.student_total);
	          item_style = (TextView)convertView.findViewById(R.id.class_style);
	          item_num = (TextView)convertView.findViewById(R.id.class_num);
	          item_submit = (TextView)convertView.findViewById(R.id.class_submit);
		      item_nosubmit = (TextView)convertView.findViewById(R.id.class_nosubmit);
		}
    }
    
    /**
     * The position must be from 0 to mData.size(); ArrayList.add throws IndexOutOfBoundsException
     * outside that range.
     */
    public void addData(ClassInfo  u,int position) {
        mData.add(position, u);
        mAdapter.notifyItemInserted(position);
    }
    
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_titleunit:
			// Without a logged-in user, the create action falls back to login, and any
			// LoginActionEvent received afterwards reloads the list.
			if (AppContext.getInstance().getLoginUser() != null) {
				 UIHelper.showCreateClassActivity(getActivity());
			}else{
				UIHelper.showLoginForResult(this);
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public String getPagename() {
		return "ClassFragment";
	}
	
	
	
	/**
	 * EventBus calls onEventMainThread methods on the main thread, so the view updates here need
	 * no extra posting.
	 */
	public void onEventMainThread(LoginActionEvent item) {
		Log.e("TAG","Class onEventMainThread(LoginActionEvent item)");
	   refreshClassInfo();
	}
	
	public void onEventMainThread(AppActionEvent e) {
		Log.e("TAG","Class onEventMainThread(AppActionEvent e)");
		switch(e.eventType){
    	    // Only AddClassInfo is handled; other event types fall through and do nothing.
    	    case AddClassInfo:
    	    	addClass();
    	    	break;
		}
	}
	
	@Override  
    public void onDestroy() {
		super.onDestroy();
		// Unregistering stops event delivery to a destroyed fragment and releases EventBus's
		// reference to it.
		EventBus.getDefault().unregister(this);
	}


}
