package com.meltedor.report.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

/**
 * 禁止建議使用的webview 用來取代登入表單
 */
public class BearNoSuggestionsWebview extends WebView{

    /**
     * 建構子
     *
     * @param context the context
     */
    public BearNoSuggestionsWebview(Context context) {
        super(context);
    }

    /**
     * 建構子
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BearNoSuggestionsWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 建構子
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public BearNoSuggestionsWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // On login pages the keyboard is asked for no suggestions and a visible-password
        // variation, which keeps it from offering predictions for the typed text. outAttrs is
        // changed after super has filled it, so these flags override the page's own flags.
        if (this.getUrl() != null && this.getUrl().toUpperCase().contains("ACCOUNT/LOGIN")) {
            outAttrs.inputType = EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                    EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }

        return inputConnection;
    }
}
