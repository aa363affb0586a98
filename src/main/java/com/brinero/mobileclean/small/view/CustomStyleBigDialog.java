/*
 * Builder gathers a message and up to two button texts with their listeners. create then builds
 * the dialog in one pass: it drops the title bar, inflates the layout, fills in the message and
 * wires each button through bindButton. A button whose text was never set is hidden. A button with
 * a listener leaves closing to that listener, which gets the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE; a button without one just dismisses the dialog.
 */
package com.brinero.mobileclean.small.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xmapps.speed.booster.R;

/**
 * A message with two buttons. Each button hands the dialog to its listener, which dismisses it.
 */
public class CustomStyleBigDialog extends Dialog {

    public CustomStyleBigDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomStyleBigDialog create() {
            final CustomStyleBigDialog dialog = new CustomStyleBigDialog(context);
            // Must run before setContentView below, because requesting a window feature after the
            // content is set throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_style_big, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);
            // Positive and negative are bound the same way; only the view, text, listener and
            // which code differ.
            bindButton((TextView) layout.findViewById(R.id.btn_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
            bindButton((TextView) layout.findViewById(R.id.btn_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(TextView button, String text, final DialogInterface.OnClickListener listener,
                                final CustomStyleBigDialog dialog, final int which) {
            // A null text means the setter was never called; GONE removes the button from the
            // layout entirely.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open until that listener dismisses it; for
                    // example, a positive listener that only logs leaves the dialog showing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
