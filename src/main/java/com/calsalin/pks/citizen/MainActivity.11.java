/*
 * Runs the citizen map screen: it turns sketched geometry into coordinate, length or area text,
 * identifies point features tapped on the map and shows them in the slide-up panel, and wires the
 * content panel's buttons. calculateMeasure copies the sketch overlay's first graphic into the
 * shared measureGeometry field, which calculateArea and calculateDistance then read, so that field
 * must be set before either runs. Most UI state sits in the SingletonCitizen instance:
 * callMapContentPanel hands it the panel's views, and the click handlers read its login state,
 * online state and button tags from it. onActivityResult routes returned activities by request
 * code to direction updates, offline switching, feedback upload and preference reloads.
 */
package com.calsalin.pks.citizen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.calsalin.pks.citizen.Direction.ToggleDirections;
import com.calsalin.pks.citizen.DragNDropList.DragDropAdapter;
import com.calsalin.pks.citizen.DragNDropList.DragDropListView;
import com.calsalin.pks.citizen.Favorites.UpdateFavourite;
import com.calsalin.pks.citizen.Feedback.fbUpdateJSON;
import com.calsalin.pks.citizen.Likedislike.LikeDisLikeInfo;
import com.calsalin.pks.citizen.Measure.SketchGraphicsOverlay;
import com.calsalin.pks.citizen.SharePOI.SharePOI;
import com.calsalin.pks.citizen.Util.CitizenUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.ExecutionException;

	public class MainActivity extends AppCompatActivity 
implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Set to false whenever a result with request code 16 comes back.
	 */
	Boolean blockingPoIMultipleActivity;
	/**
	 * Direction stop list; onActivityResult rewrites the row whose position equals the returned
	 * request code.
	 */
	DragDropListView mDragListView;
	private SlidingUpPanelLayout slidingUpPanelLayoutContentPanel;
	private MapView mMapView; 
	/**
	 * Source of the measured geometry; only its first graphic is ever read.
	 */
	private SketchGraphicsOverlay mSketchGraphicsOverlay;
	/**
	 * Both this code and dirSuggestionFlag must match before a suggestion result is applied, and
	 * the flag is cleared on first use so a repeated result is ignored.
	 */
	private int dirSuggestionIntentCode;
	private boolean dirSuggestionFlag;
	/**
	 * tvMeasureResult receives the text from setMeasureResult; tvTitleContent is assigned in
	 * callMapContentPanel.
	 */
	TextView tvTitleContent,tvMeasureResult;
	LinearLayout measurementResult;
    TextView tvLocation;
    /**
     * Geometry last taken from the sketch overlay, shared by calculateMeasure, calculateArea and
     * calculateDistance.
     */
    Geometry measureGeometry;
	
	/**
	 * Null checks let this run before the overlay or the result views exist; drawing mode goes to
	 * NONE first so no further sketching feeds a new result.
	 */
	private void clearMeasureResult(){
		if(mSketchGraphicsOverlay!=null){
			mSketchGraphicsOverlay.setDrawingMode(SketchGraphicsOverlay.DrawingMode.NONE);
			resetMeasureIcons();
		}
		if(measurementResult!=null){
			measurementResult.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Measures only when the sketched geometry type matches the requested mode, so a leftover
	 * polygon while in polyline mode leaves the displayed result unchanged.
	 */
	private void calculateMeasure(SketchGraphicsOverlay.DrawingMode drawingMode){
		List<Graphic> graphics=mSketchGraphicsOverlay.getmGraphics();
		if(graphics!=null &&  graphics.size()>0){
			// Only the first graphic is measured, even when the overlay holds several.
			measureGeometry=graphics.get(0).getGeometry();
			if((measureGeometry.getGeometryType()== GeometryType.POINT)  && (drawingMode == SketchGraphicsOverlay.DrawingMode.POINT) ){
				// Projecting to WGS 84 (4326) gives longitude/latitude in degrees whatever the
				// map's own spatial reference is.
				Geometry projPoint=GeometryEngine.project(measureGeometry, SpatialReference.create(4326));
				// Six decimals with half-up rounding, e.g. an x of 12.3456789 is shown as
				// 12.345679.
				String measureUnit=" x : "+String.valueOf(new BigDecimal(((Point)projPoint).getX()).setScale(6, BigDecimal.ROUND_HALF_UP))+
				"\t y : "+String.valueOf(new BigDecimal(((Point)projPoint).getY()).setScale(6, BigDecimal.ROUND_HALF_UP));
				setMeasureResult(measureUnit);
			}else if(measureGeometry.getGeometryType()== GeometryType.POLYLINE  && drawingMode == SketchGraphicsOverlay.DrawingMode.POLYLINE ){
				// The same unitSpinner serves both lines and polygons; its selected text is passed
				// on unchanged as the unit name.
				Spinner unitSpinner=(Spinner)findViewById(R.id.unitSpinner);
				if(unitSpinner.getSelectedItem()!=null){
					convertAreaDistance(unitSpinner.getSelectedItem().toString());
				}else{
					// With nothing selected, a line falls back to "Meters".
					convertAreaDistance("Meters");
				}
			}else if(measureGeometry.getGeometryType()== GeometryType.POLYGON  && drawingMode == SketchGraphicsOverlay.DrawingMode.POLYGON ){
				Spinner unitSpinner=(Spinner)findViewById(R.id.unitSpinner);
				if(unitSpinner.getSelectedItem()!=null){
					convertAreaDistance(unitSpinner.getSelectedItem().toString());
				}else{
					// With nothing selected, a polygon falls back to "Sq Km".
					convertAreaDistance("Sq Km");
				}
			}
		}
	}
	/**
	 * Takes the geodesic area of measureGeometry in the given unit and rounds it half-up to two
	 * decimals, e.g. 1234.567 becomes "Area : 1234.57 Sq Km" when unitTxt is "Sq Km".
	 */
	private String calculateArea(AreaUnitId ID,String unitTxt){
		//method to calculate area
		String measureUnit;
		double areaDouble=GeometryEngine.areaGeodetic(measureGeometry,
				new AreaUnit(ID), GeodeticCurveType.GEODESIC);
		// BigDecimal(double) keeps the exact binary value, so setScale is what trims it to two
		// places.
		BigDecimal bd = new BigDecimal(areaDouble);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);			  
		measureUnit = "Area : "+bd+" "+unitTxt;
		return measureUnit;
	}

	/**
	 * Same as calculateArea but for geodesic length, e.g. 532.005 in meters becomes "Distance :
	 * 532.01 Meters".
	 */
	private String calculateDistance(LinearUnitId ID,String unitTxt){
		String measureUnit;
		//method to calculate distance
		double distDouble=GeometryEngine.lengthGeodetic(measureGeometry,
				new LinearUnit(ID), GeodeticCurveType.GEODESIC);
		BigDecimal bd = new BigDecimal(distDouble);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		measureUnit = "Distance : "+bd+" "+unitTxt;
		return measureUnit;
	}
	/**
	 * Puts the text into tvMeasureResult and reveals the result container.
	 */
	private void setMeasureResult(String measureResult){
		if(measureResult!=""){
			tvMeasureResult.setText(measureResult);
			measurementResult.setVisibility(View.VISIBLE);
		}else{
			measurementResult.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks every layer for up to 10 elements within a 20-pixel tolerance of the tap, with
	 * popups-only off so plain features are returned.
	 */
	private void identifyFeatures(android.graphics.Point clickLoc){
		final ListenableFuture<List<IdentifyLayerResult>> identifyFuture = mMapView.identifyLayersAsync(clickLoc, 20, false, 10);
		identifyFuture.addDoneListener(new Runnable() {
			@Override
			public void run() {
				try {
					// The done listener runs only after completion, so get() returns at once with
					// the result or throws the stored failure.
					List<IdentifyLayerResult> identifyLayersResults = identifyFuture.get();
					iterateIdentifyImageLayerResults(identifyLayersResults);
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The break leaves only the element loop, so each layer contributes at most one point feature;
	 * a later layer's match overwrites the panel text and the highlight of an earlier one.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void iterateIdentifyImageLayerResults(List<IdentifyLayerResult> identifyLayerResults) {
		try {
			Drawable selFacImage;
			if (identifyLayerResults != null && identifyLayerResults.size() >= 1) {
				for (IdentifyLayerResult identifyLayerResult : identifyLayerResults) {
					List<GeoElement> geoElements = identifyLayerResult.getElements();
					if (identifyLayerResult.getElements().size() > 0) {
						for (final GeoElement ge : geoElements) {
							if (ge instanceof Feature) {
								if (ge.getGeometry().getGeometryType() == GeometryType.POINT) {
									final Feature feature = (Feature) ge;
									// PictureMarkerSymbol is built from a BitmapDrawable, hence
									// the cast of the pin drawable.
									selFacImage = ContextCompat.getDrawable(this, R.drawable.content_address);
									BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) selFacImage;
									final PictureMarkerSymbol categorySymbol = new PictureMarkerSymbol(pinStarBlueDrawable);
									// The symbol loads asynchronously, so the graphic is added
									// only in the load callback.
									categorySymbol.loadAsync();
											categorySymbol.addDoneLoadingListener(new Runnable() {
												@Override
												public void run() {
													// Clearing before adding keeps a single highlighted
													// POI in the shared overlay.
													SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
													Graphic poiGraphic = new Graphic(feature.getGeometry(), feature.getAttributes(), categorySymbol);
													SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().add(poiGraphic);
												}
											});
									// Reads the POI_NAME and Address attributes of the feature for
									// the panel header.
									showIdentifyResult(feature.getAttributes().get("POI_NAME").toString(), feature.getAttributes().get("Address").toString());
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a bold name, a line break and the address as HTML for fromHtml, then opens the panel
	 * with touch disabled so it cannot be dragged.
	 */
	private void showIdentifyResult(String poiname,String address){
		String txt="<b> "+poiname+
				"</b> <br />"+address;
		SingletonCitizen.getInstance().getmSlideUpHeader().setText(fromHtml(txt));
		SingletonCitizen.getInstance().showSlideUpPanel();
		SingletonCitizen.getInstance().getmSlidingUpPanelLayout().setTouchEnabled(false);
	}


	/**
	 * Gathers the panel's views into fixed-slot arrays and registers them with SingletonCitizen,
	 * then loads shared data and wires the panel buttons, in that order.
	 */
	public void callMapContentPanel(){

		// Title
		tvTitleContent = (TextView) findViewById(R.id.title_content);
		TextView tvTitleAddress = (TextView) findViewById(R.id.title_address_panel);
		// Address
		TextView tvAddress = (TextView) findViewById(R.id.address);
		TextView tvDescription = (TextView) findViewById(R.id.description);
		TextView tvStartDate = (TextView) findViewById(R.id.txtStartDate);
		TextView tvEndDate = (TextView) findViewById(R.id.txtEndDate);
		TextView tvStartTime = (TextView) findViewById(R.id.txtStartTime);
		TextView tvEndTime = (TextView) findViewById(R.id.txtEndTime);
		TextView tvContactPerson = (TextView) findViewById(R.id.txtContactPerson);
		TextView tvContactNumber = (TextView) findViewById(R.id.txtContactNumber);
		TextView tvContactEmail = (TextView) findViewById(R.id.txtContactEmail);
		TextView tvCost = (TextView) findViewById(R.id.txtCost);
		TextView tvAddInfo = (TextView) findViewById(R.id.txtAddInfo);
		TextView tvOffDays = (TextView) findViewById(R.id.txtOffDays);
		TextView tvStartTimeLabel = (TextView) findViewById(R.id.textViewST);
		TextView tvDataSource = (TextView) findViewById(R.id.textDataSource);
		tvLocation = (TextView) findViewById(R.id.xylocation);

		ImageView ivImage= (ImageView)findViewById(R.id.ivPOI);
		ImageView ivCategory= (ImageView)findViewById(R.id.ivCategory);

		// All 17 slots, 0 to 16, are filled; moving a view to another index changes which slot
		// setmContentPanelControls receives it in.
		TextView mTextViewContentPanel[]=new TextView[17];
		mTextViewContentPanel[0]=tvTitleContent;mTextViewContentPanel[1]=tvTitleAddress;
		mTextViewContentPanel[2]=tvAddress;
		mTextViewContentPanel[3]=tvDescription;
		// tvLocation is also kept as a field, apart from its slot 4 here.
		mTextViewContentPanel[4]=tvLocation;
		mTextViewContentPanel[5]=tvStartDate;
		mTextViewContentPanel[6]=tvEndDate;
		mTextViewContentPanel[7]=tvStartTime;
		mTextViewContentPanel[8]=tvEndTime;
		mTextViewContentPanel[9]=tvContactPerson;
		mTextViewContentPanel[10]=tvContactNumber;
		mTextViewContentPanel[11]=tvContactEmail;
		mTextViewContentPanel[12]=tvCost;
		mTextViewContentPanel[13]=tvAddInfo;
		mTextViewContentPanel[14]=tvOffDays;
		mTextViewContentPanel[15]=tvStartTimeLabel;
		mTextViewContentPanel[16]=tvDataSource;

		ImageView mImageViewContentPanel[]=new ImageView[2];
		mImageViewContentPanel[0]=ivImage;
		mImageViewContentPanel[1]=ivCategory;

		LinearLayout eventLayout= (LinearLayout) findViewById(R.id.layoutEvent);

		LinearLayout startDateLayout= (LinearLayout) findViewById(R.id.layoutStartDate);
		LinearLayout endDateLayout= (LinearLayout) findViewById(R.id.layoutEndDate);
		LinearLayout startTimeLayout= (LinearLayout) findViewById(R.id.layoutStartTime);
		LinearLayout endTimeLayout= (LinearLayout) findViewById(R.id.layoutEndTime);
		LinearLayout contactPersonLayout= (LinearLayout) findViewById(R.id.layoutContactPerson);
		LinearLayout contactNumberLayout= (LinearLayout) findViewById(R.id.layoutContactNumber);
		LinearLayout contactMailLayout= (LinearLayout) findViewById(R.id.layoutcontactEmail);
		LinearLayout costLayout= (LinearLayout) findViewById(R.id.layoutCost);
		LinearLayout addInfoLayout= (LinearLayout) findViewById(R.id.layoutAddInfo);
		LinearLayout yearLayout= (LinearLayout) findViewById(R.id.layoutYear);
		LinearLayout offDaysLayout= (LinearLayout) findViewById(R.id.layoutOffDays);
		LinearLayout descLayout = (LinearLayout) findViewById(R.id.layoutDescription);
		// more details layout
		TableLayout moreDetailLayout= (TableLayout)findViewById(R.id.moredetailtable);

		// Thirteen slots; note that yearLayout sits at 11, after offDaysLayout, not in lookup
		// order.
		LinearLayout mLiearLayoutContentPanel[]=new LinearLayout[13];
		mLiearLayoutContentPanel[0]=eventLayout;
		mLiearLayoutContentPanel[1]=startDateLayout;
		mLiearLayoutContentPanel[2]=endDateLayout;
		mLiearLayoutContentPanel[3]=startTimeLayout;
		mLiearLayoutContentPanel[4]=endTimeLayout;
		mLiearLayoutContentPanel[5]=contactPersonLayout;
		mLiearLayoutContentPanel[6]=contactNumberLayout;
		mLiearLayoutContentPanel[7]=contactMailLayout;
		mLiearLayoutContentPanel[8]=costLayout;
		mLiearLayoutContentPanel[9]=addInfoLayout;
		mLiearLayoutContentPanel[10]=offDaysLayout;
		mLiearLayoutContentPanel[11]=yearLayout;
		mLiearLayoutContentPanel[12]=descLayout;

		Spinner spinnerYear= (Spinner) findViewById(R.id.yearSpinner);
		SingletonCitizen.getInstance().setmContentPanelControls(mTextViewContentPanel,mImageViewContentPanel,
				mLiearLayoutContentPanel,spinnerYear,moreDetailLayout);

		// Runs after the controls are registered, so the views are already in place.
		getSharedData();

		initContentPanelDirection();

	}

	/**
	 * Wires the direction, share, favourite and like/dislike buttons, registering each with
	 * SingletonCitizen, then starts the editing options.
	 */
	private void initContentPanelDirection(){


		FloatingActionButton dirBtnCntnt=(FloatingActionButton) findViewById(R.id.dirBtnContentPanel);
		dirBtnCntnt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openDirectionActivity();
			}
		});

		ProgressBar mapContentProgressBar=(ProgressBar)this.findViewById(R.id.pbLoadingMapContent);
		ImageView imagePanel= (ImageView) this.findViewById(R.id.imgBgMaskPanel);
		// The progress bar and mask image are registered so that later calls such as
		// showContentProgressBar can drive them.
		SingletonCitizen.getInstance().setProgressBarMapContent(mapContentProgressBar, imagePanel);

        /* code for sharing...*/
		FloatingActionButton shareContent = (FloatingActionButton) findViewById(R.id.btnShareContentPanel);
		shareContent.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				//handle onclick
				if (SingletonCitizen.getInstance().isOnline()) {
					// The progress bar is shown before SharePOI starts work on the currently
					// selected graphic.
					SingletonCitizen.getInstance().showContentProgressBar();
					new SharePOI(MainActivity.this, SingletonCitizen.getInstance().getSelectedGraphic());
				} else {
					Toast.makeText(MainActivity.this, MainActivity.this.getApplicationContext().getResources().getString(R.string.offline_msg), Toast.LENGTH_LONG).show();
				}
			}
		});
		SingletonCitizen.getInstance().setShareButton(shareContent);

		FloatingActionButton favContent = (FloatingActionButton) findViewById(R.id.btnFavorite);
		SingletonCitizen.getInstance().setFavButton(favContent);
		// An empty tag marks the shown POI as not a favourite; the click handler branches on this
		// tag.
		SingletonCitizen.getInstance().getFavButton().setTag("");
		favContent.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// handle onclick
				if(SingletonCitizen.getInstance().isOnline()){

					// An empty tag means adding, with flag 1, and requires a signed-in user; a
					// non-empty tag means removal, with flag 0, and skips the login check. Both
					// pass the current favourite count.
					if(SingletonCitizen.getInstance().getFavButton().getTag().toString().equals("")){

						if(!SingletonCitizen.getInstance().isUserLoggedin()){
							Toast.makeText(	getApplicationContext(),
									getApplicationContext().getResources().getString(R.string.sign_in_msg),
									Toast.LENGTH_SHORT).show();
						}else{
							new UpdateFavourite(MainActivity.this,
									SingletonCitizen.getInstance().getFavList().getCount(),1);
						}
					}else{
						new UpdateFavourite(MainActivity.this,
								SingletonCitizen.getInstance().getFavList().getCount(),0);
					}
				}else{
					Toast.makeText(MainActivity.this,
							MainActivity.this.getResources().getString(R.string.offline_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		SingletonCitizen.getInstance().setFavAndShareTextView(((TextView) findViewById(R.id.tvFavourite)),(TextView) findViewById(R.id.tvShare));

        /* like and dislike icon set*/
		Button likBtn= (Button) this.findViewById(R.id.panelLikeBtn);
		Button disLikBtn= (Button)this.findViewById(R.id.panelDisLikeBtn);
		SingletonCitizen.getInstance().setLikeDisLikeControls(likBtn, disLikBtn);
		likBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if(SingletonCitizen.getInstance().isUserLoggedin()){
					// The button tag holds the like state: only an empty tag sends a LIKE, so a
					// second tap on an already tagged button does nothing.
					if(SingletonCitizen.getInstance().getLikeBtn().getTag().equals("")){
						new LikeDisLikeInfo(MainActivity.this,
								MainActivity.this.getResources().getString(R.string.updateflag_like_dislike),"LIKE");
					}
				}else{
					Toast.makeText(getApplicationContext(),
							MainActivity.this.getResources().getString(R.string.sign_in_msg),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		disLikBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if(SingletonCitizen.getInstance().isUserLoggedin()){
					// Mirrors the like handler: only an empty tag sends a DISLIKE.
					if(SingletonCitizen.getInstance().getDisLikeBtn().getTag().equals("")){
						new LikeDisLikeInfo(MainActivity.this,
								MainActivity.this.getResources().getString(R.string.updateflag_like_dislike), "DISLIKE");
					}
				}else{
					Toast.makeText(getApplicationContext(),
							MainActivity.this.getResources().getString(R.string.sign_in_msg),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

        /* start initialization for editing of themes..*/

		initializeEditingOptions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For code 17, a cancel shows a toast unless the search option is "W", and success hides
		// the content panel if it is showing.
		if(requestCode == 17) {
			if (resultCode == Activity.RESULT_CANCELED) {
				if (!SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("W")) {
					Toast.makeText(getApplicationContext(), "Route Can not be found!", Toast.LENGTH_SHORT).show();
				}
			}
			if (resultCode == Activity.RESULT_OK) {
				if (slidingUpPanelLayoutContentPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)
					slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
			}
		}

		// The toast appears only when not already offline, but the weather info is hidden and
		// setOffline runs either way.
		if (requestCode == 126 && resultCode == Activity.RESULT_OK) {
			if (!SingletonCitizen.getInstance().offlineModeFlag())
				Toast.makeText(getApplicationContext(), "Switching to offline mode", Toast.LENGTH_SHORT).show();
			manageWeatherInfo("hide");
			setOffline();
		}


		if (requestCode == 16) {
			blockingPoIMultipleActivity = false;
		}

		// The request code doubles as the stop position: the adapter row and the direction list
		// entry at that index are replaced.
		if(requestCode ==dirSuggestionIntentCode && dirSuggestionFlag){
			dirSuggestionFlag=false;
			String selectedSuggestions = data.getStringExtra("SelectedAddress");
			if(!selectedSuggestions.equalsIgnoreCase("")){
				TextView tvDragAddress = (TextView) mDragListView.getAdapter().getView(requestCode,null,null).findViewById(R.id.TextView01);
				tvDragAddress.setText(CitizenUtil.toTitleCase(selectedSuggestions));
				// Removing and then inserting at the same index replaces the entry and keeps the
				// list length and the order of the other stops.
				SingletonCitizen.getInstance().getDirectionContent().remove(requestCode);
				SingletonCitizen.getInstance().getDirectionContent().add(requestCode,CitizenUtil.toTitleCase(selectedSuggestions));
				((DragDropAdapter) mDragListView.getAdapter()).notifyDataSetChanged();
				new ToggleDirections(MainActivity.this,selectedSuggestions,requestCode);
			}
		}

		// Codes 87 and 88 share handling: any add_msg text returned is shown as an alert.
		if ((requestCode == 87 || requestCode == 88 ) && data!=null && data.getStringExtra("add_msg") != null)
			CitizenUtil.showAlert(this, data.getStringExtra("add_msg"));


		// The picked image is turned into a string by getSelectedImage and sent as the fifth
		// argument to fbUpdateJSON, alongside fixed values.
		if(requestCode==120 && data!=null){
			Uri selectedImage = data.getData();
			if(selectedImage!=null) {
				String strImage=getSelectedImage(selectedImage);
				fbUpdateJSON obj = new fbUpdateJSON(getApplicationContext());
				obj.execute("TestUser", "R", "Testing Feedback","4",strImage,"Location");
			}
		}



		// Preferences are reloaded only when SelectedPrefTools is "OK"; because of the else,
		// super.onActivityResult never runs for code 25 but runs for every other code.
		if(requestCode==25){
			if(data!=null && data.getStringExtra("SelectedPrefTools").equalsIgnoreCase("OK")){
				setUserPreference();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
