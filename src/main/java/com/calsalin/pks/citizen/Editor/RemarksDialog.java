/*
 * Shows the remarks dialog. OK with remarks that are not blank closes it and starts the delete
 * check through DeleteFeature, passing the trimmed remarks. Cancel closes it and hides the shared
 * content progress bar.
 */
package com.calsalin.pks.citizen.Editor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

/*
 * Takes the editor's remarks for a delete request (the layout keeps them to 150 characters,
 * like the editor remarks of the add form). OK sends the request with them; Cancel drops it.
 */
public class RemarksDialog extends Dialog {

    private final Activity mActivity;

    public RemarksDialog(Activity activity) {
        super(activity);
        // The activity is kept so that OK can build a DeleteFeature with it.
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.remarks_dialog);

        final EditText remarksText = (EditText) findViewById(R.id.remarksText);
        Button okBtn = (Button) findViewById(R.id.btnRemarksOk);
        Button cancelBtn = (Button) findViewById(R.id.btnRemarksCancel);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remarks = remarksText.getText().toString().trim();
                // Remarks made only of spaces count as empty: the error shows on the field and the
                // dialog stays open.
                if (remarks.isEmpty()) {
                    remarksText.setError("Enter the remarks");
                    return;
                }
                dismiss();
                new DeleteFeature(mActivity).checkInHelperLayer_Delete(remarks);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // No delete request follows a cancel, so the app-wide progress bar is hidden here.
                SingletonCitizen.getInstance().hideContentProgressBar();
            }
        });
    }
}
