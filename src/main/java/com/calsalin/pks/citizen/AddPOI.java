/*
 * Runs a screen for adding a point of interest, or editing the selected one, chosen by the
 * launching intent's "Operation" extra. A one-page pager shows a PlaceholderFragment. For Edit, it
 * builds an attribute form from the selected graphic's subcategory. For Add, it offers category
 * and subcategory spinners whose choices build the form. Choices, attachments and the shared tab
 * layout all go into SingletonCitizen. Static fields (operation, the progress views, the fragment
 * context) are shared between the activity and its fragment, so onCreate must run before the
 * fragment view is created or showAddProgressBar is called.
 */
package com.calsalin.pks.citizen;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.calsalin.pks.citizen.Editor.AttributeEditTable;
import com.calsalin.pks.citizen.Editor.AttributeTableConfig;
import com.calsalin.pks.citizen.Editor.TableSectionPagerAdapter;
import com.calsalin.pks.citizen.SpinnerText.SpinnerAdapter;
import com.calsalin.pks.citizen.SpinnerText.SpinnerItem;
import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Picked images come back here through onActivityResult. The activity encodes each one and stores
 * it in the singleton with a preview, and clears any pending attachment when the user backs out.
 */
public class AddPOI extends AppCompatActivity {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Extras of the launching intent. The intent must carry them with an "Operation" string, or
     * onCreate fails on the next lines.
     */
    Bundle intent;
    /**
     * Static so the static PlaceholderFragment can read it. Any value other than "Edit"
     * (case-insensitive) takes the add path in both onCreate and onCreateView.
     */
    public static String operation;
    /**
     * Static handles to the loading overlay, assigned at the end of onCreate from whichever layout
     * was inflated.
     */
    private static ProgressBar progressBar;
    private static ImageView progressBarImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent().getExtras();
        operation = intent.getString("Operation");
        // The edit layout gets a pager with no tab wiring. The add layout below also connects its
        // TabLayout.
        if(operation.equalsIgnoreCase("Edit")) {
            setContentView(R.layout.activity_edit_poi);
            // Create the adapter that will return a fragment for each section
            // of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.containerPager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
        }else{
            setContentView(R.layout.activity_add_poi);
            // Create the adapter that will return a fragment for each section
            // of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.containerPager);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // The two listeners sync both ways: swiping updates the selected tab, and tapping a
            // tab moves the pager.
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        }
        // Looked up only after setContentView, so the ids are resolved in the chosen layout. A
        // missing id leaves the field null, which hideAddProgressBar tolerates.
        progressBar = (ProgressBar) findViewById(R.id.pbLoadingAddFeature);
        progressBarImg = (ImageView) findViewById(R.id.imgBgMaskAdd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Cancelled or failed results are dropped for every
        // request code and never reach super.
        if(RESULT_OK == resultCode){
            switch(requestCode){
                // Request code 120 is treated as an image attachment result carrying a content or
                // file Uri.
                case 120:
                    Uri uri = data.getData();
                    JSONObject jsonObject = new JSONObject();
                    if(uri!=null) {
                        Uri returnUri = uri;
                        try {
                            // For a file-scheme Uri only the name is put into jsonObject. No size
                            // check, preview or singleton update happens on this path.
                            if(returnUri.getScheme().equalsIgnoreCase("File")){
                                jsonObject.put("fileName", returnUri.getLastPathSegment());
                            }else {
                                // Asks the provider for path, display name, size and description.
                                // Columns the provider lacks make getColumnIndex return -1 below.
                                Cursor returnCursor = getContentResolver().query(returnUri,
                                        new String[]{"_data",
                                                "_display_name",
                                                "_size",
                                                "description"},
                                        null,
                                        null,
                                        null);
                                try {
                                    if (returnCursor != null && returnCursor.moveToFirst()) {
                                        // Rejects a missing size and anything over 512000 bytes
                                        // (500 × 1024, the toast's 500 KB). A 512000-byte image
                                        // passes; a 600000-byte one only shows the toast.
                                        if (!returnCursor.isNull(returnCursor.getColumnIndex("_size")) && Double.parseDouble(returnCursor.getString(returnCursor.getColumnIndex("_size"))) <= 512000) {
                                            jsonObject.put("fileName", returnCursor.getString(returnCursor.getColumnIndex("_display_name")));
                                            jsonObject.put("fileSize", returnCursor.getString(returnCursor.getColumnIndex("_size")));
                                            jsonObject.put("fileDesc", returnCursor.getString(returnCursor.getColumnIndex("description")));
                                            // The image is read a second time through the
                                            // resolver, apart from the metadata cursor.
                                            InputStream imageStream;
                                            imageStream = getContentResolver().openInputStream(returnUri);
                                            Bitmap image;
                                            try {
                                                image = BitmapFactory.decodeStream(imageStream);
                                            } finally {
                                                // The stream is closed in finally, so it is released
                                                // even if decoding throws.
                                                if (imageStream != null) {
                                                    try {
                                                        imageStream.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // jsonObject now holds fileName, fileSize, fileDesc
                                            // and imageURL, the Base64 JPEG produced by
                                            // ConvertBitmapToString.
                                            jsonObject.put("imageURL", ConvertBitmapToString(image));
                                            // The preview and remove button are shown before the
                                            // options are stored. The singleton then holds the
                                            // only copy of the pending attachment.
                                            SingletonCitizen.getInstance().getAddAttachmentViewer().setImageBitmap(image);
                                            SingletonCitizen.getInstance().getRemoveAttachmentBtn().setVisibility(View.VISIBLE);
                                            SingletonCitizen.getInstance().setEncodedAddImageOptions(jsonObject);
                                        } else {
                                            Toast.makeText(this, "Image file size should be 500 KB or less!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } finally {
                                    // The cursor is closed whether or not a row was found or the
                                    // size check passed.
                                    if (returnCursor != null) {
                                        returnCursor.close();
                                    }
                                }
                            }
                        } catch (FileNotFoundException e) {
                            // The stream could not be opened, so attachment state is cleared in
                            // both AttributeEditTable and the singleton and no earlier image stays
                            // pending.
                            AttributeEditTable.clearAttachmentData();
                            SingletonCitizen.getInstance().setEncodedAddImageOptions(null);
                            Toast.makeText(this, "Error in adding attachment", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes with DEFAULT flags, which wrap the output
     * into lines. It returns "" if encoding throws. The bitmap must be non-null, because compress
     * is called on it directly.
     */
    public static String ConvertBitmapToString(Bitmap bitmap){
        String encodedImage="";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        try {
            encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return encodedImage;
    }

    /**
     * Public and taking one View, the signature an XML onClick attribute needs. The empty body
     * makes such clicks do nothing.
     */
    public void doNothingClick(View view){

    }

    /**
     * No null check, unlike hideAddProgressBar, so onCreate must already have assigned both views.
     */
    public static void showAddProgressBar(){
        progressBar.setVisibility(View.VISIBLE);
        progressBarImg.setVisibility(View.VISIBLE);
    }

    /**
     * Null-checked, so it can be called even when a layout lacked either view.
     */
    public static void hideAddProgressBar(){
        if (progressBar!=null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (progressBarImg!=null) {
            progressBarImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Drops any pending attachment, so the next add or edit does not start with this screen's
        // image.
        SingletonCitizen.getInstance().setEncodedAddImageOptions(null);
        // The result must be set before super.onBackPressed finishes the activity so the caller
        // gets RESULT_CANCELED.
        setResult(RESULT_CANCELED,returnIntent);
        super.onBackPressed();
        finish();
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Only assigned on the add path. fillSubCategory relies on it being set before a category
         * is selected.
         */
        Spinner mSubCategorySpinner;
        /**
         * Static context shared by every instance. newInstance sets it and onCreateView overwrites
         * it with the hosting activity, which spinner adapters and AttributeTableConfig then use.
         */
        static Context mPlaceContext;
        private ViewPager mTableViewPager;
        private TableSectionPagerAdapter mTableSectionsPagerAdapter;

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them.
         * State goes through the arguments bundle instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber, Context context) {
            // Writes the static context before the fragment exists, so the last call wins for all
            // instances.
            mPlaceContext = context;
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = null;
            mPlaceContext = getActivity();
            // Section 1 is the attribute page. Section 2 is a map page.
            if(getArguments().getInt(ARG_SECTION_NUMBER) == 1){
                    if(operation.equalsIgnoreCase("Edit")){
                        SingletonCitizen.getInstance().hideContentProgressBar();
                        rootView = inflater.inflate(R.layout.fragment_edit_poi_attr, container, false);
                        // Edit needs a selected graphic with a SUBCATEGORY attribute, and a user
                        // selection whose assetId names its layer.
                        Graphic poiGraphic = SingletonCitizen.getInstance().getSelectedGraphic();
                        mTableSectionsPagerAdapter = new TableSectionPagerAdapter(
                                getChildFragmentManager(), mPlaceContext);
                        mTableViewPager = (ViewPager) rootView.findViewById(R.id.attr_table_container);
                        mTableViewPager.setAdapter(mTableSectionsPagerAdapter);

                        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.attr_table_tabs);
                        // Registered in the singleton before the form is built further down.
                        SingletonCitizen.getInstance().setAttributeTabLayout(tabLayout);

                        mTableViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mTableViewPager));

                        JSONObject selectedLayerObj = CitizenUtil.getSelectedLayerObj(mPlaceContext, SingletonCitizen.getInstance().getUserSelection().get("assetId").toString());
                        JSONArray selectedSubCategoryArray = (JSONArray) selectedLayerObj.get("subCategories");
                        // Scans the layer's subcategories for a case-insensitive name match with
                        // the graphic. The first match builds the form and ends the loop; with no
                        // match no form is built and the selected subcategory is unchanged.
                        for(int i =0;i<selectedSubCategoryArray.size();i++){
                            String subCategory = ((JSONObject)selectedSubCategoryArray.get(i)).get("Name").toString();
                            if(subCategory.equalsIgnoreCase(poiGraphic.getAttributes().get("SUBCATEGORY").toString())){
                                String selectedSubCategoryFacType = ((JSONObject)selectedSubCategoryArray.get(i)).get("Fac_Type").toString();
                                // The spatial editing flag picks "Spatial Update" with "2",
                                // otherwise "Attribute Update" with "3". The add path uses "Add"
                                // with "1".
                                if(SingletonCitizen.getInstance().isSpatialEditingEnableDisable()){
                                    new AttributeTableConfig(mPlaceContext, "Spatial Update","2").createDynamicForm(selectedSubCategoryFacType);
                                }else {
                                    new AttributeTableConfig(mPlaceContext, "Attribute Update", "3").createDynamicForm(selectedSubCategoryFacType);
                                }
                                SingletonCitizen.getInstance().setSelectedSubCategory(subCategory);
                                break;
                            }
                        }
                    }else {
                        SingletonCitizen.getInstance().hideContentProgressBar();
                        rootView = inflater.inflate(R.layout.fragment_add_poi_attr, container, false);
                        final Spinner mainCategorySpinner = (Spinner) rootView.findViewById(R.id.add_poi_spin_cat);
                        mSubCategorySpinner = (Spinner) rootView.findViewById(R.id.add_poi_spin_subCat);
                        // The user selection is reset before addSpinnerValues writes the
                        // department and editing type into it. Swapping the two calls would
                        // discard those entries.
                        SingletonCitizen.getInstance().setUserSelection(new JSONObject());

                        mainCategorySpinner.setAdapter(addSpinnerValues());
                        mainCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Changing category clears the subcategory, so a stale one from
                                // the previous category is not kept.
                                SingletonCitizen.getInstance().setSelectedSubCategory("");
                                SingletonCitizen.getInstance().getUserSelection().put("assetName", ((SpinnerItem) parent.getItemAtPosition(position)).getText().toString());
                                SingletonCitizen.getInstance().getUserSelection().put("assetId", ((SpinnerItem) parent.getItemAtPosition(position)).getValue().toString());
                                // The spinner value is the assetId, used to look up that layer's
                                // subcategories.
                                fillSubCategory(((SpinnerItem) parent.getItemAtPosition(position)).getValue());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        mTableSectionsPagerAdapter = new TableSectionPagerAdapter(
                                getChildFragmentManager(), mPlaceContext);
                        mTableViewPager = (ViewPager) rootView.findViewById(R.id.attr_table_container);
                        mTableViewPager.setAdapter(mTableSectionsPagerAdapter);
                        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.attr_table_tabs);

                        SingletonCitizen.getInstance().setAttributeTabLayout(tabLayout);

                        mTableViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mTableViewPager));
                    }
            }else if(getArguments().getInt(ARG_SECTION_NUMBER) == 2){
                ArcGISMap basemap;
                rootView = inflater.inflate(R.layout.fragment_add_poi_map, container, false);
                MapView mapView = (MapView) rootView.findViewById(R.id.addPoiMapView);
                // copy() gives this MapView its own map instance, not the main map view's map
                // object.
                basemap = SingletonCitizen.getInstance().getmMapView().getMap().copy();
                mapView.setMap(basemap);
            }
            return rootView;
        }

        /**
         * This method is used to sort the String arrayList & add it in spinner
         * @return - SpinnerAdapter
         */
        private SpinnerAdapter addSpinnerValues(){
            // Builds the category spinner from the KRA access list and fills in the add-specific
            // selection fields.
            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            JSONArray kraAccessList = SingletonCitizen.getInstance().getKRAAccess();
            // Department fields come from the first access entry only, so the list must not be
            // empty.
            SingletonCitizen.getInstance().getUserSelection().put("deptId",((JSONObject) kraAccessList.get(0)).get("deptId").toString());
            SingletonCitizen.getInstance().getUserSelection().put("deptName",((JSONObject) kraAccessList.get(0)).get("deptName").toString());
            SingletonCitizen.getInstance().getUserSelection().put("editingTypeName","Add");
            SingletonCitizen.getInstance().getUserSelection().put("editingTypeId",1);
            // Add items for spinner
            for(int i =0; i<kraAccessList.size();i++){
                items.add(new SpinnerItem(((JSONObject)kraAccessList.get(i)).get("assetName").toString(), ((JSONObject)kraAccessList.get(i)).get("assetId").toString()));
            }
            // Sorts by display text with String compareTo, which is case-sensitive: "Zoo" sorts
            // before "park".
            Collections.sort(items, new Comparator<SpinnerItem>() {
                @Override
            public int compare(SpinnerItem o1, SpinnerItem o2) {
                    try {
                        return o1.getText().compareTo(o2.getText());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return o1.getText().compareTo(o2.getText());
                }
            });
            final SpinnerAdapter adapterCaseSearch = new SpinnerAdapter(
                    mPlaceContext, R.layout.spinner_text_layout, items);
            return adapterCaseSearch;
        }

        /**
         * Each subcategory item shows its Name and carries its Fac_Type as value, then is sorted
         * by name the same way as the categories.
         */
        private SpinnerAdapter addSubCatSpinnerValues(JSONArray arrayObject){
            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            // Add items for spinner
            for(int i =0; i<arrayObject.size();i++){
                items.add(new SpinnerItem(((JSONObject)arrayObject.get(i)).get("Name").toString(),((JSONObject)arrayObject.get(i)).get("Fac_Type").toString()));
            }
            Collections.sort(items, new Comparator<SpinnerItem>() {
                @Override
                public int compare(SpinnerItem o1, SpinnerItem o2) {
                    try {
                        return o1.getText().compareTo(o2.getText());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return o1.getText().compareTo(o2.getText());
                }
            });
            final SpinnerAdapter adapterCaseSearch = new SpinnerAdapter(
                    mPlaceContext, R.layout.spinner_text_layout, items);
            return adapterCaseSearch;
        }

        /**
         * Loads the chosen layer's subcategories into the second spinner and builds the Add form
         * when one is picked. Any exception, such as an unknown assetID, is only printed and
         * leaves the spinner as it was.
         */
        private void fillSubCategory(String assetID){
            JSONArray subCategoriesArray = null;
            try {
                subCategoriesArray = (JSONArray) CitizenUtil.getSelectedLayerObj(mPlaceContext, assetID).get("subCategories");
                mSubCategorySpinner.setAdapter(addSubCatSpinnerValues(subCategoriesArray));
                mSubCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Builds the form for the chosen Fac_Type, then records the subcategory
                        // name in the singleton.
                        new AttributeTableConfig(mPlaceContext, "Add", "1").createDynamicForm(((SpinnerItem) parent.getItemAtPosition(position)).getValue());
                        SingletonCitizen.getInstance().setSelectedSubCategory(((SpinnerItem) parent.getItemAtPosition(position)).getText());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fragments are handed to the activity's support fragment manager, which keeps each loaded
         * page.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class above).
            return PlaceholderFragment.newInstance(position + 1,AddPOI.this);
        }

        /**
         * With a count of 1, getItem only ever receives position 0.
         */
        @Override
        public int getCount() {
            // Show 1 total pages.
            return 1;
        }
    }
}
