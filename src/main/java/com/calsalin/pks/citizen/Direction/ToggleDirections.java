/*
 * Turns the stop points kept in SingletonCitizen into a driving route on the map and a
 * turn-by-turn list in the slide-up panel. Each constructor first makes sure the shared stop array
 * exists. It then either swaps the first two stops ("toggle"), geocodes one typed address into a
 * chosen slot, or goes straight on. Routing starts only when checkAutoRoute finds every listed row
 * filled and DirectionUtils.checkSameLocationPoint returns true. findGeocodeRoutes picks an online
 * or offline RouteTask, fills default parameters through setRouteParams, solves, and then draws
 * pins, the route line and the maneuver list. The main loader is shown at the start and most early
 * exits hide it again; results are applied inside ArcGIS done-listeners.
 */
package com.calsalin.pks.citizen.Direction;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.tasks.geocode.GeocodeParameters;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuver;
import com.esri.arcgisruntime.tasks.networkanalysis.Route;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteShapeType;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTask;
import com.esri.arcgisruntime.tasks.networkanalysis.Stop;
import com.esri.arcgisruntime.tasks.networkanalysis.UTurnPolicy;
import com.calsalin.pks.citizen.DragNDropList.DragDropListView;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ToggleDirections {

	/**
	 * Built on the thread that constructs this object, so the delayed viewpoint changes posted
	 * from the ArcGIS listener callbacks run on that thread's looper.
	 */
	final Handler handler = new Handler();
	/**
	 * Shared slot for the last posted zoom task; each new route or maneuver click overwrites it
	 * before posting.
	 */
	Runnable runnable;

	/**
	 * Column names of mManeuverCursor; their order in initManeuverCursor must match the row arrays
	 * built in setManeuverList.
	 */
	private static final String COLUMN_NAME_DURATION = "DURATION";
	private static final String COLUMN_NAME_IMAGE = "TURNIMAGE";
	private static final String COLUMN_NAME_LENGTH = "LENGTH";
	private static final String COLUMN_NAME_TEXT = "TEXT";
	private static final String COLUMN_NAME_TOTAL_DIST = "TOTALDIST";
	private static final String COLUMN_NAME_TOTAL_TIME = "TOTALTIME";

	private Context mContext;

	LocatorTask locatorTask;
	Point mSourcePoint, mDestinationPoint;

	private GraphicsOverlay mGraphicsOverlay;
	private SimpleLineSymbol mRouteSymbol;
	private RouteParameters mRouteParams;
	private RouteTask mRouteTask;
	private Route mRoute;
	/**
	 * Created once per instance in initManeuverCursor, and setManeuverList only appends rows to
	 * it.
	 */
	private MatrixCursor mManeuverCursor;

	/**
	 * Plain entry point: routes straight away if every stop row already has text and a point.
	 */
	public ToggleDirections(Context con){
		this.mContext=con;
		SingletonCitizen.getInstance().showMainLoader();
		initManeuverCursor();
		setUpSymbols();
		// The array length comes from R.integer.maxStopCount, so it caps how many stops can ever
		// be stored; checkAutoRoute indexes it by adapter row.
		if(SingletonCitizen.getInstance().getDirectionSelectedPoints()==null){
			SingletonCitizen.getInstance().setDirectionSelectedPoints(new Point[con.getResources().getInteger(R.integer.maxStopCount)]);
		}
		if(checkAutoRoute()){
			if(DirectionUtils.checkSameLocationPoint(mContext, SingletonCitizen.getInstance().getDirectionSelectedPoints(), new ArrayList<String>())){
				findGeocodeRoutes(SingletonCitizen.getInstance().getDirectionSelectedPoints());
			}else{
				SingletonCitizen.getInstance().hideMainLoader();
			}
		}

	}

	/**
	 * With operation "toggle" this swaps the first two stops and their labels, then reroutes; any
	 * other operation only stores the context.
	 */
	public ToggleDirections(Context con,String operation){
		this.mContext=con;

		if(operation.equalsIgnoreCase("toggle")){
			SingletonCitizen.getInstance().showMainLoader();
			initManeuverCursor();
			setUpSymbols();
			if(SingletonCitizen.getInstance().getDirectionSelectedPoints()==null){
				SingletonCitizen.getInstance().setDirectionSelectedPoints(new Point[con.getResources().getInteger(R.integer.maxStopCount)]);
			}else{
				//clone original array
				Point[] tempPoints=SingletonCitizen.getInstance().getDirectionSelectedPoints().clone();
				SingletonCitizen.getInstance().getDirectionSelectedPoints()[0]=tempPoints[1];
				SingletonCitizen.getInstance().getDirectionSelectedPoints()[1]=tempPoints[0];
				// Both labels are read before anything is rewritten, so the swap below uses the
				// original from and to texts.
				String fromText=((TextView)SingletonCitizen.getInstance().getDirDragListAdapter().getView(0, null, null).findViewById(R.id.TextView01)).getText().toString();
				String toText=((TextView)SingletonCitizen.getInstance().getDirDragListAdapter().getView(1, null, null).findViewById(R.id.TextView01)).getText().toString();
				((TextView)SingletonCitizen.getInstance().getDirDragListAdapter().getView(0, null, null).findViewById(R.id.TextView01)).setText(CitizenUtil.toTitleCase(toText));
				((TextView)SingletonCitizen.getInstance().getDirDragListAdapter().getView(0, null, null).findViewById(R.id.TextView01)).setText(CitizenUtil.toTitleCase(fromText));
				// The content list may hold one entry (only the start typed) or two or more; the
				// branches below keep the order to at index 0 and from at index 1.
				if(SingletonCitizen.getInstance().getDirectionContent().size()<=2){
					// With exactly two entries, each is removed and re-inserted at the same index,
					// so the list keeps its size of two.
					if(SingletonCitizen.getInstance().getDirectionContent().size()==2){
						SingletonCitizen.getInstance().getDirectionContent().remove(0);
						SingletonCitizen.getInstance().getDirectionContent().add(0, CitizenUtil.toTitleCase(toText));
						SingletonCitizen.getInstance().getDirectionContent().remove(1);
						SingletonCitizen.getInstance().getDirectionContent().add(1, CitizenUtil.toTitleCase(fromText));

						SingletonCitizen.getInstance().getDirDragListAdapter().notifyDataSetChanged();
					}else{
						// With one entry, index 1 does not exist yet, so the from text is appended
						// rather than replaced; the list grows to two.
						SingletonCitizen.getInstance().getDirectionContent().remove(0);
						SingletonCitizen.getInstance().getDirectionContent().add(0, CitizenUtil.toTitleCase(toText));
						SingletonCitizen.getInstance().getDirectionContent().add(1, CitizenUtil.toTitleCase(fromText));

						SingletonCitizen.getInstance().getDirDragListAdapter().notifyDataSetChanged();
					}

				}else{
					// With three or more entries, only the first two are swapped and the later
					// stops stay where they are.
					SingletonCitizen.getInstance().getDirectionContent().remove(0);
					SingletonCitizen.getInstance().getDirectionContent().add(0, CitizenUtil.toTitleCase(toText));
					SingletonCitizen.getInstance().getDirectionContent().remove(1);
					SingletonCitizen.getInstance().getDirectionContent().add(1, CitizenUtil.toTitleCase(fromText));

					SingletonCitizen.getInstance().getDirDragListAdapter().notifyDataSetChanged();
				}
			}
			if(checkAutoRoute()){
				if(DirectionUtils.checkSameLocationPoint(mContext, SingletonCitizen.getInstance().getDirectionSelectedPoints(), new ArrayList<String>())){
					findGeocodeRoutes(SingletonCitizen.getInstance().getDirectionSelectedPoints());
				}else{
					SingletonCitizen.getInstance().hideMainLoader();
				}
			}
		}
	}


	/**
	 * Geocodes one typed address and stores the best match at index searchBoxVal of the shared
	 * stop array. Routing then runs only if that fills the last missing stop.
	 */
	public ToggleDirections(Context con,String address,int searchBoxVal){
		this.mContext=con;
		SingletonCitizen.getInstance().showMainLoader();
		initManeuverCursor();
		setUpSymbols();
		if(SingletonCitizen.getInstance().getDirectionSelectedPoints()==null){
			SingletonCitizen.getInstance().setDirectionSelectedPoints(new Point[con.getResources().getInteger(R.integer.maxStopCount)]);
		}

		geocodeByAddress(address, searchBoxVal);
	}

	/**
	 * check that we have values for all the text boxes added for directions or not
	 */
	private boolean checkAutoRoute(){
		DragDropListView dragListView = SingletonCitizen.getInstance().getMainPageDragDropListView();
		int childCount=dragListView.getAdapter().getCount();
		boolean flag=true;
		TextView tempText;
		for(int i=0;i<childCount;i++){
			tempText=((TextView)dragListView.getAdapter().getView(i, null, null).findViewById(R.id.TextView01));
			if(tempText.getText().toString().equalsIgnoreCase("") || tempText.getText().toString().equalsIgnoreCase("add stop")){
				flag=false;
				SingletonCitizen.getInstance().hideMainLoader();
			}
			if(SingletonCitizen.getInstance().getDirectionSelectedPoints()[i]==null){
				flag=false;
				SingletonCitizen.getInstance().hideMainLoader();
			}
		}

		return flag;
	}

	/**
	 * The points are written back to the singleton first, so the listener below always reads the
	 * same array it was given.
	 */
	private void findGeocodeRoutes(Point[] geoCodePoint) {
		SingletonCitizen.getInstance().setDirectionSelectedPoints(geoCodePoint);
		// Online routing uses the remote network service named in resources and the stored user
		// credential.
		if(SingletonCitizen.getInstance().isOnline()){
			mRouteTask = new RouteTask(mContext, mContext
					.getResources().getString(R.string.Na_Server));
			mRouteTask.setCredential(new UserCredential(mContext.getResources()
					.getString(R.string.uName), mContext.getResources().getString(
							R.string.pPass))); // Pass Credentials
		}else{
			try {
				//set offline map for routing
				if(SingletonCitizen.getInstance().getMapPackage()==null || SingletonCitizen.getInstance().getMapPackage().getMaps()==null){
					SingletonCitizen.getInstance().hideMainLoader();
					return;
				}
				if(SingletonCitizen.getInstance().getMapPackage().getMaps().get(0).getTransportationNetworks()==null || SingletonCitizen.getInstance().getMapPackage().getMaps().get(0).getTransportationNetworks().size()<1){
					Toast.makeText(mContext, "Offline Network not found", Toast.LENGTH_SHORT).show();
					SingletonCitizen.getInstance().hideMainLoader();
					return;
				}
				// Uses the first transportation network of the first map in the package.
				mRouteTask = new RouteTask(mContext, SingletonCitizen.getInstance().getMapPackage().getMaps().get(0).getTransportationNetworks().get(0));
				if(mRouteTask==null){
					Toast.makeText(mContext, mContext.getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_SHORT).show();
					return;
				}
				// Loading is only started here; createDefaultParametersAsync below runs after the
				// load is requested.
				mRouteTask.loadAsync();

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_SHORT).show();
				SingletonCitizen.getInstance().hideMainLoader();
				return;
			}

		}

		// Default parameters come from the task; the listener then applies this class's settings
		// and the stops before solving.
		final ListenableFuture<RouteParameters> listenableFuture = mRouteTask.createDefaultParametersAsync();
		listenableFuture.addDoneListener(new Runnable() {
			@Override
			public void run() {
				try {
					if (listenableFuture.isDone()) {
						mRouteParams = listenableFuture.get();
						// The stops list is taken before setRouteParams and filled after it; stops
						// are added to this same list object.
						List<Stop> routeStops = mRouteParams.getStops();
						// set return values
						setRouteParams();

						// add some stops
						for(int p=0;p<SingletonCitizen.getInstance().getDirectionSelectedPoints().length;p++){
							if(SingletonCitizen.getInstance().getDirectionSelectedPoints()[p]!=null){
								routeStops.add(new Stop(SingletonCitizen.getInstance().getDirectionSelectedPoints()[p]));
							}
						}

						// solve
						RouteResult result = mRouteTask.solveRouteAsync(mRouteParams).get();
						List<Route> routes = result.getRoutes();
						mRoute = routes.get(0);
						// display the route
						GraphicsOverlay dirGraphicsOverLay=new GraphicsOverlay();
						mGraphicsOverlay=dirGraphicsOverLay;
						// All overlays on the map view are removed, not just the old direction
						// overlay, and the new one is stored in the singleton for later use.
						SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().clear();
						SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().add(mGraphicsOverlay);
						SingletonCitizen.getInstance().setmDirectionGraphics(mGraphicsOverlay);
						// Pins are drawn before the route line is added, but each pin is placed
						// only when its picture finishes loading.
						showPointSymbols(	SingletonCitizen.getInstance().getDirectionSelectedPoints());
						final Graphic routeGraphic = new Graphic(mRoute.getRouteGeometry(), mRouteSymbol);
						mGraphicsOverlay.getGraphics().add(routeGraphic);


						//set the maneuvers
						setManeuverList(mRoute);
						SingletonCitizen.getInstance().hideMainLoader();
						// The route geometry is kept in the singleton, and the full-extent button
						// is shown for returning to it.
						SingletonCitizen.getInstance().setDirGeom(routeGraphic.getGeometry());
						//set full Graphic visible button
						SingletonCitizen.getInstance().getFullExtentBtn().setVisibility(View.VISIBLE);
						runnable=new Runnable() {

							@Override
							public void run() {
								//setViewPoint zoom it in
								SingletonCitizen.getInstance().getmMapView().setViewpointGeometryAsync(routeGraphic.getGeometry(),45);
							}
						};
						// The zoom is posted 500 ms later instead of being applied at once.
						handler.postDelayed(runnable, 500);

					}
					// A cancelled future gets the same user message as a failed solve.
					if (listenableFuture.isCancelled()) {
						routeError();
					}
				} catch (Exception e) {
					// Any failure in parameters, solving or drawing is logged and reported through
					// routeError.
					Log.e("Find Direction",e.getMessage());
					routeError();
				}
			}
		});
	}

	/**
	 * Null slots are dropped first, so pins are numbered 1..n by their position among the filled
	 * stops and not by slot index.
	 */
	private void showPointSymbols(final Point[] pointsToShow){


		ArrayList<Point> tempList=new ArrayList<>();
		for(int i=0;i<pointsToShow.length;i++){
			if(pointsToShow[i]!=null){
				tempList.add(pointsToShow[i]);
			}
		}

		for(int j=0;j<tempList.size();j++){
			BitmapDrawable drawable=(BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.direction_destination);
			//stop number shown on top of the marker
			final TextSymbol textSymbol=new TextSymbol(15,(j+1)+"",Color.rgb(255,255,255),TextSymbol.HorizontalAlignment.CENTER,TextSymbol.VerticalAlignment.MIDDLE);
			BitmapDrawable d;

			// The first stop gets the source icon, the last the destination icon, and the rest the
			// middle icon. With one point, j == 0 wins and it gets the source icon.
			if(j==0){
				d=(BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.direction_source);
			}else if(j==tempList.size()-1){
				d=(BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.direction_destination);
			}else{
				d=(BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.direction_middle_stops);
			}
			final PictureMarkerSymbol pinSymbol = new PictureMarkerSymbol(d);
			pinSymbol.loadAsync();

			final Point tempPoint=tempList.get(j);
			// Both the pin and its number label are added only after the picture has loaded, so
			// each stop adds two graphics to the overlay.
			pinSymbol.addDoneLoadingListener(new Runnable() {
				@Override
				public void run() {
					final Graphic g = new Graphic(tempPoint, pinSymbol);
					mGraphicsOverlay.getGraphics().add(g);
					final Graphic fontGraphic = new Graphic(tempPoint, textSymbol);
					mGraphicsOverlay.getGraphics().add(fontGraphic);
				}
			});

			// The offsets are set after the listener is registered; the label sits 25 px up and
			// the pin 20 px up, so the number lands over the marker.
			textSymbol.setOffsetY(25.0f);
			pinSymbol.setOffsetY(20.0f);
		}
	}

	/**
	 * Get all the Maneuver List
	 */
	private void setManeuverList(final Route route) {

		final List<DirectionManeuver> directions = route.getDirectionManeuvers();
		// The rounded total time is treated as minutes. Example: 135 gives totalHours 2.25, shown
		// as 2 and 15 min, so "2 Hr 15 min". 120 gives "2 Hr ", and exactly 60 is not above 60, so
		// it gives "60 min".
		double total_time =Math.round(route.getTotalTime());
		String distUnit="";
		double totalDistance = route.getTotalLength();
		String totalTime;

		if (total_time > 60d) {
			double totalHours = total_time/60d;
			double minutes = Math.round(total_time % 60d); //remaining is minutes.
			if (minutes!=0) {
				totalTime=(int)totalHours+" Hr "+(int)minutes+" min";
			}else{
				totalTime=(int)totalHours+" Hr ";
			}
		}else{
			totalTime=(int)total_time+" min";
		}

		// For the miles unit the length is converted as metres to miles, e.g. 1609 becomes about
		// 1.0. Otherwise lengths over 500 become kilometres (1200 becomes 1.2 "Km.") and smaller
		// ones stay in metres ("400 m").
		if(SingletonCitizen.getInstance().getDefaultUnit().equalsIgnoreCase(mContext.getResources().getString(R.string.unitMiles))){
			totalDistance=(double)totalDistance*0.000621371;
			distUnit="Miles";
		}else {
			if(totalDistance>500){
				totalDistance=(double)totalDistance/(double)1000;
				distUnit="Km.";
			}else{
				distUnit="m";
			}
		}

		// The header uses one decimal ("##.#") while the rows below use two ("##.##"), so the same
		// distance can read 1.2 and 1.24.
		String tempListhead="<b><span>" + totalTime + "</span></b> <span> (" + new DecimalFormat("##.#").format(totalDistance )+" "+distUnit+ ")</span>";
		Spanned HeaderList= DirectionAdapter.fromHtml(tempListhead);

		SingletonCitizen.getInstance().getmSlideUpHeader().setText(HeaderList);

		final ListView mList=SingletonCitizen.getInstance().getmSlideUpListView();
		// get the direction and display it
		for (int x = 0; x < directions.size(); x++) {
			final DirectionManeuver directionManeuver = directions.get(x);

			// The row values follow the column order set in initManeuverCursor: id, lower-case
			// maneuver type name, length, duration, text, total distance and total time.
			mManeuverCursor.addRow(new Object[] { x,
					directionManeuver.getManeuverType().name().toLowerCase(),
					directionManeuver.getLength(),
					directionManeuver.getDuration(),
					directionManeuver.getDirectionText(),
					new DecimalFormat("##.##").format(totalDistance )+" "+distUnit,
					totalTime});

		}
		// The old adapter is removed first, and a new one is set only when there are rows, so a
		// route with no maneuvers leaves the list empty.
		mList.setAdapter(null);
		if (mManeuverCursor.getCount() > 0) {
        	ManeuverAdapterNew test=new ManeuverAdapterNew(mContext, mManeuverCursor, 0);
			mList.setAdapter(test);
		}
		SingletonCitizen.getInstance().showSlideUpPanel();
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The base count is one route line plus a pin and a number label per stop.
				// Example: 3 stops give 7 graphics, so an 8th (the previous green highlight) is
				// removed before a new one is added.
				if(mGraphicsOverlay.getGraphics().size()>1+2*route.getStops().size()){
					mGraphicsOverlay.getGraphics().remove(mGraphicsOverlay.getGraphics().size()-1);
				}
				DirectionManeuver dm=directions.get(position);
				Geometry gm=dm.getGeometry();

				// The map zooms to the extent of the clicked maneuver's geometry, posted 500 ms
				// later like the route zoom.
				final Viewpoint vp =new Viewpoint(gm.getExtent());
				runnable=new Runnable() {

					@Override
					public void run() {
						//setViewPoint zoom it in
						SingletonCitizen.getInstance().getmMapView().setViewpointAsync(vp, 1f);
					}
				};
				handler.postDelayed(runnable, 500);
				SingletonCitizen.getInstance().showSlideUpPanel();
				SimpleLineSymbol directionSymbol = new SimpleLineSymbol(
						SimpleLineSymbol.Style.SOLID, Color.GREEN, 5);
				final Graphic routeGraphic = new Graphic((directions.get(position)).getGeometry(),
						directionSymbol);
				mGraphicsOverlay.getGraphics().add(routeGraphic);


			}
		});
	}

	/**
	 * Hides the loader, then shows one of two messages. Search option "W" gets the world-data
	 * message and every other option gets "No Route found".
	 */
	private void routeError() {
		SingletonCitizen.getInstance().hideMainLoader();

		if(SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("W")){
			//set warning message
			Toast.makeText(mContext,"Currently we don't have world data!!",Toast.LENGTH_SHORT).show();
		}else{
			//set warning message
			Toast.makeText(mContext,"No Route found",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Re-set the top and bottom margins of the map layout
	 */
	private void resetMapLayout(int top,int bottom){
		final RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) SingletonCitizen.getInstance().getmMapRelativeLayout().getLayoutParams();
		relativeParams.setMargins(0,top,0,bottom);
		SingletonCitizen.getInstance().getmMapRelativeLayout().setLayoutParams(relativeParams);
	}

	/**
	 * Set the graphics overlay and the line symbol for route
	 */
	private void setUpSymbols(){

		// Reuses the direction overlay stored in the singleton and adds it to the map view only if
		// it is not already there, so repeated construction does not add it twice.
		mGraphicsOverlay=SingletonCitizen.getInstance().getmDirectionGraphics();
		SingletonCitizen.getInstance().setmDirectionGraphics(mGraphicsOverlay);

		if(!SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().contains(mGraphicsOverlay)){
			SingletonCitizen.getInstance().getmMapView().getGraphicsOverlays().add(mGraphicsOverlay);
		}
		// The route line is solid, 6 px wide, in the RGB colour (46, 162, 224).
		mRouteSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(46, 162, 224), 6);
	}

	/**
	 * Initialization of the maneuver cursor
	 */
	private void initManeuverCursor() {
		// The first column, "_id", receives the row index x in setManeuverList.
		String[] cols = new String[] { "_id", COLUMN_NAME_IMAGE,
				COLUMN_NAME_LENGTH, COLUMN_NAME_DURATION, COLUMN_NAME_TEXT,
				COLUMN_NAME_TOTAL_DIST, COLUMN_NAME_TOTAL_TIME};
		mManeuverCursor = new MatrixCursor(cols);
	}

	/**
	 * Geocoding by address
	 */
	private void geocodeByAddress(String strAddress,final int searchBoxVal){


		if(strAddress.length()>100){
			strAddress=strAddress.substring(0, 99);
		}
		// gecode the address
		if(SingletonCitizen.getInstance().isOnline()){

			//SET ALL THE GEOCODE SERVICES HERE
			if(	SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("R")){
				locatorTask = new LocatorTask(mContext
						.getResources().getString(R.string.Raj_Geocoder));
			}else if(	SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("I")){
				locatorTask = new LocatorTask(mContext
						.getResources().getString(R.string.India_Geocoder));
			}else{
				locatorTask = new LocatorTask(mContext
						.getResources().getString(R.string.India_Geocoder));
			}

			locatorTask
					.setCredential(new UserCredential(
							mContext.getResources().getString(R.string.uName),
							mContext.getResources().getString(R.string.pPass))); // Pass
			// Credentials
		}else{
			try {
				// Offline search is refused when the selected offline city is "rajasthan"; a
				// message is shown and no geocode runs.
				if(SingletonCitizen.getInstance().getSelectedOfflineCity().equalsIgnoreCase("rajasthan")){
					Toast.makeText(mContext,mContext.getResources().getString(R.string.rajasthan_offline), Toast.LENGTH_LONG).show();
					SingletonCitizen.getInstance().hideMainLoader();
					return;
				}
				locatorTask = SingletonCitizen.getInstance().getOfflineLocator();
				if(locatorTask==null){
					Toast.makeText(mContext, mContext.getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_SHORT).show();
					SingletonCitizen.getInstance().hideMainLoader();
					return;
				}

				// The offline locator is loaded only if it is not loaded already.
				if(locatorTask.getLoadStatus()!= LoadStatus.LOADED){
					locatorTask.loadAsync();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_SHORT).show();
				SingletonCitizen.getInstance().hideMainLoader();
				return;
			}

		}
		final String add = strAddress;
		GeocodeParameters params = new GeocodeParameters();
		// Results are returned in WGS84, and only candidates scoring at least 95.5 are returned.
		params.setOutputSpatialReference(SpatialReferences.getWgs84());
		params.setMinScore(95.5);


		final ListenableFuture<List<GeocodeResult>> geocodeRes = locatorTask.geocodeAsync(add, params);


		geocodeRes.addDoneListener(new Runnable() {
			@Override
			public void run() {
				try {
					if (geocodeRes.isDone()) {
						// The direction loader is hidden as soon as the geocode finishes, whatever
						// the result.
						SingletonCitizen.getInstance().hideDirLoader();
						if (geocodeRes.get().size() > 0) {

							int maxScoreIndex=getMax(geocodeRes.get());
							// The best-scoring result's route location fills the slot for this
							// search box; the array is then written back to the singleton.
							SingletonCitizen.getInstance().getDirectionSelectedPoints()[searchBoxVal]=geocodeRes.get().get(maxScoreIndex).getRouteLocation();
							SingletonCitizen.getInstance().setDirectionSelectedPoints(SingletonCitizen.getInstance().getDirectionSelectedPoints());
							if(checkAutoRoute()){
								if(DirectionUtils.checkSameLocationPoint(mContext, SingletonCitizen.getInstance().getDirectionSelectedPoints(), new ArrayList<String>())){
									SingletonCitizen.getInstance().showMainLoader();

									findGeocodeRoutes(SingletonCitizen.getInstance().getDirectionSelectedPoints());
								}else{
									SingletonCitizen.getInstance().hideMainLoader();
								}
							}else{
								SingletonCitizen.getInstance().hideMainLoader();
							}
						}else{
							// No match above the minimum score only hides the loader, with no
							// message; an exception shows "Location not found".
							SingletonCitizen.getInstance().hideMainLoader();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					SingletonCitizen.getInstance().hideMainLoader();
					Toast.makeText(mContext, "Location not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Index of the geocode result with the highest score
	 */
	private int getMax(List<GeocodeResult> geocodes){
		int indexValue=0;
		double maxScore=Integer.MIN_VALUE;
		for(int i=0;i<geocodes.size();i++){
			if(geocodes.get(i).getScore()>maxScore){
				maxScore=geocodes.get(i).getScore();
				indexValue=i;
			}
		}
		return indexValue;
	}

	/**
	 * Set the route parameters used for solving
	 */
	private void setRouteParams() {

		mRouteParams.setReturnDirections(true);

		// Change Setting
		mRouteParams.setPreserveFirstStop(true);
		mRouteParams.setPreserveLastStop(true);




		mRouteParams.getTravelMode().setUTurnPolicy(UTurnPolicy.ALLOWED_AT_DEAD_ENDS);

		mRouteParams.getTravelMode().setImpedanceAttributeName("Length");
		mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Avoid Private Roads");
		mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Avoid Unpaved Roads");
		mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Driving a Car");
		mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Oneway");
		mRouteParams.getTravelMode().getRestrictionAttributeNames().add("Through Traffic Prohibited");
		mRouteParams.getTravelMode().setUseHierarchy(true);
		mRouteParams.getTravelMode().setOutputGeometryPrecision(0.0);


		// With best-sequence search off, stops are visited in the order they were added in
		// findGeocodeRoutes.
		mRouteParams.setFindBestSequence(false);
		mRouteParams.setReturnStops(true);
		mRouteParams.setReturnPolygonBarriers(false);
		mRouteParams.setReturnPolylineBarriers(false);
		// Stops are returned and barriers are not, and the route shape is the true shape with
		// measures, which is drawn as the route line.
		mRouteParams.setRouteShapeType(RouteShapeType.TRUE_SHAPE_WITH_MEASURES);

	}

}
