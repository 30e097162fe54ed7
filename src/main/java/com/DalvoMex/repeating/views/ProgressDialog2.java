/*
 * Modal progress dialog with no title bar and a transparent window background, showing the
 * progress_dialog layout.
 */
package com.DalvoMex.repeating.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.DalvoMex.repeating.R;

public class ProgressDialog2 extends Dialog {

    public ProgressDialog2(final Context context) {
        super(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        // Back and outside taps cannot dismiss it, so callers must dismiss it themselves.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
    }
}
