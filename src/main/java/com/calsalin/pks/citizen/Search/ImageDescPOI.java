/*
 * Reads a JSON response into a holder with three text fields. The POIDATA value of the response is
 * itself parsed as a JSON array, and only its first element supplies DATA, NAME and DESCRIPTION.
 * Any parse or cast failure is printed and the holder is returned with whatever it held at that
 * point.
 */
package com.calsalin.pks.citizen.Search;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ImageDescPOI {

    /**
     * Defaults that parseJSON returns unchanged when nothing is found or parsing fails: DATA stays
     * null and the two text fields stay empty strings.
     */
    private String DATA = null;
    private String NAME = "" ;
    private String DESCRIPTION = "";


    public String getDATA() {
        return DATA;
    }
    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public String getNAME() {
        return NAME;
    }
    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }
    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }
    public static ImageDescPOI parseJSON(String aJsonStr){
        ImageDescPOI imagePOI=new ImageDescPOI();
        org.json.simple.parser.JSONParser jsonParser = new org.json.simple.parser.JSONParser();
        try {
            // Parses twice. If the input is a JSON string whose content is JSON, the first parse
            // yields that inner text and the second yields the object. If the input is already an
            // object, the re-serialised text parses back to the same object.
            Object feedsObj  = jsonParser.parse(aJsonStr.toString());
            JSONObject aJsonObj = (JSONObject) jsonParser.parse(feedsObj.toString());
            String aPOIDATA = (String) aJsonObj.get("POIDATA").toString();

            // These two messages mean no record came back, and neither one is JSON, so the array
            // parse is skipped and the defaults are kept.
            if (!aPOIDATA.equals("No Records Found.") && !aPOIDATA.equals("No Records.")) {
                JSONArray aImageJSONArr = (JSONArray) jsonParser.parse(aPOIDATA);
                // Only the first array element is used. An empty array throws here, which the
                // catch handles, and the defaults are returned.
                JSONObject aImageJSONObj = (JSONObject) aImageJSONArr.get(0);
                // Each key is copied only when present, so a missing key keeps its default instead
                // of becoming null.
                if (aImageJSONObj.get("DATA") != null) {
                    imagePOI.setDATA(aImageJSONObj.get("DATA").toString());
                }
                if (aImageJSONObj.get("NAME") != null) {
                    imagePOI.setNAME(aImageJSONObj.get("NAME").toString());
                }
                if (aImageJSONObj.get("DESCRIPTION") != null) {
                    imagePOI.setDESCRIPTION(aImageJSONObj.get("DESCRIPTION").toString());
                }
            }
        }catch (Exception e) {
            // Catches every exception, so a bad payload never reaches the caller; the caller gets
            // the object with the fields filled so far.
            e.printStackTrace();
        }
        return imagePOI;
    }
}
