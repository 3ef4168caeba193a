/*
 * Shows a bottom-sheet dialog with "from" and "to" date fields and a message line, and lets
 * callers read and set those fields. openEventPlannerSheet must run before any getter or setter,
 * because it is the only place the TextView fields are assigned. The dialog is stored in
 * SingletonCitizen, and close() cancels whatever dialog is stored there.
 */
package com.calsalin.pks.citizen;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class EventPlanner {
    private Context mContext;
    TextView textTo, textFrom;
    TextView txtEventMessage;
    public EventPlanner(Context context) {
        mContext = context;
    }

    public void openEventPlannerSheet(Context context) {
        // Inflated without a parent, so the layout takes its size from the dialog window set
        // below.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_eventplanner, null);
        textTo = (TextView) view.findViewById(R.id.textto);
        textFrom = (TextView) view.findViewById(R.id.textFrom);
        txtEventMessage=(TextView)view.findViewById(R.id.event_mesaage_text);
        Dialog mBottomSheetDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width and content height with bottom gravity make the dialog appear as a sheet
        // along the screen's bottom edge.
        mBottomSheetDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Registered so that close() can find the dialog later, even from another EventPlanner
        // instance.
        SingletonCitizen.getInstance().setEventPlannerDialog(mBottomSheetDialog);
    }

    public String getFromDate() {
        return textFrom.getText().toString();
    }

    public String getToDate() {
        return textTo.getText().toString();
    }

    public void setFromDate(String date) {
        textFrom.setText(date);
    }

    public void setToDate(String date) {
        textTo.setText(date);
    }

    public void setEventError(String msg,int state){
        txtEventMessage.setText(msg);
        // Only GONE and VISIBLE are passed through; any other state value hides the message as
        // INVISIBLE, keeping its space in the layout.
        if (state ==View.GONE){
            txtEventMessage.setVisibility(View.GONE);
        } else if(state ==View.VISIBLE){
            txtEventMessage.setVisibility(View.VISIBLE);
        } else {
            txtEventMessage.setVisibility(View.INVISIBLE);
        }
    }

    public void close() {
        // Cancels the dialog most recently stored in the singleton, which is the last sheet opened
        // by any instance.
        SingletonCitizen.getInstance().getEventPlannerDialog().cancel();
    }
}
