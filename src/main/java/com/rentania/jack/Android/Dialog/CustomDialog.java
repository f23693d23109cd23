/*
 * Builds a title-and-message dialog with up to two buttons. The Builder collects texts and
 * listeners, and create inflates the shared layout, fills the two text views and wires each
 * button. A button whose text was never set is hidden. A set button without a listener just
 * dismisses the dialog, while one with a listener leaves dismissing to that listener.
 */
package com.rentania.jack.Android.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentania.jack.R;

/**
 * 提示对话框：标题、内容、确定/取消按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * listener 为 null 时点击只关闭对话框
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Each create call builds a new dialog from the builder's current values, so one
            // builder can produce several dialogs.
            CustomDialog dialog = new CustomDialog(context);
            // The no-title feature must be requested before setContentView; requesting it after
            // content is added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.jack_dialog_custom);
            ((TextView) dialog.findViewById(R.id.jack_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.jack_dialog_message)).setText(message);
            // which is BUTTON_POSITIVE here and BUTTON_NEGATIVE below, so one listener can serve
            // both buttons and tell them apart.
            setButton(dialog, R.id.jack_dialog_ok, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.jack_dialog_cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * 没有文字的按钮不显示
         */
        private void setButton(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = dialog.findViewById(id);
            // Only null hides the button; an empty string still shows a blank one.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener attached, the dialog stays open unless the listener
                    // dismisses it.
                    if (listener == null) dialog.dismiss();
                    else listener.onClick(dialog, which);
                }
            });
        }
    }
}
