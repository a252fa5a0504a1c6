/*
 * Builds a loading dialog from the loadingStyle theme and the dialog_loading layout, with a text
 * view for its message. The dialog keeps its Activity, so that other code can run the dismissal on
 * that Activity's UI thread.
 */
package com.quadetor.views.loading;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.quadetor.R;

public class LoadingDialog extends Dialog {
    private TextView loadingText;
    private Activity activity;

    public LoadingDialog(Activity context) {
        super(context, R.style.loadingStyle);
        this.activity =context;
        // The layout is set in the constructor, so setTipStr works right after construction.
        initView();
    }
    public void setTipStr(String string){
      loadingText.setText(string);
    }
    public Activity getActivity(){
        return activity;
    }
    private void initView() {
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        loadingText = findViewById(R.id.loadingText);
    }
}
