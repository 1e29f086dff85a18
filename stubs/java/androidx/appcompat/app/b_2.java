// Stand-in for AndroidX AlertDialog (shrunk name b_2) and its Builder (a_2), on the platform AlertDialog.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b_2 extends AlertDialog {

    protected b_2(Context context) {
        super(context);
    }

    public static class a_2 {
        private final b_2 dialog;

        public a_2(Context context) {
            dialog = new b_2(context);
        }

        // setTitle
        public a_2 l(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        // setMessage
        public a_2 g(int messageId) {
            dialog.setMessage(dialog.getContext().getText(messageId));
            return this;
        }

        // setCancelable
        public a_2 d(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        // setCustomTitle
        public a_2 e(View view) {
            dialog.setCustomTitle(view);
            return this;
        }

        // setView
        public a_2 n(View view) {
            dialog.setView(view);
            return this;
        }

        // setPositiveButton
        public a_2 h(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        // setNegativeButton
        public a_2 j(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        // create
        public b_2 a() {
            // Every call returns the one dialog built in the constructor, where the AndroidX
            // builder creates a new dialog on each create().
            return dialog;
        }
    }
}
