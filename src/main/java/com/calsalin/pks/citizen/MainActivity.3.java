/*
 * MainActivity hosts the map screen and routes user input to the app's tools. Map taps go to
 * several tap handlers, and pinch and double-tap zoom are held to the first base layer's max
 * scale. Three floating buttons launch tools chosen from a stored comma-separated preference.
 * Orientation changes resize the search bars and panels, and a change in network state asks the
 * user to confirm before the activity is recreated. State is shared through the SingletonCitizen
 * instance: the preferred tools, the online flag, the graphics overlay and the scale bar view. One
 * Handler and the single runnable field serve every delayed action, so that field only ever holds
 * the task posted last.
 */
package com.calsalin.pks.citizen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.calsalin.pks.citizen.Preference.PreferenceSelectedTools;
import com.calsalin.pks.citizen.Util.UnitPreferences;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private MapView mMapView;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private boolean isOrientationOn;
    GraphicsOverlay gGraphicOverlay;
    private FloatingActionButton preference_setting, preference_1, preference_2,
            preference_3;
    private Animation preference_setting_open, preference_setting_close, rotate_forward, rotate_backward;
    PreferenceSelectedTools pSeltool;
    ArcGISMap map;
    /**
     * Overwritten by each delayed task (double-tap check, orientation relayout, reset, panel
     * reset); keeps no reference to earlier posted tasks.
     */
    Runnable runnable;
    /**
     * Created with the activity, so posted runnables run on the thread that built the activity,
     * which is where the view updates they make are allowed.
     */
    final Handler handler = new Handler();
    /**
     * Boxed Boolean that resetPanels unboxes when no direction is active, so it must hold a value
     * before that path runs.
     */
    Boolean nearbyActiveStatus;
    /**
     * Set on each confirmed single tap to the centre of the extent visible at that moment.
     */
    Point prevMapCentre;
    private SlidingUpPanelLayout slidingUpPanelLayoutNearby;
    private SlidingUpPanelLayout slidingUpPanelLayoutContentPanel;

    /**
     * Registers the scale bar TextView with the singleton and writes the current map scale,
     * formatted by UnitPreferences, into it; does nothing when the layout has no scale bar.
     */
    public void updateScale() {
        TextView tvSBar = (TextView) findViewById(R.id.tvScaleBar);
        if (tvSBar != null) {
            SingletonCitizen.getInstance().setScaleBarView(tvSBar);
            tvSBar.setText(new UnitPreferences(MainActivity.this).scaleValue(mMapView.getMapScale()));
        }
    }

    public void initMapClick() {
        // Extends the default touch listener so the normal pan and zoom still run, and adds tap
        // routing and a zoom-in limit taken from the first base layer.
        mMapView.setOnTouchListener(new DefaultMapViewOnTouchListener(this, mMapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Tap handlers run in a fixed order: nearby first, then the visible centre is
                // recorded, then air quality, and the blocked-road handler only when that layer
                // exists and is visible.
                nearbyGraphicsOnClick(e);
                prevMapCentre = mMapView.getVisibleArea().getExtent().getCenter();
                airQualityOnClick(e);
                if (SingletonCitizen.getInstance().getBlockedRoadLayer() != null && SingletonCitizen.getInstance().getBlockedRoadLayer().isVisible()) {
                    blockedRoadLayerOnClick(e);
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return super.onScaleBegin(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                try {
                    // A smaller scale number means more zoomed in, so a map scale below the base
                    // layer's max scale means the view is past the limit and this scale step is
                    // refused. Example: with a max of 1000 and a current scale of 800, this
                    // returns false. A max of 0 never triggers, and any exception, such as a
                    // basemap with no layers, falls through to the default zoom.
                    Double mBScale = map.getBasemap().getBaseLayers().get(0).getMaxScale();
                    if (mMapView.getMapScale() < mBScale) {
                        return false;
                    }
                } catch (Exception ex) {
                }


                return super.onScale(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                try {
                    // Snaps back to the max scale when a pinch ended beyond it. Example: a gesture
                    // ending at 700 with a max of 1000 is reset to 1000.
                    Double mBScale = map.getBasemap().getBaseLayers().get(0).getMaxScale();
                    if (mMapView.getMapScale() < mBScale) {
                        mMapView.setViewpointScaleAsync(mBScale);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                try {
                    // At or beyond the limit (scale <= max), the view is pinned to the max scale
                    // and the default double-tap zoom is skipped. Otherwise the default zoom runs,
                    // and a check one second later pulls the view back if that zoom overshot.
                    Double mBScale = map.getBasemap().getBaseLayers().get(0).getMaxScale();
                    if (mMapView.getMapScale() <= mBScale) {
                        mMapView.setViewpointScaleAsync(mBScale);
                    } else {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Double mBScale = map.getBasemap().getBaseLayers().get(0).getMaxScale();
                                if (mMapView.getMapScale() < mBScale) {
                                    mMapView.setViewpointScaleAsync(mBScale);
                                }
                            }
                        };
                        // The one-second delay lets the asynchronous zoom animation settle before
                        // the scale is read again.
                        handler.postDelayed(runnable, 1000);
                        return super.onDoubleTap(e);
                    }

                } catch (Exception ex) {
                    return super.onDoubleTap(e);
                }
                // Reached only from the pinned branch; returning without calling super prevents
                // any further zoom from this double tap.
                return false;
            }
        });
    }

    /**
     * Reads the tool list from the "citizenLoginInfo" preferences in private mode. When it is
     * empty, the default three tools are written back with commit, which saves synchronously,
     * before the singleton and the buttons are set up.
     */
    public void setUserPreference() {
        SharedPreferences sSharedPreferences = getApplicationContext().getSharedPreferences("citizenLoginInfo", 0);
        String toolPrefStr = sSharedPreferences.getString("toolPreference", "");
        if (toolPrefStr.equals("")) {
            toolPrefStr = "nearby,event,aqi";
            SharedPreferences.Editor Ed = sSharedPreferences.edit();
            Ed.putString("toolPreference", toolPrefStr);
            Ed.commit();
        }
        UpdatePrefToolsInSingleton(toolPrefStr);
        userPreferenceEvents();
    }

    /**
     * Accepts the list only when splitting on commas gives exactly three entries, stored as split
     * without trimming. Example: "nearby,measure" gives two entries, so the defaults nearby, event
     * and aqi are used instead. The singleton's selection object is changed in place and then set
     * back.
     */
    public void UpdatePrefToolsInSingleton(String tools) {
        Boolean sStatus = false;
        pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        if (!tools.equalsIgnoreCase("")) {
            String[] toolArr = tools.split(",");
            if (toolArr.length == 3) {
                pSeltool.setSel1(toolArr[0]);
                pSeltool.setSel2(toolArr[1]);
                pSeltool.setSel3(toolArr[2]);
                SingletonCitizen.getInstance().setPrefSelTool(pSeltool);
                sStatus = true;
            }
        }
        if (!sStatus) {
            pSeltool.setSel1("nearby");
            pSeltool.setSel2("event");
            pSeltool.setSel3("aqi");
            SingletonCitizen.getInstance().setPrefSelTool(pSeltool);
        }
        updatePreferenceButton();
    }

    /**
     * Any exception, such as a missing view or an unset selection, is swallowed, so the buttons
     * before the failure keep their new icons and the rest keep their old ones.
     */
    public void updatePreferenceButton() {
        pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        try {
            FloatingActionButton pref1 = (FloatingActionButton) findViewById(R.id.preference_1);
            updatePreferenceImageSrc(pref1, pSeltool.getSel1().trim());
            FloatingActionButton pref2 = (FloatingActionButton) findViewById(R.id.preference_2);
            updatePreferenceImageSrc(pref2, pSeltool.getSel2().trim());
            FloatingActionButton pref3 = (FloatingActionButton) findViewById(R.id.preference_3);
            updatePreferenceImageSrc(pref3, pSeltool.getSel3().trim());
        } catch (Exception e) {

        }
    }

    /**
     * Matches are case-insensitive; an unrecognised name leaves the button's current icon
     * unchanged.
     */
    public void updatePreferenceImageSrc(FloatingActionButton fabBtn, String toolName) {
        if (toolName.equalsIgnoreCase("nearby")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nearby__wt));
        } else if (toolName.equalsIgnoreCase("event")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.calender_wt));
        } else if (toolName.equalsIgnoreCase("measure")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.measurment__wt));
        } else if (toolName.equalsIgnoreCase("favourite")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.favicon__wt));
        } else if (toolName.equalsIgnoreCase("basemap")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.basemap__wt));
        } else if (toolName.equalsIgnoreCase("aqi")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.aqi_wt));
        } else if (toolName.equalsIgnoreCase("offline")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.offline__wt));
        } else if (toolName.equalsIgnoreCase("settings")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.setting__wt));
        } else if (toolName.equalsIgnoreCase("help")) {
            fabBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.help__wt));
        }
    }

    /**
     * Looks up the views and loads the animations, so it needs the content view to be set first.
     * Every preference button calls animateFAB before running its tool.
     */
    public void userPreferenceEvents() {
        preference_setting = (FloatingActionButton) findViewById(R.id.preference_setting);
        preference_1 = (FloatingActionButton) findViewById(R.id.preference_1);
        preference_2 = (FloatingActionButton) findViewById(R.id.preference_2);
        preference_3 = (FloatingActionButton) findViewById(R.id.preference_3);
        preference_setting_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.preference_setting_open);
        preference_setting_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.preference_setting_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        preference_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
            }
        });
        preference_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
                findtheTool(1);
            }
        });
        preference_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
                findtheTool(2);
            }
        });
        preference_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
                findtheTool(3);
            }
        });
    }

    /**
     * Reads the selection from the singleton on every click, so a changed preference takes effect
     * without rebinding the listeners; a slot other than 1 to 3 does nothing.
     */
    public void findtheTool(int prefID) {
        pSeltool = SingletonCitizen.getInstance().getPrefSelTool();
        if (prefID == 1) {
            callSelectedTool(pSeltool.getSel1());
        } else if (prefID == 2) {
            callSelectedTool(pSeltool.getSel2());
        } else if (prefID == 3) {
            callSelectedTool(pSeltool.getSel3());
        }
    }

    /**
     * preSettingMenuSelection runs before every dispatch, even when the name matches no tool.
     */
    public void callSelectedTool(String toolName) {
        preSettingMenuSelection();
        if (toolName.equalsIgnoreCase("nearby")) {
            nearByCall();
        } else if (toolName.equalsIgnoreCase("event")) {
            eventPlannerCall();
        } else if (toolName.equalsIgnoreCase("measure")) {
            measureCall();
        } else if (toolName.equalsIgnoreCase("favourite")) {
            favouriteCall();
        } else if (toolName.equalsIgnoreCase("basemap")) {
            basemapCall();
        } else if (toolName.equalsIgnoreCase("aqi")) {
            aqiCall();
        } else if (toolName.equalsIgnoreCase("offline")) {
            offlineCall();
        } else if (toolName.equalsIgnoreCase("settings")) {
            settingCall();
        } else if (toolName.equalsIgnoreCase("help")) {
            helpCall();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The singleton's sliding panel gets the new configuration before the activity handles it.
        SingletonCitizen.getInstance().getmSlidingUpPanelLayout().dispatchConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        isOrientationOn = true;
        RelativeLayout rLayoutSearch1 = (RelativeLayout) findViewById(R.id.rlSearch1);
        RelativeLayout rLayoutSearch2 = (RelativeLayout) findViewById(R.id.rlSearch2);
        FloatingActionButton curLocn = (FloatingActionButton) findViewById
                (R.id.current_mylocat);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curLocn.getLayoutParams();
        int wdt, tTop, tRt;
        // The right margin is 8dp in both orientations; only the top margin and the search bar
        // widths change.
        tRt = convertToPixel(8);
        // Checks the orientation of the screen for landscape and portrait
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses fixed 400dp search bars and a 6dp top margin for the location button.
            // Example: at a density of 2.0, 400dp becomes 800px. Orientations other than landscape
            // and portrait leave the layout as it was.
            wdt = convertToPixel(400);
            tTop = convertToPixel(6);
            rLayoutSearch1.getLayoutParams().width = wdt;
            rLayoutSearch2.getLayoutParams().width = wdt;
            params.setMargins(0, tTop, tRt, 0);
            curLocn.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait lowers the location button to a 65dp top margin, makes the first search bar
            // full width and lets the second wrap its content.
            tTop = convertToPixel(65);
            rLayoutSearch1.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rLayoutSearch2.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, tTop, tRt, 0);
            curLocn.setLayoutParams(params);

        }
        // One second after the change, the drawer is reset to fill its parent and the three
        // sliding panels to full width, content height and bottom gravity.
        runnable = new Runnable() {
            @Override
            public void run() {
                DrawerLayout drLout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drLout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                drLout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                slidingUpPanelLayout.setGravity(Gravity.BOTTOM);
                slidingUpPanelLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                slidingUpPanelLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                slidingUpPanelLayoutNearby.setGravity(Gravity.BOTTOM);
                slidingUpPanelLayoutNearby.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                slidingUpPanelLayoutNearby.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                slidingUpPanelLayoutContentPanel.setGravity(Gravity.BOTTOM);
                slidingUpPanelLayoutContentPanel.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                slidingUpPanelLayoutContentPanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        };
        handler.postDelayed(runnable, 1000);

    }

    public int convertToPixel(int dpValue) {
        // applyDimension multiplies the dp value by the display density, and the int cast
        // truncates. Example: 65dp at a density of 1.5 gives 97.5, which becomes 97px.
        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        return pxValue;
    }

    private void loadMap() {
        // The online flag is refreshed before it is read, so the branch below reflects the current
        // network state.
        if (isNetworkAvailable()) {
            SingletonCitizen.getInstance().setOnline(true);
        } else {
            SingletonCitizen.getInstance().setOnline(false);
        }
        if (SingletonCitizen.getInstance().isOnline()) {
            loadMapLayers();
        } else {
            Toast.makeText(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_LONG).show();
            // With no network, the user is sent to pick an offline area; the result comes back to
            // this activity with request code 126.
            Intent offlineAreaIntent = new Intent(this, GetOfflineAreas.class);
            startActivityForResult(offlineAreaIntent, 126);
        }

        // Dynamic graphics overlay for user selected graphics, shared through the singleton
        gGraphicOverlay = new GraphicsOverlay();
        // The overlay is added whether the map loaded online or the offline picker was started.
        gGraphicOverlay.setSelectionColor(Color.CYAN);
        mMapView.getGraphicsOverlays().add(gGraphicOverlay);
        SingletonCitizen.getInstance().setmGraphicOverlay(gGraphicOverlay);
    }

    // Detects a switch between online and offline usage and alerts the user,
    // so that the tools can be reset for the new network state.
    private void validateNetworkStatus(Boolean networkAvailable) {
        // Only a mismatch between the network state and the stored flag leads to an alert; the two
        // matching cases do nothing. The flag is updated before the dialog is shown, so it stays
        // changed even if the user cancels.
        String switchNetworkStatus = null;
        if (networkAvailable && (SingletonCitizen.getInstance().isOnline())) {

        } else if (!(networkAvailable) && !(SingletonCitizen.getInstance().isOnline())) {

        } else if (networkAvailable && !(SingletonCitizen.getInstance().isOnline())) {
            switchNetworkStatus = "online";
            SingletonCitizen.getInstance().setOnline(true);
        } else if (!(networkAvailable) && SingletonCitizen.getInstance().isOnline()) {
            switchNetworkStatus = "offline";
            SingletonCitizen.getInstance().setOnline(false);
        }
        if (switchNetworkStatus != null) {
            alertSwitchNetworkStatus(switchNetworkStatus);
        }
    }

    // Network switching - alert dialogs handled here
    private void alertSwitchNetworkStatus(String curNetwork) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
        String alertMessage;
        // Compares by identity, which matches because validateNetworkStatus passes these same
        // string literals.
        if (curNetwork == "offline") {
            alertMessage = getResources().getString(R.string.onlinetooffline_msg);
            // The dialog cannot be dismissed by tapping outside it. OK hides the weather info and
            // then resets the activity, while Cancel only closes the dialog.
            alertDialogBuilder.setMessage(alertMessage)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            manageWeatherInfo("hide");
                            resetActivity(MainActivity.this);
                        }
                    });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        } else if (curNetwork == "online") {
            alertMessage = getResources().getString(R.string.offlinetoonline_msg);
            // This dialog offers only OK, so returning online always ends in a reset.
            alertDialogBuilder.setMessage(alertMessage)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            resetActivity(MainActivity.this);
                        }
                    });
        } else {
            return;
        }
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    private void resetActivity(Activity ac) {
        // The panels are reset at once, and the activity is recreated 1.5 seconds later, giving
        // the collapse and delayed reset tasks started by resetPanels time to run first.
        resetPanels();
        final Activity activity = ac;
        runnable = new Runnable() {
            @Override
            public void run() {
                // The offline mode flag is cleared before recreation, so the new instance starts
                // with it off.
                SingletonCitizen.getInstance().setOfflineModeFlag(false);
                getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Zero transitions suppress the animation. On the older branch, the activity is
                // finished and restarted with its own intent, which carries the flags added above.
                if (Build.VERSION.SDK_INT >= 11) {
                    activity.overridePendingTransition(0, 0);
                    activity.recreate();
                } else {
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(activity.getIntent());
                }
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    private void resetPanels() {
        if (SingletonCitizen.getInstance().isDirectionActive()) {
            // With directions active, nothing happens when the panel is hidden and the main
            // direction panel is not visible.
            if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN || SingletonCitizen.getInstance().getmdirMainPanel().getVisibility() == View.VISIBLE) {
                // An expanded panel is collapsed first, and the graphics are cleared and
                // directions reset 500ms later; otherwise both happen immediately.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (SingletonCitizen.getInstance().getmGraphicOverlay() != null) {
                                SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                            }
                            resetDirection();
                        }
                    };
                    handler.postDelayed(runnable, 500);
                } else {
                    if (SingletonCitizen.getInstance().getmGraphicOverlay() != null) {
                        SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().clear();
                    }
                    resetDirection();
                }


            }
        } else if (nearbyActiveStatus) {
            // Collapses whichever nearby panel needs it, leaving an expanded nearby list open,
            // then calls resetNearby(3) after 500ms.
            if (slidingUpPanelLayoutContentPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayoutContentPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (slidingUpPanelLayoutNearby.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

            } else {
                slidingUpPanelLayoutNearby.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    resetNearby(3);
                }
            };
            handler.postDelayed(runnable, 500);

        } else {
            // With no direction or nearby state active, everything is reset at once with no delay.
            resetAll();
        }
    }

}
