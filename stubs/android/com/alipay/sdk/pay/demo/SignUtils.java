package com.alipay.sdk.pay.demo;

/**
 * Stand-in for the Alipay demo's order helper: builds the order string handed to PayTask.pay()
 * from the order's fields. No merchant key is here, so the string goes unsigned.
 */
public class SignUtils {

    public static String getPayInfo(String subject, String body, String price, String orderNo, String notifyUrl) {
        return "out_trade_no=\"" + orderNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&_input_charset=\"utf-8\"";
    }
}
