package com.calsalin.pks.citizen.Editor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.calsalin.pks.citizen.R;

/*
 * Asks, before a feature is edited, whether its location is to be changed too: the caller
 * handles the Yes (btn_edit_opt_yes, spatial update) and No (btn_edit_opt_no, attribute
 * update) buttons.
 */
public class EditOptionDialog extends Dialog {

    public EditOptionDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_option_dialog);
    }
}
