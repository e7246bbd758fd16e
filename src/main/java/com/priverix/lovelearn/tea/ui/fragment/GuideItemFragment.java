package com.priverix.lovelearn.tea.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One guide page: a full-screen picture.
 */
public class GuideItemFragment extends Fragment {

	/**
	 * The drawable goes into the arguments bundle so it survives the fragment being recreated; the
	 * first value is not used by the page.
	 */
	public static GuideItemFragment newInstance(double value, int drawableRes) {
		GuideItemFragment f = new GuideItemFragment();
		Bundle args = new Bundle();
		args.putInt("drawableRes", drawableRes);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		// Fills the screen, cropping whatever part of the picture overflows.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The key must match the one written in newInstance.
		imageView.setImageResource(getArguments().getInt("drawableRes"));
		return imageView;
	}
}
