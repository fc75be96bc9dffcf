/*
 * Shows a confirm dialog with a title, a message and an optional cancel button, and passes taps on
 * to listeners that the caller sets. Constructor values are kept in fields and applied in init
 * once the layout exists. The setters update both the field and any view already present.
 */
package com.yk.scan.desktops.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yk.scan.desktops.R;

/**
 * 通用提示弹窗
 */
public class ZMCommonTipDialog extends ZMBaseDialog {
    private String title;
    private String content;
    private final boolean showCancle;
    private final String sureText;
    private OnClickListen onClickListen;
    private OnCancleClickListen onCancleClickListen;

    public ZMCommonTipDialog(Context context, String title, String content) {
        // By default the cancel button is shown and the layout's own confirm text is kept.
        this(context, title, content, true, null);
    }

    public ZMCommonTipDialog(Context context, String title, String content, boolean showCancle) {
        this(context, title, content, showCancle, null);
    }

    public ZMCommonTipDialog(Context context, String title, String content, boolean showCancle, String sureText) {
        super(context);
        this.title = title;
        this.content = content;
        this.showCancle = showCancle;
        this.sureText = sureText;
    }

    @Override
    public int getContentViewId() {
        return R.layout.duod_dialog_common_tip;
    }

    @Override
    public void init() {
        setTitle(title);
        setContent(content);
        findViewById(R.id.tv_cancle).setVisibility(showCancle ? View.VISIBLE : View.GONE);
        if (sureText != null) ((TextView) findViewById(R.id.tv_confirm)).setText(sureText);
        // Cancel notifies its listener before dismissing, while confirm dismisses first. Either
        // listener may be unset, and is then skipped.
        findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            if (onCancleClickListen != null) onCancleClickListen.onClickCancle();
            dismiss();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (onClickListen != null) onClickListen.onClickConfrim();
        });
    }

    public void setTitle(String title) {
        this.title = title;
        TextView view = findViewById(R.id.tv_title);
        // findViewById can return null when the view is not there yet. In that case the setter
        // only keeps the value for init to apply.
        if (view != null) {
            view.setText(title);
            // A null or empty title hides the title view. For example, new ZMCommonTipDialog(ctx,
            // "", msg) shows only the message.
            view.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        TextView view = findViewById(R.id.tv_content);
        if (view != null) view.setText(content);
    }

    public void setConfirmListen(OnClickListen onClickListen) {
        this.onClickListen = onClickListen;
    }

    public void setCancleListen(OnCancleClickListen onCancleClickListen) {
        this.onCancleClickListen = onCancleClickListen;
    }

    public interface OnClickListen {
        void onClickConfrim();
    }

    public interface OnCancleClickListen {
        void onClickCancle();
    }
}
