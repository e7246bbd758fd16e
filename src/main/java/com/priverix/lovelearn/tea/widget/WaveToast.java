/*
 * Builds a short toast with a progress spinner, placed so that the spinner sits at a touch point
 * given in screen coordinates.
 */
package com.priverix.lovelearn.tea.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.priverix.lovelearn.tea.R;

public class WaveToast extends Toast {


	public WaveToast(Context context) {
		super(context);
	}


	public static WaveToast makeText(Context context, float event_x, float event_y){

	    WaveToast result = new WaveToast(context);

	    LayoutInflater inflate = (LayoutInflater) 
	    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View v = inflate.inflate(R.layout.toast_layout, null);

	    ProgressBar pb = (ProgressBar) v.findViewById(R.id.blog_detail_head_progress);
	    // The spinner's layout width is used for both offsets, so the layout must give it a fixed
	    // width for the centring to work.
	    ViewGroup.LayoutParams layoutParams = pb.getLayoutParams();
	    
	    result.setView(v);
	    result.setDuration(500);
	    // TOP|LEFT makes the offsets measured from the top-left corner. For example, a touch at
	    // (300, 500) with a 60 px spinner places the toast at (270, 470).
	    result.setGravity(Gravity.TOP|Gravity.LEFT, 
	                      (int)event_x - layoutParams.width/2, 
	                      (int)event_y - layoutParams.width/2);

	    return result;
	}

}
