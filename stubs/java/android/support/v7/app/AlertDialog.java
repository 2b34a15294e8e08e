// Stand-in for android.support.v7.app.AlertDialog (appcompat-v7), which can't be had here: a
// platform Dialog showing a title, a message and a negative and a positive button. It extends
// android.app.Dialog directly, so the Dialog's own fields are one superclass up, and a button
// click calls its listener and then dismisses the dialog.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out the whole dialog in the constructor from the Builder's title, message and button
 * labels, so create() alone gives a finished dialog.
 */
public class AlertDialog extends Dialog {
    // index 0: BUTTON_POSITIVE (-1), index 1: BUTTON_NEGATIVE (-2)
    private final Button[] mButtons = new Button[2];

    AlertDialog(Context context, Builder b) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        for (CharSequence text : new CharSequence[]{b.mTitle, b.mMessage}) {
            if (text != null) {
                TextView tv = new TextView(context);
                tv.setText(text);
                root.addView(tv);
            }
        }
        LinearLayout bar = new LinearLayout(context);
        root.addView(bar);
        for (int i = 1; i >= 0; i--) {
            if (b.mLabels[i] == null) continue;
            final int which = -1 - i;
            final DialogInterface.OnClickListener l = b.mListeners[i];
            Button button = mButtons[i] = new Button(context);
            button.setId(i == 0 ? android.R.id.button1 : android.R.id.button2);
            button.setText(b.mLabels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) l.onClick(AlertDialog.this, which);
                    dismiss();
                }
            });
            bar.addView(button);
        }
        setCancelable(b.mCancelable);
        setContentView(root);
    }

    /** which: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; null if that button was not set. */
    public Button getButton(int which) {
        // A which other than -1 or -2, such as BUTTON_NEUTRAL (-3), falls outside this two-slot
        // array and throws here, where the library returns null; these buttons also exist from
        // create() on, while the library has none until the dialog is shown.
        return mButtons[-1 - which];
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle, mMessage;
        private final CharSequence[] mLabels = new CharSequence[2];
        private final DialogInterface.OnClickListener[] mListeners = new DialogInterface.OnClickListener[2];
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mLabels[0] = text;
            mListeners[0] = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mLabels[1] = text;
            mListeners[1] = listener;
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(mContext, this);
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
