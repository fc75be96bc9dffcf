/*
 * Confirmation dialog for account deletion: init picks one of two messages by type and wires the
 * confirm and cancel buttons. Confirm dismisses first and then notifies the OnClickListen, if one
 * is set; cancel only dismisses.
 */
package com.yk.scan.desktops.dialog;

import android.content.Context;
import android.widget.TextView;

import com.yk.scan.desktops.R;

/**
 * 注销账号弹窗 type 0:首次确认 1:再次确认
 */
public class ZMDeleteDialog extends ZMBaseDialog {
    private final int type;
    private OnClickListen surekListen;

    public ZMDeleteDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getContentViewId() {
        return R.layout.duod_dialog_delete_user;
    }

    /**
     * Any type other than 0 gets the second-confirmation text.
     */
    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_content)).setText(type == 0
                ? "注销账号后，您在本应用中的所有数据将被清空且无法恢复，确定要注销账号吗？"
                : "请再次确认：注销后账号信息将无法找回，确定注销吗？");
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            if (surekListen != null) surekListen.onClickAgree();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public OnClickListen getSurekListen() {
        return surekListen;
    }

    /**
     * With no listener set, confirm just closes the dialog.
     */
    public void setSurekListen(OnClickListen surekListen) {
        this.surekListen = surekListen;
    }

    public interface OnClickListen {
        void onClickAgree();
    }
}
