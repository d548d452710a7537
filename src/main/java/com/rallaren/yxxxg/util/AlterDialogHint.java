/*
 * Builds a hint dialog with no title bar, holding a title, a message and two buttons, through
 * chained calls. builder() must run first, since it inflates the layout and creates the dialog
 * that every other method reads; a setter called before it fails on a null field. Each button
 * click runs the caller's listener and then dismisses the dialog.
 */
package com.rallaren.yxxxg.util;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rallaren.yxxxg.R;

/**
 * 提示对话框：标题、内容和两个按钮，点按钮后关闭
 */
public class AlterDialogHint {

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;

    public AlterDialogHint(Context context) {
        this.context = context;
    }

    public AlterDialogHint builder() {
        // Inflating with a null parent means the layout parameters of the XML root are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txtTitle = view.findViewById(R.id.txt_title);
        txtMsg = view.findViewById(R.id.txt_msg);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context);
        // The window feature has to be requested before setContentView, which is why this comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public AlterDialogHint setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlterDialogHint setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public AlterDialogHint setMsg(CharSequence msg) {
        txtMsg.setText(msg);
        // 让内容里的链接可以点击
        txtMsg.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public AlterDialogHint setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btnNeg, text, listener);
    }

    public AlterDialogHint setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btnPos, text, listener);
    }

    private AlterDialogHint setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog open; it must not
                // be null, or the click throws before the dialog closes.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
