/*
 * Validates and normalises attribute-form text fields and converts coordinates between decimal
 * degrees and degrees-minutes-seconds. Each watcher is bound to one field by its tag id and a
 * method keyword. After every change it looks the field up in the main or related attribute layout
 * and runs the matching check. Because the clean-up rewrites the field, which fires the watcher
 * again, the autoChange flag skips the one callback caused by each programmatic setText. The
 * static helpers check lengths and e-mail text, record results under correctData in the shared
 * common values, and switch the coordinate fields between notations when the format spinner
 * changes.
 */
package com.calsalin.pks.citizen.Editor;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.simple.JSONObject;

public class EditTextWatcher implements TextWatcher {
    Context mContext;
    /**
     * elemID is the tag of the watched field in the form name-TabID; method selects the check run
     * in afterTextChanged.
     */
    String elemID, method = "";
    EditText editText;
    /**
     * Set true just before each programmatic setText, so the afterTextChanged call it triggers
     * only resets the flag instead of re-validating text the watcher itself wrote.
     */
    boolean autoChange = false;
    public  EditTextWatcher(Context context, String id, String value){
        mContext = context;
        elemID = id;
        method = value;
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (!autoChange) {
            String tabID;
            // The suffix after the first hyphen chooses the layout: MainTab for the attribute
            // layout, rTab for the related one. Without a hyphen the field is not looked up and
            // the previously stored editText is kept.
            String[] elem = elemID.split("-");
            View view = null;
            if (elem.length > 1) {
                tabID = elem[1];
                if (tabID.equalsIgnoreCase("MainTab")) {
                    view = SingletonCitizen.getInstance().getAttributeLayout();
                } else if (tabID.equalsIgnoreCase("rTab")) {
                    view = SingletonCitizen.getInstance().getRelatedAttributeLayout();
                }
                editText = (EditText) view.findViewWithTag(elemID);
            }

            // Only isNumHyphen and spaceTrim call a method. isNum, email and isNumberDotCoord are
            // matched but do nothing here, and any other keyword falls through.
            switch (method) {
                case "isNum":
                    break;
                case "email":
                    break;
                case "isNumHyphen":
                    isNumberHyphen();
                    break;
                case "isNumberDotCoord":
                    break;
                case "spaceTrim":
                    // hashFlag is false here, so # counts as an invalid character for watched
                    // fields.
                    spaceTrim(s.toString(), editText, false);
                    break;


            }
        }
        else{
            autoChange=false;
        }

    }
    //Replace multiple spaces to single (.,&#~@!$+/)
    public void spaceTrim(String strSP, EditText editText, boolean hashFlag){
        // Works in two passes: a space check, then a character whitelist check. Each rewrite sets
        // autoChange first.
        String text = strSP;
        // split(" ") yields an empty token at index 0 for a leading space or for empty text, and
        // an inner empty token for two adjacent spaces. Trailing spaces are dropped by split and
        // never match. Example: ' ab' gives ['', 'ab'] at index 0, and 'a  b' gives ['a', '', 'b']
        // at index 1.
        String spaceArray[] = text.split(" ");
        for(int spaceIndex=0; spaceIndex<spaceArray.length; spaceIndex++) {
            if(spaceArray[spaceIndex].equalsIgnoreCase("")) {
                if(spaceIndex==0){
                    autoChange = true;
                    text = text.replaceAll("^\\s+", "");
                    editText.setText(text);
                }

                else {
                    autoChange = true;
                    text = text.replaceAll("\\s\\s+", " ");
                    editText.setText(text);
                }

                // Only the first empty token is acted on; the loop stops after one rewrite.
                editText.requestFocus();
                break;
            }
        }
        // The whitelist is checked against the field's current text, which already includes any
        // rewrite made above.
        boolean _flagValidChar = isValidCharacter(editText,hashFlag);
        if(!(_flagValidChar)){
            // Empty text never matches the whitelist because the pattern needs at least one
            // character, so the error appears only when something was typed.
            if(!text.equalsIgnoreCase("")){
                editText.setError(mContext.getResources().getString(R.string.invalid_char_msg));
            }
            // With hashFlag the removal set leaves # in place, matching the whitelist that allows
            // it.
            if(hashFlag) {
                autoChange = true;
                text = text.replaceAll("[\\~!@$%^*=;'{|:}<>?\\/]", "");
                editText.setText(text);
            }
            else{
                autoChange = true;
                text = text.replaceAll("[\\~!@#$%^*=;'{|:}<>?\\/]", "");
                editText.setText(text);
            }
            autoChange = true;
            text = text.replaceAll("\\s\\s+", " ");
            editText.setText(text);
            editText.requestFocus();
        }
    }

