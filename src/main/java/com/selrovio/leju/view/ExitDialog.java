package com.selrovio.leju.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selrovio.leju.manager.ActivityManager;
import com.selrovio.lezhai.R;

/**
 * Asks before leaving the app. Confirm finishes every activity tracked by ActivityManager and the
 * one that opened the dialog; cancel only dismisses.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    Activity activity;
    private Button sureBtn;
    private Button cancelBtn;

    int layout;

    public ExitDialog(Activity context, int theme, int layout) {
        super(context, theme);
        this.activity = context;
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout resource must contain confirm_btn and cancel_btn.
        setContentView(layout);
        sureBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                dismiss();
                // The opening activity may not be tracked, so it is finished as well.
                ActivityManager.finishAll();
                activity.finish();
                break;
        }
    }
}
