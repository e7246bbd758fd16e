/*
 * Robolectric tests open the study-card redeem screen after a login. One fills the code from a
 * faked scanner result and checks that the server stores it. The other checks that an empty code
 * is refused on the device.
 */
package com.priverix.lovelearn.tea.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.plugin.zxing.CaptureActivity;
import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Redeem a study card code read by the scanner (BuyRMB); an empty code is not sent. */
public class BarcodeViewActivtyTest extends AccountTestBase {

    @Test
    public void redeemsAScannedCode() throws Exception {
        final BarcodeViewActivty code = open();
        code.findViewById(R.id.btn_barcode).performClick();
        // The scan button starts CaptureActivity for a result; the code comes back in the
        // CAPTURE_CODE extra and fills the input.
        ShadowActivity.IntentForResult scan = shadowOf(code).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(code).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("CAPTURE_CODE", "8888000011112222"));
        assertEquals("8888000011112222", ((EditText) code.findViewById(R.id.et_barcode)).getText().toString());
        code.findViewById(R.id.btn_affirm).performClick();
        waitFor("redeemed", code::isFinishing);
        // The fifth row of the vouchers table holds the redeemed code under quanhao.
        assertEquals("8888000011112222", server.table("vouchers").getJSONObject(4).getString("quanhao"));
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        BarcodeViewActivty code = open();
        code.findViewById(R.id.btn_affirm).performClick();
        assertEquals("请输入的序列号", ShadowToast.getTextOfLatestToast());
        // Idling half a second lets any late finish show; the screen must stay open.
        idleFor(500);
        assertFalse(code.isFinishing());
    }

    /**
     * Each test starts here: it logs in, has the caller activity open the screen through
     * UIHelper.showBarcodeView, and returns the screen.
     */
    private static BarcodeViewActivty open() throws Exception {
        login();
        Activity caller = caller();
        UIHelper.showBarcodeView(caller);
        return next(caller, BarcodeViewActivty.class);
    }
}