    //Check special character
    public boolean isValidCharacter(EditText editText, boolean hashFlag){
        // Accepts only word characters, whitespace and - . ( + , & ) /, plus # when hashFlag is
        // true. matches() requires the whole text to conform, so one other character fails it.
        boolean flagValid = false;
        String strRegex;
        if(hashFlag)
            strRegex = "^[\\w\\s\\-.(+,&#)/]+$";
        else
            strRegex = "^[\\w\\s\\-.(+,&)/]+$";
        flagValid = editText.getText().toString().matches(strRegex);
        return  flagValid;
    }

    //Email format validation
    public static boolean emailValidation(String strText, EditText editText, boolean hashFlag){
        // The result depends only on strText: null gives false, otherwise Android's EMAIL_ADDRESS
        // pattern must match the whole string.
        if(strText == null){
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(strText).matches();
    }

    //Check number length
    public static boolean checkNumberLength(EditText editText, int fixedNumber) {
        // Returns true only when the text has at least fixedNumber characters. Example with
        // fixedNumber 6: '1234' shows 'Enter 6 digits.', stores correctData true and returns
        // false. '123456' clears the error, stores correctData false and returns true. Empty text
        // leaves the error and correctData untouched and returns false. Any exception is printed
        // and also gives false.
        boolean _flagValidLength = false;
        try{

            JSONObject jsonObject = SingletonCitizen.getInstance().getCommonValues();
            String val= editText.getText().toString();
            if(val==null || val.equalsIgnoreCase("")){
                SingletonCitizen.getInstance().setCommonValues(jsonObject);
            }
            else if (val.length() < fixedNumber) {

                editText.setError("Enter "+fixedNumber+" digits.");
                jsonObject.put("correctData", true);
            }
            else {
                editText.setError(null);
                jsonObject.put("correctData", false);
                _flagValidLength =true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return _flagValidLength;
    }

    public void isNumberHyphen(){

    }


    //Method to check contact number length
    public static void isLength(EditText editText) {
        // Same pattern as checkNumberLength with a fixed minimum of 10 characters. Shorter text
        // focuses the field, shows the message and stores correctData true. Ten or more characters
        // clear the error and store false. Empty text changes nothing.
        try {
            JSONObject jsonObject = SingletonCitizen.getInstance().getCommonValues();
            String val = editText.getText().toString();
            if (!val.equalsIgnoreCase("")) {
                if (val.length() < 10) {
                    editText.requestFocus();
                    editText.setError("The Contact Number should have at least 10 digits");
                    jsonObject.put("correctData", true);
                } else {
                    editText.setError(null);
                    jsonObject.put("correctData", false);
                }
                // The updated object is written back to the singleton after either outcome.
                SingletonCitizen.getInstance().setCommonValues(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Method to handle spinner value change event
    public static void latLongChange(String selectedValue, int position, Context ctx, Spinner spinner){
        //get view
        View view = SingletonCitizen.getInstance().getAttributeLayout();
        //get long and latitude edittext
        EditText longEdit = (EditText)view.findViewWithTag("longID");
        // Called when the coordinate-format spinner changes: 'Decimal Degree' selects decimal mode
        // and any other value selects DMS mode. Both fields are looked up by fixed tags in the
        // main attribute layout only, and nothing happens if either is absent.
        EditText latEdit = (EditText)view.findViewWithTag("latID");
        if(longEdit != null && latEdit != null){
            //Get values
            String longitudeVal = longEdit.getText().toString();
            String latitudeVal = latEdit.getText().toString();

            if(selectedValue.equalsIgnoreCase("Decimal Degree")){
                //Set filter to restrict range
                latEdit.setFilters(new InputFilter[]{});
                longEdit.setFilters(new InputFilter[]{});
                latEdit.setFilters(new InputFilter[]{new InputFilterMinMax(0, 90)});
                longEdit.setFilters(new InputFilter[]{new InputFilterMinMax(0, 180)});
                //check if both values are filled
                if(!longitudeVal.equalsIgnoreCase("") && !latitudeVal.equalsIgnoreCase("")){
                    //Check if both values are in DMS format
                    if(longitudeVal.split(" ").length==3 && latitudeVal.split(" ").length==3){
                        // Converts only when both values have exactly three space-separated parts.
                        // Otherwise a toast reports the format and the fields keep their text.
                        longitudeVal = DMSToDD(longitudeVal);
                        latitudeVal = DMSToDD(latitudeVal);
                        //Set new values
                        latEdit.setText(latitudeVal);
                        longEdit.setText(longitudeVal);
                    }
                    else{
                        if(longitudeVal.split(" ").length==3 || latitudeVal.split(" ").length!=3){

                        }
                        Toast.makeText(ctx,"Latitude/Longitude Format is incorrect",Toast.LENGTH_SHORT).show();
                    }


                }
                else{
                    //stop auto flag change
                    SingletonCitizen.getInstance().getCommonValues().put("spinnerAutoFlag", false);

                    // With exactly one field blank, spinnerAutoFlag is set false and the spinner
                    // moves to the other index, 0 to 1 or 1 to 0, leaving the blank field flagged.
                    // With both blank, only the filters change.
                    if(longitudeVal.equalsIgnoreCase("") && latitudeVal.equalsIgnoreCase("")){

                    }
                    else if(latitudeVal.equalsIgnoreCase("")){
                        latEdit.setError("Latitude value is blank");
                        if(position == 0){
                            spinner.setSelection(1);
                        }
                        else{
                            spinner.setSelection(0);
                        }
                    }

                    else if(longitudeVal.equalsIgnoreCase("")){
                        longEdit.setError("Longitude value is blank");
                        if(position == 0){
                            spinner.setSelection(1);
                        }
                        else {
                            spinner.setSelection(0);
                        }
                    }

                }
            }
            else{
                //Set DMS filters
                latEdit.setFilters(new InputFilter[]{});
                longEdit.setFilters(new InputFilter[]{});
                // In DMS mode the filters are InputFilterLatLong instances, built with true for
                // latitude and false for longitude.
                latEdit.setFilters(new InputFilter[]{new InputFilterLatLong(true, ctx)});
                longEdit.setFilters(new InputFilter[]{new InputFilterLatLong(false, ctx)});
                //check if both values are filled
                if(!longitudeVal.equalsIgnoreCase("") && !latitudeVal.equalsIgnoreCase("")){
                    //Check if neither value is in DMS format
                    if(longitudeVal.split(" ").length!=3 && latitudeVal.split(" ").length!=3){
                        // Converts only when neither value has three parts. If either is already
                        // in three-part form, including both, the toast is shown and nothing is
                        // rewritten.
                        longitudeVal = DDToDMS(longitudeVal);
                        latitudeVal = DDToDMS(latitudeVal);
                        //Set new values
                        latEdit.setText(latitudeVal);
                        longEdit.setText(longitudeVal);
                    }
                    else{
                        if(longitudeVal.split(" ").length!=3 || latitudeVal.split(" ").length==3){

                        }
                        Toast.makeText(ctx,"Latitude/Longitude Format is incorrect",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    //stop auto flag change
                    SingletonCitizen.getInstance().getCommonValues().put("spinnerAutoFlag", false);

                    // Blank handling mirrors decimal mode.
                    if(longitudeVal.equalsIgnoreCase("") && latitudeVal.equalsIgnoreCase("")){

                    }
                    else if(latitudeVal.equalsIgnoreCase("")){
                        latEdit.setError("Lattitude value is blank");
                        if(position == 0){
                            spinner.setSelection(1);
                        }
                        else{
                            spinner.setSelection(0);
                        }
                    }

                    else if(longitudeVal.equalsIgnoreCase("")){
                        longEdit.setError("Longitude value is blank");
                        if(position == 0){
                            spinner.setSelection(1);
                        }
                        else {
                            spinner.setSelection(0);
                        }
                    }
                }

            }

        }

    }

    //Method to convert DMS to DD
    public static String DMSToDD(String dms){
        // Expects exactly three space-separated numbers. Fewer parts throw
        // ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException; neither is
        // caught here. A seconds value of NaN is treated as 0.
        float d = Float.parseFloat(dms.split(" ")[0]);
        float m = Float.parseFloat(dms.split(" ")[1]);
        float s = Float.parseFloat(dms.split(" ")[2]);
        boolean sCheck = Float.isNaN(s);
        if(sCheck){
            s=0;
        }
        // Minutes and seconds become a fraction of a degree, rounded to 6 places and added to the
        // degrees. Example: '12 30 36' gives (30*60+36)/3600 = 0.51, so the result is '12.51'.
        float decimal = ((m*60)+s)/((3600));
        decimal=Float.parseFloat(""+decimal);
        BigDecimal bigDecimal = new BigDecimal(decimal).setScale(6, RoundingMode.HALF_EVEN);
        float output = bigDecimal.floatValue();

        float result = d+output;
        return ""+result;
    }

    //Method to convert DD to DMS
    public static String DDToDMS(String dDegree){
        String strDMS;
        // Non-numeric text throws NumberFormatException here, which is not caught.
        float dd = Float.parseFloat(dDegree);

        // Example: '12.51' gives degrees 12 and minutes 30.6, floored to 30. Seconds are 0.6*60,
        // about 36.0008 in float arithmetic, which rounds to 36.0, giving '12 30 36.0'.
        double fdegree= Math.floor(dd);
        double fminutesVal = (dd-fdegree)*60;
        double fminutes = Math.floor(fminutesVal);
        double fseconds = new BigDecimal((fminutesVal-fminutes)*60).setScale(2, RoundingMode.HALF_EVEN).doubleValue();

        // Carries an exact 60 seconds into minutes, and then an exact 60 minutes into degrees.
        if(fseconds ==60){
            fseconds =0;
            fminutes +=1;
        }
        if(fminutes ==60){
            fminutes =0;
            fdegree +=1;
        }
        // An all-zero result, e.g. from '0' or '0.0', yields an empty string rather than '0 0
        // 0.0'.
        if(fdegree==0 && fminutes==0 && fseconds==0 ){
            strDMS="";
        }
        else {
            BigDecimal bigDecimal = new BigDecimal(fseconds).setScale(2, RoundingMode.HALF_EVEN);
            float output = bigDecimal.floatValue();
            strDMS = (int) fdegree + " " + (int) fminutes + " " + output;
        }
        return strDMS;
    }

    //Method to validate latitude, longitude format
    public static void validateLatLongFormat(EditText editText, String type){
        // Completes partially typed coordinates; whitespace-only text is ignored.
        String data = editText.getText().toString();
        if(!data.trim().equalsIgnoreCase("")) {
            editText.setText(data);
            // In DMS mode missing parts are padded with zeros: '12' becomes '12 0 0' and '12 30'
            // becomes '12 30 0'. With three parts, a trailing dot on the seconds is removed, so
            // '12 30 36.' becomes '12 30 36'.
            if (type.equalsIgnoreCase("DMS")) {
                String[] dmsData = data.split(" ");
                if(dmsData.length==1){
                    data = data+" 0 0";
                    editText.setText(data);
                }
                else if(dmsData.length==2){
                    data = data+" 0";
                    editText.setText(data);
                }
                else if(dmsData.length==3){
                    String strLastChar=""+dmsData[2].charAt(dmsData[2].length()-1);
                    if(strLastChar.equalsIgnoreCase(".")){
                        dmsData[2] = dmsData[2].substring(0,dmsData[2].length()-1);
                        editText.setText(dmsData[0]+" "+dmsData[1]+" "+dmsData[2]);
                    }

                }
            } else {
                // Any other type strips one trailing dot from the value, e.g. '12.' becomes '12'.
                String strLastChar=""+data.charAt(data.length()-1);
                if(strLastChar.equalsIgnoreCase(".")){
                    data = data.substring(0,data.length()-1);
                    editText.setText(data);
                }
            }
        }
    }
}
