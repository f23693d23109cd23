/*
 * Builds a title-less dialog in code that holds a NumberPicker over the given strings and a
 * confirm button. The picker value is an index into items. Confirming dismisses the dialog first
 * and then passes the chosen string to the listener.
 */
package com.rentania.jack.Time.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 文字选择框：滚轮选一项，点确定交给OnTextSelectListener
 */
public class TextPickerView extends Dialog {
    private final NumberPicker picker;
    private OnTextSelectListener listener;

    public TextPickerView(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus or
        // opening the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        // With the range 0 to length-1 the value is a direct index: three items give values 0 to
        // 2, mapping to items[0] through items[2].
        picker.setMaxValue(items.length - 1);
        picker.setDisplayedValues(items);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without a listener, the click only closes the dialog.
                if (listener != null) listener.onTimeSelect(items[picker.getValue()]);
            }
        });
        root.addView(picker);
        root.addView(ok);
        setContentView(root);
    }

    public void setCyclic(boolean cyclic) {
        // Wrapping lets a scroll past the last item carry on at the first.
        picker.setWrapSelectorWheel(cyclic);
    }

    public void setOnTextSelectListener(OnTextSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTextSelectListener {
        void onTimeSelect(String text);
    }
}
