/*
 * Base screen whose back(View) just finishes it, matching the click-listener signature.
 */
package com.branovel.online.ui;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

    public void back(View v) {
        finish();
    }
}
