/*
 * Shows a media item's title, type, school, teacher and description. newInstance stores the five
 * strings in the fragment's arguments under fixed keys, onCreate reads them back, and onCreateView
 * fills one text view for each, hiding any whose text is missing.
 */
package com.priverix.lovelearn.tea.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

public class MediaDetailFrament extends Fragment implements LoveLearnSyncImg {

	private TextView tv_title, tv_type, tv_school, tv_teach, tv_desc;
	private String title, type, school, teach, desc;

	public static MediaDetailFrament newInstance(String title,
			String type, String school, String teach, String desc) {
		MediaDetailFrament f = new MediaDetailFrament();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("type", type);
		args.putString("school", school);
		args.putString("teach", teach);
		args.putString("desc", desc);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment is built without newInstance; the fields then stay
		// null and every text view is hidden.
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title");
			type = bundle.getString("type");
			school = bundle.getString("school");
			teach = bundle.getString("teach");
			desc = bundle.getString("desc");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_media_detail, null);
		initFreamView(view);
		return view;
	}

	private void initFreamView(View view) {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_school = (TextView) view.findViewById(R.id.tv_school);
		tv_teach = (TextView) view.findViewById(R.id.tv_teach);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		// The title has no label, while the others are shown after a fixed label.
		setTextView(tv_title, "", title);
		setTextView(tv_type, "类型：", type);
		setTextView(tv_school, "学校：", school);
		setTextView(tv_teach, "教师：", teach);
		setTextView(tv_desc, "简介：", desc);
	}

	private void setTextView(TextView tv, String head, String text) {
		// Null or empty text hides the view; otherwise the label comes first, so type "数学" shows
		// "类型：数学".
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(head + text);
		}
	}
}
