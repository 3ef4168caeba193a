/*
 * Validates the add-feature form and, once the user confirms, passes the geometry and status to
 * SubmitInHelperLayer. addFunctionality first checks a correctData flag in the singleton's common
 * values, and then acts on the SUBMITTED status. checkMandatoryFields walks the control list
 * stored in the singleton, highlights EditTexts that fail, and returns false if any field fails. A
 * Yes/No dialog guards the submit, while a failed check hides both progress indicators.
 */
package com.calsalin.pks.citizen.Editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.Geometry;
import com.calsalin.pks.citizen.AddPOI;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class AddFunctionality {

    Context mContext;

    public AddFunctionality(Context mContext) {
        this.mContext = mContext;
    }
    public void addFunctionality(final Geometry geometry,final String value){
        JSONObject jsonObject= SingletonCitizen.getInstance().getCommonValues();
        // When correctData is present and true, a toast is shown and nothing else runs. A missing
        // key counts as false, and a value that is not a Boolean fails the cast.
        if((jsonObject.get("correctData")!=null && (boolean)jsonObject.get("correctData"))){
            Toast.makeText(mContext,"Enter valid data",Toast.LENGTH_SHORT).show();
        }else{
            if (value.equalsIgnoreCase("SAVED")) {

            } else if (value.equalsIgnoreCase("SUBMITTED")) {
                boolean result = checkMandatoryFields();
                if (result) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext,R.style.AlertDialogTheme);
                    // Not cancelable, so the back button cannot dismiss the dialog; the user must
                    // pick Yes or No.
                    alertDialogBuilder
                            .setMessage("Do you want to proceed?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Each Yes click creates a new SubmitInHelperLayer and passes
                                    // it the same geometry and the SUBMITTED value.
                                    new SubmitInHelperLayer(mContext).saveSubmitInHelperLayer(geometry,value);
                                }
                            });

                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    android.app.AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                }else{
                    // On failed validation, both the add-screen progress bar and the main loader
                    // are hidden, which leaves the form usable.
                    AddPOI.hideAddProgressBar();
                    SingletonCitizen.getInstance().hideMainLoader();
                }
            }
        }
    }
    /**
     * Each array entry is a JSONObject holding a ControlInfo under controlInfo, a type name under
     * controlType and the live view under control. Entries without a ControlInfo are skipped. A
     * null array returns true.
     */
    public boolean checkMandatoryFields(){
        boolean flag=true;
        JSONArray jsonArr=SingletonCitizen.getInstance().getAddEditControlInfo();
        if(jsonArr!=null){
            for(int i=0;i<jsonArr.size();i++){
                JSONObject jsonObj= (JSONObject) jsonArr.get(i);
                ControlInfo cInfo= (ControlInfo) (jsonObj).get("controlInfo");
                if(cInfo!=null){
                    if(cInfo.isMandatory()){
                        // Only EditText controls are checked; all other control types pass.
                        if(jsonObj.get("controlType").toString().equalsIgnoreCase("EditText")){

                            EditText mandatoryEditText= (EditText) (jsonObj).get("control");
                            if(mandatoryEditText.getText().toString().equalsIgnoreCase("")){
                                // A failing field gets a pink background, RGB 245, 166, 177.
                                mandatoryEditText.setBackgroundColor(Color.rgb(245,166,177));
                                flag=false;
                            }
                        }
                    }
                    {

                        // The validation rule runs for any control with a non-empty rule,
                        // mandatory or not, and the mandatory-empty case here repeats the check
                        // above.
                        if(cInfo.getValidation()!=null && !cInfo.getValidation().equalsIgnoreCase("")){
                            if(jsonObj.get("controlType").toString().equalsIgnoreCase("EditText")){
                                EditText editText= (EditText) (jsonObj).get("control");
                                if(editText.getText().toString().equalsIgnoreCase("") && cInfo.isMandatory()){
                                    editText.setBackgroundColor(Color.rgb(245,166,177));
                                    flag=false;
                                }else{
                                    if(!editText.getText().toString().equalsIgnoreCase("")){
                                        String value=editText.getText().toString();
                                        // A rule has the form type;count. For example,
                                        // "fixedNumberOnly;10" needs exactly 10 characters, so
                                        // "98765" fails because "5" is not "10". Only the length
                                        // is compared.
                                        String validation[]=cInfo.getValidation().split(";");
                                        if(validation[0].equalsIgnoreCase("fixedNumberOnly")){
                                            if(!validation[1].equalsIgnoreCase(value.length()+"")){
                                                flag = false;
                                                editText.setBackgroundColor(Color.rgb(245, 166, 177));
                                                String toastValue = cInfo.getLabel() + " should contain " + validation[1] + " digits.";
                                                Toast.makeText(mContext, toastValue, Toast.LENGTH_SHORT).show();
                                                // Returns at the first length failure, so later
                                                // fields are not highlighted and only the
                                                // digit-count toast shows, not the generic one.
                                                return flag;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The generic toast shows only when a field failed without the early return.
        if(!flag){
            Toast.makeText(mContext,"Fill the mandatory field(s) highlighted in red color for submitting." , Toast.LENGTH_SHORT).show();
        }
        return flag;
    }
}
