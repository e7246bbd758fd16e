/*
 * Robolectric tests open the pay sheet on a bare FragmentActivity and pay for product P1 by Alipay
 * or WeChat, checking the order the server records and the app's toast. PayTask.setPaid and
 * WXAPIFactory.setPaid choose whether each payment SDK answers paid. unpaid resets both after
 * every test. The fields screen and host are set by the first pay call of a test and reused by
 * later calls, and the sheet is looked up by its fragment tag.
 */
package com.priverix.lovelearn.tea.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Pay for an order from the sheet UIHelper.showMainPayActivity shows: OrderAdd, then Alipay or WeChat. */
public class MainPayFragmentTest extends AccountTestBase {

    /**
     * The controller is kept so a test can drive the host through pause and stop.
     */
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity host;

    @After
    public void unpaid() {
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
    }

    @Test
    public void alipayOrderAnswersNotPaid() throws Exception {
        pay(R.id.ll_alipay);
        waitFor("Alipay answer", () -> "用户取消".equals(appToast()));
        // The order is recorded as well as answered: product P1, pay_type 1 for Alipay, and 98.00
        // written with two decimals.
        JSONObject order = server.table("orders").getJSONObject(0);
        assertEquals("P1", order.getString("buygid"));
        assertEquals("1", order.getString("pay_type"));
        assertEquals("98.00", order.getString("pay_amount"));
        // An unpaid answer leaves the sheet open.
        assertNotNull(sheet());
    }

    @Test
    public void wechatNotPaidSaysCancelledAndPaidClosesTheSheet() throws Exception {
        wechat();
        assertEquals("你已取消微信支付", appToast());
        assertNotNull(sheet());

        // The second payment reuses the same host and sheet, because pay builds them only while
        // host is null.
        WXAPIFactory.setPaid(true);
        wechat();
        assertEquals("微信支付成功！", appToast());
        // Idling the main looper runs pending work, so the sheet's removal has taken effect before
        // the check.
        ShadowLooper.idleMainLooper();
        assertNull(sheet());
    }

    @Test
    public void alipayPaidClosesTheSheetAfterItsWaitThoughTheUserLeft() throws Exception {
        PayTask.setPaid(true);
        pay(R.id.ll_alipay);
        waitFor("Alipay answer", () -> "支付成功".equals(appToast()));
        screen.pause().stop(); // home pressed during the 6 s wait
        // The sheet must still close while the host is stopped.
        waitFor("sheet closed", () -> sheet() == null);
    }

    /** Pays by WeChat and lets the host start the WeChat answer screen the SDK asks for. */
    private void wechat() throws Exception {
        pay(R.id.ll_wechat);
        // The WeChat answer screen is started through the host; the test waits for that intent and
        // builds WXPayEntryActivity with it to deliver the answer.
        waitFor("WeChat", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent answer = shadowOf(host).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }

    private void pay(int method) throws Exception {
        // Only the first call logs in, builds the host and shows the sheet for 0, P1, its title
        // and 98.00.
        if (host == null) {
            login();
            screen = Robolectric.buildActivity(FragmentActivity.class).setup();
            host = screen.get();
            UIHelper.showMainPayActivity(host, 0, "P1", "基础班全年课程", 98.00);
            ShadowLooper.idleMainLooper();
        }
        // The payment row is selected first, then the pay button sends the order.
        sheet().getView().findViewById(method).performClick();
        sheet().getView().findViewById(R.id.btn_pay).performClick();
    }

    private MainPayFragment sheet() {
        return (MainPayFragment) host.getSupportFragmentManager().findFragmentByTag("MainPayFragment");
    }

    /** The text of the app's own toast layout (ToastViewUtil). */
    private static String appToast() {
        // Gives null when no toast has been shown; otherwise the text is read from the toastInfo
        // view of the toast's custom layout.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastInfo)).getText().toString();
    }
}
