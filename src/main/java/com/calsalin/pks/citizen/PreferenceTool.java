/*
 * Lets the user choose three quick tools from a grid and saves the choice. The selection is the
 * PreferenceSelectedTools object in SingletonCitizen, whose three slots each hold a tool code or
 * an empty string; each grid tap toggles a code in those slots in place and refreshes the
 * highlight. The update button saves the slots as a comma-joined string under toolPreference in
 * the citizenLoginInfo preferences and returns "OK". Back restores the copy taken in onCreate,
 * saves that instead, and returns an empty extra. The tool list is built once, sorted, and cached
 * in SingletonCitizen for later openings.
 */
package com.calsalin.pks.citizen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.calsalin.pks.citizen.Preference.PreferenceSelectedTools;
import com.calsalin.pks.citizen.Preference.Preference_Adapter;
import com.calsalin.pks.citizen.Preference.Preference_ItemClass;

import java.util.ArrayList;
import java.util.Collections;

public class PreferenceTool extends AppCompatActivity {
    GridView preferenceToolsGridView;
    Preference_Adapter preferenceToolsAdapter;
    PreferenceSelectedTools prevSelTools;
    Button preferenceUpdate;
    ArrayList<Preference_ItemClass> preferenceToolsClassArrList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_tools);
        preferenceUpdate = (Button)findViewById(R.id.btnPrefUpdate);
        preferenceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateToolsPreference();
            }
        });
        // Stays false unless a cached, non-empty tool list was found, in which case the grid is
        // filled from it and no new list is built.
        boolean sStatus = false;
        // A copy, so Back can restore the selection that the taps below change in place
        prevSelTools = new PreferenceSelectedTools();
        // Copies the three codes instead of keeping the reference; the singleton must already hold
        // a selection, since a null here throws before any try.
        prevSelTools.setSel1(SingletonCitizen.getInstance().getPrefSelTool().getSel1());
        prevSelTools.setSel2(SingletonCitizen.getInstance().getPrefSelTool().getSel2());
        prevSelTools.setSel3(SingletonCitizen.getInstance().getPrefSelTool().getSel3());
        preferenceToolsClassArrList = new ArrayList<>();
        try {
            // Any exception while reading the cache is ignored and handled like an empty cache.
            preferenceToolsClassArrList = SingletonCitizen.getInstance().getPreferenceToolsClassArrList();
            if ((preferenceToolsClassArrList!=null) && (preferenceToolsClassArrList.size() > 0)) {
                sStatus = true;
                fillToolsGrid();
            }
        }catch (Exception exp){
        }
        if (!sStatus){
            preferenceToolsClassArrList = new ArrayList<Preference_ItemClass>();
            initPreferenceTools();
        }


    }

    @Override
    public void onBackPressed() {
        // Mode 0 opens the same private citizenLoginInfo file that updateToolsPreference writes.
        SharedPreferences sSharedPreferences = this.getApplicationContext().getSharedPreferences("citizenLoginInfo", 0);
        // Restored before the string is built, so Back saves the selection as it was on entry and
        // discards the taps made here.
        SingletonCitizen.getInstance().setPrefSelTool(prevSelTools);
        String toolPrefStr = getToolPreferenceString();
        // If the restored selection has a blank slot, the default nearby,event,aqi is written
        // instead.
        if (!toolPrefStr.equalsIgnoreCase("")){
            SharedPreferences.Editor Ed = sSharedPreferences.edit();
            Ed.putString("toolPreference", toolPrefStr);
            Ed.commit();
        }else {
            SharedPreferences.Editor Ed = sSharedPreferences.edit();
            Ed.putString("toolPreference", "nearby,event,aqi");
            Ed.commit();
        }
        Intent returnIntent = new Intent();
        // The empty extra distinguishes a Back exit from the "OK" sent by the update button,
        // although both use RESULT_OK.
        returnIntent.putExtra("SelectedPrefTools","");
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
        finish();
    }

    /**
     * Five tools, each with a code matched against the selection slots, a label and a number; the
     * list is sorted with orderByComparator and cached, so grid positions follow the sorted order,
     * not the order of these calls.
     */
    private void initPreferenceTools(){
        try {
            preferenceToolsClassArrList.add(new Preference_ItemClass(ContextCompat.getDrawable(PreferenceTool.this, R.drawable.basemap
            ), "basemap", "Basemap", 5, false));
            preferenceToolsClassArrList.add(new Preference_ItemClass(ContextCompat.getDrawable(PreferenceTool.this, R.drawable.nearby
            ), "nearby", "Nearby", 1, false));
            preferenceToolsClassArrList.add(new Preference_ItemClass(ContextCompat.getDrawable(PreferenceTool.this, R.drawable.calender
            ), "event", "Event Planner", 2, false));
            preferenceToolsClassArrList.add(new Preference_ItemClass(ContextCompat.getDrawable(PreferenceTool.this, R.drawable.aqi
            ), "aqi", "Air Quality Index", 3, false));
            preferenceToolsClassArrList.add(new Preference_ItemClass(ContextCompat.getDrawable(PreferenceTool.this, R.drawable.measurment
            ), "measure", "Measurement", 4, false));

            Collections.sort(preferenceToolsClassArrList, Preference_ItemClass.orderByComparator);
            SingletonCitizen.getInstance().setPreferenceToolsClassArrList(preferenceToolsClassArrList);
            fillToolsGrid();
        }catch(Exception exp){
            Toast.makeText(PreferenceTool.this, "Error=" + exp.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void fillToolsGrid(){
        // The adapter wraps the same list object held in SingletonCitizen, so grid positions index
        // that list.
        preferenceToolsAdapter = new Preference_Adapter(PreferenceTool.this, R.layout.preferencetools_adapter, preferenceToolsClassArrList);
        preferenceToolsGridView = (GridView)findViewById(R.id.gvPreferenceTools);
        preferenceToolsGridView.setAdapter(null);
        preferenceToolsGridView.setAdapter(preferenceToolsAdapter);
        preferenceToolsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //toggle the clicked tool and refresh highlighting
                setSelectedTools(position);
                highlightSelectedTools();
            }
        });
        //highlight selected tools
        highlightSelectedTools();
    }

    /**
     * Converts each slot's code to its grid position for the adapter; for example, with aqi at
     * position 2 and nearby at 0, slots aqi, empty, nearby give {2, -1, 0}. Each slot must be
     * non-null, because gettoolIndex calls equalsIgnoreCase on it.
     */
    public void highlightSelectedTools(){
        int[] selindex = {-1, -1, -1}; // an empty slot highlights nothing
        PreferenceSelectedTools pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        int toolId = gettoolIndex(pSeltool.getSel1());
        if (toolId != -1){
            selindex[0] = toolId;
        }
        toolId = gettoolIndex(pSeltool.getSel2());
        if (toolId != -1){
            selindex[1] = toolId;
        }
        toolId = gettoolIndex(pSeltool.getSel3());
        if (toolId != -1){
            selindex[2] = toolId;
        }
        preferenceToolsAdapter.Pref_SelectFacilities(selindex);
        preferenceToolsAdapter.notifyDataSetChanged();

    }

    /**
     * Returns the first position whose trimmed code matches ToolName ignoring case, or -1;
     * ToolName itself is not trimmed, so a name with surrounding spaces finds nothing.
     */
    public int gettoolIndex(String ToolName){
        int j;
        for (j = 0; j< preferenceToolsClassArrList.size(); j++) {
            String tTool = preferenceToolsClassArrList.get(j).getoCode().trim();
            if (ToolName.equalsIgnoreCase(tTool)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Tapping a selected tool empties its slot; tapping an unselected one fills the first empty
     * slot; with all three full it goes to slot 1, the others shift down and slot 3's tool is
     * dropped. With nearby, event, aqi, tapping measure gives measure, nearby, event, while
     * tapping event instead gives nearby, empty, aqi, and the next new tool then fills slot 2.
     */
    public void setSelectedTools(int position){
        boolean eExist = false;
        boolean eEmpty = false;
        PreferenceSelectedTools pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        String selectedTool = preferenceToolsClassArrList.get(position).getoCode().trim();
        // Without a selection object the tap changes nothing.
        if (pSeltool != null){
            //check if selected tool already exist in Preference selected tools details
            if (pSeltool.getSel1().trim().equalsIgnoreCase(selectedTool)){
                pSeltool.setSel1("");
                eExist = true;
            }else if (pSeltool.getSel2().trim().equalsIgnoreCase(selectedTool)){
                pSeltool.setSel2("");
                eExist = true;
            }else if (pSeltool.getSel3().trim().equalsIgnoreCase(selectedTool)){
                pSeltool.setSel3("");
                eExist = true;
            }
            if (!eExist){
                //if selected tool not exist check is fr empty preference slot

                if (pSeltool.getSel1().trim().equalsIgnoreCase("")){
                    pSeltool.setSel1(selectedTool);
                    eEmpty = true;
                }else if (pSeltool.getSel2().trim().equalsIgnoreCase("")){
                    pSeltool.setSel2(selectedTool);
                    eEmpty = true;
                }else if (pSeltool.getSel3().trim().equalsIgnoreCase("")){
                    pSeltool.setSel3(selectedTool);
                    eEmpty = true;
                }
                if (!eEmpty){
                    // All preferred slots filled
                    String str1 = pSeltool.getSel1().trim();
                    String str2 = pSeltool.getSel2().trim();
                    String str3 = pSeltool.getSel3().trim();
                    pSeltool.setSel1(selectedTool);
                    pSeltool.setSel2(str1);
                    pSeltool.setSel3(str2);
                }

            }
            // Writes back the same object that was changed in place.
            SingletonCitizen.getInstance().setPrefSelTool(pSeltool);
        }
    }

    /**
     * Saves and closes only when all three slots are filled; otherwise the activity stays open
     * with a prompt. Exceptions are only printed.
     */
    public void updateToolsPreference(){
        try {
            String toolPrefStr = getToolPreferenceString();
            if (!toolPrefStr.equalsIgnoreCase("")){
                SharedPreferences sSharedPreferences = this.getApplicationContext().getSharedPreferences("citizenLoginInfo", 0);
                SharedPreferences.Editor Ed = sSharedPreferences.edit();
                Ed.putString("toolPreference", toolPrefStr);
                Ed.commit();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("SelectedPrefTools","OK");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }else{
                Toast.makeText(PreferenceTool.this, "Please select 3 tools" , Toast.LENGTH_SHORT).show();
            }
        }catch(Exception exp){
            exp.printStackTrace();
        }
    }

    /**
     * Returns an empty string when any slot is blank, the default nearby,event,aqi when there is
     * no selection object, and otherwise the three trimmed codes in slot order joined by commas,
     * such as aqi,nearby,event.
     */
    public String getToolPreferenceString(){
        String prefToolsSelStr;
        PreferenceSelectedTools pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        if (pSeltool != null) {
            boolean eEmpty = false;
            if (pSeltool.getSel1().trim().equalsIgnoreCase("")) {
                eEmpty = true;
            } else if (pSeltool.getSel2().trim().equalsIgnoreCase("")) {
                eEmpty = true;
            } else if (pSeltool.getSel3().trim().equalsIgnoreCase("")) {
                eEmpty = true;
            }
            if (eEmpty) {
                prefToolsSelStr = "";
            } else {
                prefToolsSelStr = pSeltool.getSel1().trim() + "," + pSeltool.getSel2().trim() + "," + pSeltool.getSel3().trim();
            }
        }else {
            prefToolsSelStr = "nearby,event,aqi";
        }
        return prefToolsSelStr;
    }
}
