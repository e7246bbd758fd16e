/*
 * Shows a translucent, untitled dialog for online service with a back entry and a tea entry. Back
 * dismisses it, and the tea entry opens TeaHandBookFragment as another dialog.
 */
package com.priverix.lovelearn.tea.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;

public class OnlineServiceFragment extends DialogFragment implements View.OnClickListener {

    public static OnlineServiceFragment newInstance() {
        OnlineServiceFragment f = new OnlineServiceFragment();
        // setStyle has to run before the dialog is created, so the factory sets the translucent
        // no-title theme here.
        f.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the DialogFragment adds the returned view to its own window.
        View view = inflater.inflate(R.layout.fragment_online_service, null);
        initView(view, inflater);
        return view;
    }

    private void initView(View view, LayoutInflater inflater) {
        ((TextView) view.findViewById(R.id.head_title)).setText("在线客服");
        view.findViewById(R.id.action_bar_back).setOnClickListener(this);
        view.findViewById(R.id.tv_online).setOnClickListener(this);
        view.findViewById(R.id.tv_tea).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_back:
            this.dismiss();
            break;
        case R.id.tv_tea:
            TeaHandBookFragment mf = TeaHandBookFragment.newInstance();
            // Shown through the activity's fragment manager, so this dialog stays open underneath
            // the handbook.
            mf.show(getActivity().getSupportFragmentManager(), "TeaHandBookFragment");
            break;
        default:
            break;
        }
    }
}
