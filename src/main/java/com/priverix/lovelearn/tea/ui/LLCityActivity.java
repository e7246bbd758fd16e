/*
 * City picker built on CityActivity that supplies the layout, a title and a back button. When a
 * city is chosen, it posts a CityInfo event with the address on the default EventBus and closes.
 */
package com.priverix.lovelearn.tea.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talritix.plugin.city.testui.CityActivity;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;

import de.greenrobot.event.EventBus;

public class LLCityActivity extends CityActivity implements View.OnClickListener {

    public LLCityActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class never calls setContentView, so these lookups rely on the base onCreate having
        // set the getCityView layout.
        TextView titleTextView = (TextView) this.findViewById(R.id.head_title);
        titleTextView.setText(R.string.str_city);

        findViewById(R.id.action_bar_back).setOnClickListener(this);
    }

    @Override
    public int getCityView() {
        return R.layout.activity_city;
    }

    @Override
    public void OnCityItem(String address) {
        EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.CityInfo, address));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
        }
    }
}
