/*
 * Builds a ProgressDialog carrying the given message without showing it, so the caller shows and
 * dismisses it.
 */
package com.branovel.online.main.thirdLogin.qqapi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class Util {

    public static Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        return dialog;
    }
}
