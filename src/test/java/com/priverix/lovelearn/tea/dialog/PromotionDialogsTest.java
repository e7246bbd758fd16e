/*
 * Tests the red-packet share dialog and the prize notice under Robolectric, using helpers
 * inherited from AccountTestBase such as login, caller, next and waitFor. The first test writes an
 * offer to the app-private file special_offer_info. It then shows the dialog twice in one host
 * activity through show, and records what the share callback is told, in call order. The second
 * test opens the prize screen through UIHelper and follows its detail click to the vouchers
 * screen. The after-hook clears the static offer held by AppContext, so no test sees another
 * test's offer.
 */
package com.priverix.lovelearn.tea.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.SpecialOffer;
import com.priverix.lovelearn.tea.common.JsenOnekeyShare;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.ui.MineVoucherActivity;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The red-packet share dialog and the prize notice. */
public class PromotionDialogsTest extends AccountTestBase {

    @After
    public void forgetOffer() {
        // AppContext.mSpecialOffer is static and outlives a test, so it is reset after each one.
        AppContext.mSpecialOffer = null;
    }

    @Test
    public void redPacketSharesTheOfferToMomentsThenCanBeHiddenForGood() throws Exception {
        login();
        SpecialOffer offer = new SpecialOffer();
        offer.hdurl = "http://127.0.0.1:8731/hd.html";
        // The offer is serialized with Java object streams before any dialog is shown, so it is
        // already on disk when the fragment starts.
        ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput("special_offer_info", Context.MODE_PRIVATE));
        out.writeObject(offer);
        out.close();
        // Callback results land here in arrival order: index 0 is the share outcome and index 1 is
        // the hide notice.
        final List<String> told = new ArrayList<String>();
        JsenOnekeyShare.ShareCompletedCallback callback = new JsenOnekeyShare.ShareCompletedCallback() {
            public void onCompleted(int status, Platform platform) {
                told.add("share " + status);
            }

            public void hiddenHongBao() {
                told.add("hidden");
            }
        };
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View dialog = show(host, callback);
        dialog.findViewById(R.id.tv_share).performClick();
        // The share answer arrives asynchronously, so the test polls until the callback has added
        // an entry instead of asserting straight after the click.
        waitFor("share answer", () -> !told.isEmpty());
        assertEquals("share 2", told.get(0)); // no WeChat here: the share fails
        // After the share the fragment is no longer registered under "hongbao", so the second show
        // below starts from a new fragment.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("hongbao"));

        dialog = show(host, callback);
        // The test ticks tv_is_show, then cancels. It expects hiddenHongBao on the callback and
        // is_show_hongbao read as false, which can only come from a stored value because the
        // default passed in is true.
        dialog.findViewById(R.id.tv_is_show).performClick();
        dialog.findViewById(R.id.iv_hongbao_cancel).performClick();
        assertEquals("hidden", told.get(1));
        assertFalse(AppContext.getStringFromSharePrefs("is_show_hongbao", true));
    }

    @Test
    public void prizeNoticeOpensMyVouchers() throws Exception {
        login();
        Activity caller = caller();
        UIHelper.showPrizeDialogActivity(caller, 1);
        PrizeDialogActivity prize = next(caller, PrizeDialogActivity.class);
        // Passing 1 to showPrizeDialogActivity is expected to leave iv_bg selected.
        assertTrue(prize.findViewById(R.id.iv_bg).isSelected());
        prize.findViewById(R.id.v_detail).performClick();
        // The detail click must start MineVoucherActivity from the prize screen and finish the
        // prize screen itself.
        next(prize, MineVoucherActivity.class);
        assertTrue(prize.isFinishing());
    }

    /**
     * Shows a new ShareHongbaoDialogFragment with the given callback under the tag "hongbao" and
     * returns its root view. Idling the main looper is needed because show() commits its
     * transaction asynchronously; without it getView() would still be null.
     */
    private static View show(FragmentActivity host, JsenOnekeyShare.ShareCompletedCallback callback) {
        ShareHongbaoDialogFragment f = ShareHongbaoDialogFragment.newInstance();
        f.setShareCompletedCallback(callback);
        f.show(host.getSupportFragmentManager(), "hongbao");
        ShadowLooper.idleMainLooper();
        return f.getView();
    }
}
