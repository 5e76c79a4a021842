/*
 * Confirmation dialog for clearing the stored account. Its content layout is passed in as a
 * resource id and must contain confirm_btn and cancel_btn. Cancel only closes the dialog. Confirm
 * clears the user, opens VillageActivity and then finishes the activities tracked by
 * ActivityManager.
 */
package com.selrovio.leju.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selrovio.leju.activity.VillageActivity;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ActivityManager;
import com.selrovio.lezhai.R;

public class ClearUserDialog extends Dialog implements View.OnClickListener {
    Context context;
    Activity activity ;
    public Button sureBtn;
    private Button cancelBtn;

    /**
     * Layout resource id used by setContentView in onCreate; the one-argument constructor leaves
     * it at 0.
     */
    int layout ;


    public ClearUserDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ClearUserDialog(Context context,int layout){
        super(context);
        this.context = context ;
        this.layout = layout ;
    }

    /**
     * Only this constructor sets activity; the confirm branch starts VillageActivity from the
     * dialog's own context, which every constructor gives.
     */
    public ClearUserDialog(Activity context, int theme,int layout) {
        super(context, theme);
        this.activity = context;
        this.layout = layout ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById only works after setContentView, so the layout must be set before the
        // buttons are looked up.
        setContentView(layout);
        sureBtn = (Button) findViewById(R.id.confirm_btn) ;
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        // Both buttons get the same text colour, overriding whatever the layout sets.
        sureBtn.setTextColor(0XFF1E90FF);
        cancelBtn.setTextColor(0XFF1E90FF);
        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                // The user is cleared before the new activity starts, and finishAll runs last,
                // after startActivity has been called.
                AccountManager.getManager().clearUser();
                Intent intent = new Intent(getContext(), VillageActivity.class);
                getContext().startActivity(intent);
                ActivityManager.finishAll();
                break;

        }
    }
}
