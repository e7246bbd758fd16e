/*
 * Inflates fragment_tea_handbook, sets its title and closes itself from the back button;
 * newInstance is the way to create it so that the style is applied.
 */
package com.priverix.lovelearn.tea.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;

/**
 * Full-screen dialog with the teacher handbook, opened from the online service menu.
 */
public class TeaHandBookFragment extends DialogFragment implements View.OnClickListener {

    public static TeaHandBookFragment newInstance() {
        TeaHandBookFragment f = new TeaHandBookFragment();
        // setStyle must run before the dialog is created, so it is set at construction; the
        // translucent no-title theme lets the layout fill the window.
        f.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the root's own layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_tea_handbook, null);
        ((TextView) view.findViewById(R.id.head_title)).setText("教师手册");
        view.findViewById(R.id.action_bar_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_back:
            // dismiss removes the fragment as well as closing its dialog.
            this.dismiss();
            break;
        default:
            break;
        }
    }
}
