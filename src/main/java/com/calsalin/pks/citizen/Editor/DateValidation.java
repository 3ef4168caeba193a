/*
 * Checks that a From date is not later than a To date on the attribute form. It finds both fields
 * through ids stored in SingletonCitizen's common values. The tab suffix of the start id picks the
 * main or related attribute layout. Both texts are parsed as dd/MM/yyyy and compared, and when the
 * order is reversed the offending field is cleared and flagged. The returned number tells the
 * caller whether a comparison happened at all.
 */
package com.calsalin.pks.citizen.Editor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONObject;

public class DateValidation {
    Context mContext;
    //Cstor
    public  DateValidation(Context context){
        mContext = context;
    }
    //Method to validate From date and To date fields
    public static int validateDate(Context ctx, String editTextag, boolean flagFromTime){
        // Returns 2 when no comparison could be made: ids missing, a field blank, a field still
        // showing the dd/mm/yyyy hint, or a field unparsable. Otherwise it returns the
        // Date.compareTo result, which is negative or zero for a valid range and positive when
        // From is after To. editTextag is the tag of the field just edited. flagFromTime true
        // suppresses the clearing and messages but still returns the positive value.
        View view = null;
        Date stSelected=null;
        Date enSelected= null;
        String stText;
        String enText;
        int validFlag= 2;
        JSONObject commonValues = SingletonCitizen.getInstance().getCommonValues();
        if(commonValues!=null && commonValues.get("stDateId") != null && commonValues.get("enDateId") != null){
            // The start id is expected as name-Tab, e.g. date-MainTab. The part after the first
            // hyphen picks the layout, and that same layout is searched for the end id.
            String[] elem = commonValues.get("stDateId").toString().split("-");
            if(elem.length > 1) {
                String tabID = elem[1];
                if (tabID.equalsIgnoreCase("MainTab")) {
                    view = SingletonCitizen.getInstance().getAttributeLayout();
                } else if (tabID.equalsIgnoreCase("rTab")) {
                    view = SingletonCitizen.getInstance().getRelatedAttributeLayout();
                }
                EditText stEditText = (EditText) view.findViewWithTag(commonValues.get("stDateId"));
                EditText enEditText = (EditText) view.findViewWithTag(commonValues.get("enDateId"));
                stText = stEditText.getText().toString();
                enText = enEditText.getText().toString();

                // Both fields must hold text before either is parsed; one blank field leaves the
                // result at 2.
                if(!(stText.equalsIgnoreCase("")) && !(enText.equalsIgnoreCase(""))) {
                    if (!(stText.equalsIgnoreCase("dd/mm/yyyy"))) {
                        // SimpleDateFormat is lenient by default, so a day such as 32/01/2020
                        // rolls over into February instead of failing. A parse failure only leaves
                        // the date null, which keeps the result at 2.
                        DateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy"); //input dd/MM/yyyy format
                        try {
                            stSelected = inputFormatter.parse(stText);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (!(enText.equalsIgnoreCase("dd/mm/yyyy"))) {
                        DateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy"); //input dd/MM/yyyy format
                        try {
                            enSelected = inputFormatter.parse(enText);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (stSelected != null && enSelected != null){
                        // Example: From 15/03/2020 and To 10/03/2020 compare positive, so one of
                        // the two fields is cleared below.
                        validFlag = stSelected.compareTo(enSelected);
                        if (validFlag > 0) {
                            // If the field just edited is the To field, that field is cleared,
                            // focused and given the error. Any other tag, including the From
                            // field's, clears the From field instead.
                            if(editTextag.equalsIgnoreCase(enEditText.getTag().toString()) && !flagFromTime) {
                                enEditText.setText("");
                                enEditText.requestFocus();
                                enEditText.setError(ctx.getResources().getString(R.string.invalid_to_date));
                                Toast.makeText(ctx, ctx.getResources().getString(R.string.invalid_to_date), Toast.LENGTH_SHORT).show();
                            }
                            else if(!flagFromTime){
                                stEditText.setText("");
                                stEditText.requestFocus();
                                stEditText.setError(ctx.getResources().getString(R.string.invalid_from_date));
                                Toast.makeText(ctx, ctx.getResources().getString(R.string.invalid_from_date), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                }
            }

        }
        return validFlag;
    }

}
