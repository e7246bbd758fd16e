/*
 * Shows the online service dialog fragment in a bare FragmentActivity and taps its teacher entry
 * to open the handbook dialog. It then taps back to remove the handbook. The main looper is idled
 * after each step because fragment transactions commit asynchronously.
 */
package com.priverix.lovelearn.tea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The online service screen opens the teacher handbook. */
public class OnlineServiceFragmentTest extends AccountTestBase {

    @Test
    public void onlineServiceOpensTheTeacherHandbook() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnlineServiceFragment.newInstance().show(host.getSupportFragmentManager(), "OnlineServiceFragment");
        ShadowLooper.idleMainLooper();
        // The fragment is looked up by the tag it was shown under, since show() returns nothing
        // usable here.
        View service = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("OnlineServiceFragment")).getView();
        assertEquals("在线客服", ((TextView) service.findViewById(R.id.head_title)).getText().toString());
        service.findViewById(R.id.tv_tea).performClick();
        ShadowLooper.idleMainLooper();
        // The teacher entry must add the handbook under the tag TeaHandBookFragment.
        View book = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("TeaHandBookFragment")).getView();
        assertEquals("教师手册", ((TextView) book.findViewById(R.id.head_title)).getText().toString());
        book.findViewById(R.id.action_bar_back).performClick();
        ShadowLooper.idleMainLooper();
        // After back and an idle, the handbook must be gone from the fragment manager.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("TeaHandBookFragment"));
    }
}
