package com.alipay.sdk.pay.demo;

/**
 * Stand-in for the Alipay demo's result parser: reads the fields of a raw pay result of the form
 * resultStatus={..};memo={..};result={..}.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult != null) {
            resultStatus = getValue(rawResult, "resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    private static String getValue(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf('}');
        }
        return end < start ? null : rawResult.substring(start, end);
    }
}
