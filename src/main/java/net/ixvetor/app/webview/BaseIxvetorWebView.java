/*
 * A WebView whose three constructors pass straight to WebView and whose only changed behaviour is
 * a name check before any javascript interface is registered.
 */
package net.ixvetor.app.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that refuses to register javascript interfaces whose name starts
 * with "accessibility" or "accessibilityTraversal".
 */
public class BaseIxvetorWebView extends WebView {
    public BaseIxvetorWebView(final Context context) {
        super(context);
    }

    public BaseIxvetorWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIxvetorWebView(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addJavascriptInterface(final Object object, final String name) {

        // enable is null only for a non-empty name beginning with "accessibility", so a null or
        // empty name still goes to WebView; for example "accessibilityTraversal" is dropped
        // without any exception, while "bridge" is registered.
        Integer enable = !TextUtils.isEmpty(name)
                && (name.startsWith("accessibility") || name.startsWith("accessibilityTraversal"))
                ? null
                : 1;

        if (enable != null) {
            super.addJavascriptInterface(object, name);
        }

    }
}
