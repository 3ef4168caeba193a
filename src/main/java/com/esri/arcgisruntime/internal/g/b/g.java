/*
 * Connects a public geo view to its core view. The constructor registers six core callbacks; each
 * turns a core notification into a public event and hands it to every runner in its own
 * copy-on-write list, which the add and remove methods fill and empty. The other methods check
 * their arguments and pass calls to the core view, wrapping asynchronous core tasks in futures
 * whose result is converted from the completed CoreElement. Attribution notifications are held
 * back between d(CoreDevice) and b(CoreDevice) and replayed once on resume, guarded by a shared
 * lock, and i() empties every runner list before its final core call.
 */
package com.esri.arcgisruntime.internal.g.b;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreLayerViewState;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.ah;
import com.esri.arcgisruntime.internal.jni.ai;
import com.esri.arcgisruntime.internal.jni.aj;
import com.esri.arcgisruntime.internal.jni.bt;
import com.esri.arcgisruntime.internal.jni.cq;
import com.esri.arcgisruntime.internal.jni.dj;
import com.esri.arcgisruntime.internal.jni.fi;
import com.esri.arcgisruntime.internal.jni.gq;
import com.esri.arcgisruntime.internal.m.af;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedEvent;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedListener;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedEvent;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedListener;
import com.esri.arcgisruntime.mapping.view.LayerViewStatus;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses pass in the public view and its core view; both stay fixed for the life of the
 * object.
 */
public abstract class g {

  /**
   * The public view is the source of every dispatched event, while the core view receives all
   * delegated calls and keeps the six callbacks registered in the constructor.
   */
  private final GeoView mGeoView;
  private final CoreGeoView mCoreGeoView;
  /**
   * Created once in the constructor over the core view's d() vector and returned unchanged by e().
   */
  private final a mGraphicOverlays;

  /**
   * Each list holds wrapper runners rather than the caller's listeners; CopyOnWriteArrayList makes
   * dispatch iterate a snapshot, so adding or removing during a callback cannot throw
   * ConcurrentModificationException and only affects later notifications.
   */
  private final List<d> mDrawStatusChangedRunners = new CopyOnWriteArrayList<>();
  private final List<y> mSpatialReferenceChangedRunners = new CopyOnWriteArrayList<>();
  private final List<r> mNavigationChangedRunners = new CopyOnWriteArrayList<>();
  private final List<h> mLayerViewStateChangedRunners = new CopyOnWriteArrayList<>();
  private final List<ad> mViewpointChangedRunners = new CopyOnWriteArrayList<>();
  private final List<com.esri.arcgisruntime.internal.g.b.a> mAttributionTextChangedRunners = new CopyOnWriteArrayList<>();
  // set while the device is paused; an attribution change seen then is dispatched on resume
  private boolean mIsPaused = false;
  /**
   * Records that at least one attribution change was held back while paused; several changes
   * collapse into a single replay. It is read and written only under mPauseLock.
   */
  private boolean mAttributionChangedWhilePaused = false;
  /**
   * Guards only the two pause flags; runners are never called while this lock is held.
   */
  private final Object mPauseLock = new Object();

  /**
   * The core draw status is converted once, and the same event object is shared by every runner.
   */
  private final aj mDrawStatusChangedListener = new aj() {
    @Override
    public void a(ai drawStatus) {
      // With no runners registered, no event is built at all.
      if (!mDrawStatusChangedRunners.isEmpty()) {
        DrawStatusChangedEvent event = new DrawStatusChangedEvent(mGeoView,
            com.esri.arcgisruntime.internal.m.i.a(drawStatus));
        for (d runner : mDrawStatusChangedRunners) {
          runner.a(event);
        }
      }
    }
  };

  /**
   * The core callback carries no arguments, so the event is built from the view alone.
   */
  private final fi mSpatialReferenceChangedListener = new fi() {

    @Override
    public void a() {
      if (!mSpatialReferenceChangedRunners.isEmpty()) {
        SpatialReferenceChangedEvent event = new SpatialReferenceChangedEvent(mGeoView);
        for (y runner : mSpatialReferenceChangedRunners) {
          runner.a(event);
        }
      }
    }
  };

  /**
   * The core isNavigating flag is forwarded into the event unchanged.
   */
  private final dj mNavigationChangedListener = new dj() {

    @Override
    public void a(boolean isNavigating) {
      if (!mNavigationChangedRunners.isEmpty()) {
        NavigationChangedEvent event = new NavigationChangedEvent(mGeoView, isNavigating);
        for (r runner : mNavigationChangedRunners) {
          runner.a(event);
        }
      }
    }
  };

  /**
   * Receives a core layer and its view state; the state's c() status and b() error are converted
   * into the public event together with the converted layer.
   */
  private final cq mLayerViewStateChangedListener = new cq() {

    @Override
    public void a(CoreLayer coreLayer, CoreLayerViewState coreLayerViewState) {
      // The finally block makes the d() call on the view state run on every path: with runners,
      // without them, and when a conversion or a runner throws.
      try {
        if (!mLayerViewStateChangedRunners.isEmpty()) {
          Layer layer = com.esri.arcgisruntime.internal.m.i.a(coreLayer);
          LayerViewStateChangedEvent event = new LayerViewStateChangedEvent(mGeoView, layer,
              com.esri.arcgisruntime.internal.m.i.a(coreLayerViewState.c()),
              ArcGISRuntimeException.createFromInternal(coreLayerViewState.b()));
          for (h runner : mLayerViewStateChangedRunners) {
            runner.a(event);
          }
        } else {
          // When no runner listens, the layer is not converted and its O() is called instead.
          coreLayer.O();
        }
      } finally {
        coreLayerViewState.d();
      }
    }
  };

  /**
   * Like the spatial reference callback this takes no arguments; one event is built per change and
   * shared by all runners.
   */
  private final gq mViewpointChangedListener = new gq() {

    @Override
    public void a() {
      if (!mViewpointChangedRunners.isEmpty()) {
        ViewpointChangedEvent vce = new ViewpointChangedEvent(mGeoView);
        for (ad runner : mViewpointChangedRunners) {
          runner.a(vce);
        }
      }
    }
  };

  /**
   * Unlike the other five callbacks, this one checks the pause state before dispatching.
   */
  private final com.esri.arcgisruntime.internal.jni.m mAttributionChangedListener = new com.esri.arcgisruntime.internal.jni.m() {
    @Override
    public void a() {
      // A change arriving while paused only sets the replay flag and returns, so nothing reaches
      // runners until b(CoreDevice).
      synchronized (mPauseLock) {
        if (mIsPaused) {
          mAttributionChangedWhilePaused = true;
          return;
        }
      }
      // Dispatch happens after the lock is released; a replay from b(CoreDevice) re-enters at the
      // top and reaches this point unless a new pause has begun.
      if (!mAttributionTextChangedRunners.isEmpty()) {
        AttributionTextChangedEvent ate = new AttributionTextChangedEvent(mGeoView);
        for (com.esri.arcgisruntime.internal.g.b.a runner : mAttributionTextChangedRunners) {
          runner.a(ate);
        }
      }
    }
  };

  /**
   * Field initializers have already run before this body, so all six callback objects exist when
   * they are handed to the core view; the overlay list is wrapped first, over the core view's d()
   * vector.
   */
  public g(GeoView geoView, CoreGeoView coreGeoView) {
    mGeoView = geoView;
    mCoreGeoView = coreGeoView;
    mGraphicOverlays = new a(mCoreGeoView.d());
    mCoreGeoView.a(mDrawStatusChangedListener);
    mCoreGeoView.a(mSpatialReferenceChangedListener);
    mCoreGeoView.a(mNavigationChangedListener);
    mCoreGeoView.a(mLayerViewStateChangedListener);
    mCoreGeoView.a(mViewpointChangedListener);
    mCoreGeoView.a(mAttributionChangedListener);
  }

  /**
   * Adds a listener to be notified when the viewpoint changes.
   *
   * @see #b(ViewpointChangedListener)
   */
  public void a(ViewpointChangedListener viewpointChangedListener) {
    // The listener goes through the shared argument check before it is wrapped; each call adds a
    // new runner, so a listener added twice is notified twice.
    com.esri.arcgisruntime.internal.m.e.a(viewpointChangedListener, "listener");
    mViewpointChangedRunners.add(new ae(viewpointChangedListener));
  }

  /**
   * Removes the specified {@link ViewpointChangedListener} listener from being notified when the viewpoint changes.
   *
   * @return true if the listener was removed, false if it was not found
   */
  public boolean b(ViewpointChangedListener viewpointChangedListener) {
    // A null argument returns false here instead of throwing. Runners match by reference on their
    // a() result, and only the first match is removed, so a listener added twice needs two calls.
    if (viewpointChangedListener != null) {
      for (ad runner : mViewpointChangedRunners) {
        if (runner.a() == viewpointChangedListener) {
          return mViewpointChangedRunners.remove(runner);
        }
      }
    }

    return false;
  }

  /**
   * Goes straight to the core view without a runner, so i() does not clear it.
   */
  public void a(ah listener) {
    mCoreGeoView.a(listener);
  }

  public DrawStatus a() {
    return com.esri.arcgisruntime.internal.m.i.a(mCoreGeoView.c());
  }

  public boolean b() {
    return mCoreGeoView.f();
  }

  public void a(boolean enabled) {
    mCoreGeoView.b(enabled);
  }

  public boolean c() {
    return mCoreGeoView.g();
  }

  public boolean d() {
    return mCoreGeoView.j();
  }

  public void a(Viewpoint viewpoint) {
    com.esri.arcgisruntime.internal.m.e.a(viewpoint, "viewpoint");
    mCoreGeoView.a(viewpoint.getInternal());
  }

  public Viewpoint a(Viewpoint.Type viewpointType) {
    com.esri.arcgisruntime.internal.m.e.a(viewpointType, "viewpointType");
    return Viewpoint
        .createFromInternal(mCoreGeoView.a(com.esri.arcgisruntime.internal.m.i.a(viewpointType)));
  }

  /**
   * Returns a future of the inner class b, whose Boolean result is the j() value of the completed
   * task's element.
   */
  public ListenableFuture<Boolean> b(Viewpoint viewpoint) {
    com.esri.arcgisruntime.internal.m.e.a(viewpoint, "viewpoint");
    return new b(mCoreGeoView.b(viewpoint.getInternal()));
  }

  /**
   * Same as the one-argument form, with duration passed to the core call unchanged.
   */
  public ListenableFuture<Boolean> a(Viewpoint viewpoint, float duration) {
    com.esri.arcgisruntime.internal.m.e.a(viewpoint, "viewpoint");
    return new b(mCoreGeoView.a(viewpoint.getInternal(), duration));
  }

  /**
   * The view state is fetched synchronously and its c() status converted to a set; the finally
   * block calls d() only when the core call returned, since a throw there leaves coreLayerState
   * null.
   */
  public EnumSet<LayerViewStatus> a(Layer layer) {
    com.esri.arcgisruntime.internal.m.e.a(layer, "layer");
    CoreLayerViewState coreLayerState = null;
    try {
      coreLayerState = mCoreGeoView.a(layer.getInternal());
      return com.esri.arcgisruntime.internal.m.i.a(coreLayerState.c());
    } finally {
      if (coreLayerState != null) {
        coreLayerState.d();
      }
    }
  }

  /**
   * Registers a listener to be notified when the draw status changes.
   */
  public void a(DrawStatusChangedListener listener) {
    // Unlike b(ViewpointChangedListener), null throws NullPointerException here, and the same
    // holds for every add and remove pair below.
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mDrawStatusChangedRunners.add(new e(listener));
  }

  /**
   * Unregisters the draw status change listener.
   *
   * @param listener listener to remove
   * @return true if listener removed, false otherwise
   */
  public boolean b(DrawStatusChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    // Matches the first runner whose a() is the same reference as the listener; equals() is not
    // used, so an equal but distinct listener object is not found.
    for (d runner : mDrawStatusChangedRunners) {
      if (runner.a() == listener) {
        return mDrawStatusChangedRunners.remove(runner);
      }
    }
    return false;
  }

  public void a(SpatialReferenceChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mSpatialReferenceChangedRunners.add(new z(listener));
  }

  public boolean b(SpatialReferenceChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    for (y runner : mSpatialReferenceChangedRunners) {
      if (runner.a() == listener) {
        return mSpatialReferenceChangedRunners.remove(runner);
      }
    }

    return false;
  }

  /**
   * Register a listener for when the attribution text changes.
   */
  public void a(AttributionTextChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mAttributionTextChangedRunners.add(new com.esri.arcgisruntime.internal.g.b.b(listener));
  }

  /**
   * Remove a registered listener for when the attribution text changes.
   */
  public boolean b(AttributionTextChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    for (com.esri.arcgisruntime.internal.g.b.a runner : mAttributionTextChangedRunners) {
      if (runner.a() == listener) {
        return mAttributionTextChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Add a listener to be notified when navigation starts and stops.
   */
  public void a(NavigationChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mNavigationChangedRunners.add(new s(listener));
  }

  /**
   * Remove a navigation changed listener that has previously been added.
   */
  public boolean b(NavigationChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    for (r runner : mNavigationChangedRunners) {
      if (runner.a() == listener) {
        return mNavigationChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Registers a listener to be notified when the layer view state changes.
   */
  public void a(LayerViewStateChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    mLayerViewStateChangedRunners.add(new i(listener));
  }

  /**
   * Unregisters the layer view state change listener.
   *
   * @param listener listener to remove
   * @return true if listener removed, false otherwise
   */
  public boolean b(LayerViewStateChangedListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    for (h runner : mLayerViewStateChangedRunners) {
      if (runner.a() == listener) {
        return mLayerViewStateChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Returns the same inner list object on every call, not a copy.
   */
  public ListenableList<GraphicsOverlay> e() {
    return mGraphicOverlays;
  }

  /**
   * Checks run in this order: overlay, screen coordinate, maximumResults, tolerance. With
   * maximumResults 0 and tolerance 150, the caller sees the maximumResults
   * IllegalArgumentException.
   */
  public ListenableFuture<IdentifyGraphicsOverlayResult> a(
      GraphicsOverlay graphicsOverlay, double[] screenCoordinate, double tolerance,
      boolean returnPopupsOnly, int maximumResults) {
    com.esri.arcgisruntime.internal.m.e.a(graphicsOverlay, "graphicsOverlay");
    com.esri.arcgisruntime.internal.m.e.a(screenCoordinate, "screenPoint");

    // Zero or any negative count is rejected with the message "Parameter maximumResults is out of
    // range"; 1 is the smallest accepted value.
    if (maximumResults <= 0) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of range", "maximumResults"));
    }

    // Tolerance is passed to the shared check with the bounds 0.0 and 100.0.
    com.esri.arcgisruntime.internal.m.e.a(tolerance, "tolerance", 0.0, 100.0);

    // The override of b delegates to a, which builds the single result from the completed
    // element's aj() value.
    return new com.esri.arcgisruntime.internal.a.b(
        mCoreGeoView.a(graphicsOverlay.getInternal(), screenCoordinate, tolerance, returnPopupsOnly, maximumResults)) {
      @Override
      protected IdentifyGraphicsOverlayResult b(CoreElement coreElement) {
        return a(coreElement);
      }

      protected IdentifyGraphicsOverlayResult a(CoreElement coreElement) {
        return IdentifyGraphicsOverlayResult.createFromInternal(coreElement.aj());
      }
    };
  }

  /**
   * There is no maximumResults here, so only the overlay, screen coordinate and tolerance are
   * checked before the core call.
   */
  public ListenableFuture<IdentifyGraphicsOverlayResult> a(
      GraphicsOverlay graphicsOverlay, double[] screenCoordinate, double tolerance,
      boolean returnPopupsOnly) {
    com.esri.arcgisruntime.internal.m.e.a(graphicsOverlay, "graphicsOverlay");
    com.esri.arcgisruntime.internal.m.e.a(screenCoordinate, "screenPoint");
    com.esri.arcgisruntime.internal.m.e.a(tolerance, "tolerance", 0.0, 100.0);

    return new com.esri.arcgisruntime.internal.a.b(
        mCoreGeoView.a(graphicsOverlay.getInternal(), screenCoordinate, tolerance, returnPopupsOnly)) {
      @Override
      protected IdentifyGraphicsOverlayResult b(CoreElement coreResult) {
        return a(coreResult);
      }

      protected IdentifyGraphicsOverlayResult a(CoreElement coreElement) {
        return IdentifyGraphicsOverlayResult.createFromInternal(coreElement.aj());
      }
    };

  }

  /**
   * Identifies across the whole view rather than one overlay; after the same checks as the overlay
   * form, the core task goes to the shared a(CoreTask) wrapper.
   */
  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> a(
      double[] screenCoordinates, double tolerance, boolean returnPopupsOnly, int maximumResults) {
    com.esri.arcgisruntime.internal.m.e.a(screenCoordinates, "screenPoint");

    if (maximumResults <= 0) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of range", "maximumResults"));
    }

    com.esri.arcgisruntime.internal.m.e.a(tolerance, "tolerance", 0.0, 100.0);

    return a(
        mCoreGeoView.a(screenCoordinates, tolerance, returnPopupsOnly, maximumResults));
  }

  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> a(
      double[] screenCoordinates, double tolerance, boolean returnPopupsOnly) {
    com.esri.arcgisruntime.internal.m.e.a(screenCoordinates, "screenPoint");
    com.esri.arcgisruntime.internal.m.e.a(tolerance, "tolerance", 0.0, 100.0);

    return a(mCoreGeoView.a(screenCoordinates, tolerance, returnPopupsOnly));
  }

  /**
   * Shared by both multi-overlay methods; the list result is built by af.a from the element's f()
   * value.
   */
  private ListenableFuture<List<IdentifyGraphicsOverlayResult>> a(
      CoreTask coreTask) {
    return new com.esri.arcgisruntime.internal.a.b(coreTask) {

      @Override
      protected List<IdentifyGraphicsOverlayResult> b(CoreElement coreElement) {
        return a(coreElement);
      }

      protected List<IdentifyGraphicsOverlayResult> a(CoreElement coreElement) {
        return af.a(coreElement.f());
      }
    };
  }

  /**
   * Both single-layer methods end in b(CoreTask), which builds an IdentifyLayerResult from the
   * completed element's ak() value.
   */
  public ListenableFuture<IdentifyLayerResult> a(Layer layer, double[] screenCoordinate, double tolerance,
      boolean returnPopupsOnly) {
    com.esri.arcgisruntime.internal.m.e.a(layer, "layer");
    com.esri.arcgisruntime.internal.m.e.a(tolerance, "tolerance", 0.0, 100.0);

    return b(
        mCoreGeoView.a(layer.getInternal(), screenCoordinate, tolerance, returnPopupsOnly));
  }

  public ListenableFuture<IdentifyLayerResult> a(Layer layer, double[] screenCoordinate, double tolerance,
      boolean returnPopupsOnly, int maximumResults) {
    com.esri.arcgisruntime.internal.m.e.a(layer, "layer");
    com.esri.arcgisruntime.internal.m.e.a(tolerance, "tolerance", 0.0, 100.0);
    com.esri.arcgisruntime.internal.m.e.a(screenCoordinate, "screenPoint");

    if (maximumResults <= 0) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of range", "maximumResults"));
    }

    return b(
        mCoreGeoView.a(layer.getInternal(), screenCoordinate, tolerance, returnPopupsOnly, maximumResults));
  }

  private ListenableFuture<IdentifyLayerResult> b(CoreTask coreTask) {
    return new com.esri.arcgisruntime.internal.a.b(coreTask) {
      @Override
      protected IdentifyLayerResult b(CoreElement coreElement) {
        return a(coreElement);
      }

      protected IdentifyLayerResult a(CoreElement coreElement) {
        return IdentifyLayerResult.createFromInternal(coreElement.ak());
      }
    };
  }

  /**
   * Both view-wide layer methods end in c(CoreTask), which converts each array entry separately.
   */
  public ListenableFuture<List<IdentifyLayerResult>> b(double[] screenCoordinate,
      double tolerance, boolean returnPopupsOnly) {
    com.esri.arcgisruntime.internal.m.e.a(screenCoordinate, "screenPoint");
    com.esri.arcgisruntime.internal.m.e.a(tolerance, "tolerance", 0.0, 100.0);

    return c(
        mCoreGeoView.b(screenCoordinate, tolerance, returnPopupsOnly));
  }

  public ListenableFuture<List<IdentifyLayerResult>> b(double[] screenCoordinate,
      double tolerance, boolean returnPopupsOnly, int maximumResults) {
    com.esri.arcgisruntime.internal.m.e.a(screenCoordinate, "screenPoint");
    com.esri.arcgisruntime.internal.m.e.a(tolerance, "tolerance", 0.0, 100.0);

    if (maximumResults <= 0) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of range", "maximumResults"));
    }

    return c(
        mCoreGeoView.b(screenCoordinate, tolerance, returnPopupsOnly, maximumResults));
  }

  private ListenableFuture<List<IdentifyLayerResult>> c(CoreTask coreTask) {
    return new com.esri.arcgisruntime.internal.a.b(coreTask) {
      @Override
      protected List<IdentifyLayerResult> b(CoreElement coreElement) {
        return a(coreElement);
      }

      // A null array yields an empty list rather than null, and every returned list is
      // unmodifiable.
      protected List<IdentifyLayerResult> a(CoreElement coreElement) {
        List<IdentifyLayerResult> list = new ArrayList<>();
        CoreArray coreResults = coreElement.f();
        if (coreResults != null) {
          // Entries keep core order: an array whose b() is 3 yields results for indices 0, 1 and
          // 2.
          for (int i = 0; i < coreResults.b(); i++) {
            CoreElement coreResult = coreResults.c(i);
            list.add(IdentifyLayerResult.createFromInternal(coreResult.ak()));
          }
          // The array's d() is called once all entries have been converted.
          coreResults.d();
        }
        return Collections.unmodifiableList(list);
      }
    };
  }

  public void a(double[] screenPoint) {
    com.esri.arcgisruntime.internal.m.e.a(screenPoint, "screenPoint");
    mCoreGeoView.a(screenPoint);
  }

  public void b(double[] screenPoint) {
    com.esri.arcgisruntime.internal.m.e.a(screenPoint, "screenPoint");
    mCoreGeoView.b(screenPoint);
  }

  public String f() {
    return mCoreGeoView.b();
  }

  public boolean g() {
    return mCoreGeoView.e();
  }

  public void b(boolean value) {
    mCoreGeoView.a(value);
  }

  public CoreTask h() {
    return mCoreGeoView.i();
  }

  public void a(CoreDevice coreDevice) {
    mCoreGeoView.a(coreDevice);
  }

  /**
   * This is the resume path. The flags are cleared and read under the lock before the core call,
   * and the held change is replayed after it; for example, two attribution changes during a pause
   * set the flag once, so runners get one event after mCoreGeoView.b returns.
   */
  public void b(CoreDevice coreDevice) {
    boolean replay;
    synchronized (mPauseLock) {
      mIsPaused = false;
      replay = mAttributionChangedWhilePaused;
      mAttributionChangedWhilePaused = false;
    }
    mCoreGeoView.b(coreDevice);
    // A change arriving after the lock block is dispatched on its own path, so this replay adds at
    // most one event.
    if (replay) {
      mAttributionChangedListener.a();
    }
  }

  /**
   * Passes bt.RECYCLE and leaves the pause flags untouched, so attribution changes keep being
   * dispatched.
   */
  public void c(CoreDevice coreDevice) {
    mCoreGeoView.a(coreDevice, bt.RECYCLE);
  }

  /**
   * The flag is set before the core SAVE call, so an attribution change raised during that call is
   * already held back.
   */
  public void d(CoreDevice coreDevice) {
    synchronized (mPauseLock) {
      mIsPaused = true;
    }
    mCoreGeoView.a(coreDevice, bt.SAVE);
  }

  public void a(int width, int height) {
    mCoreGeoView.a(width, height);
  }

  /**
   * The six runner lists are emptied before the core k() call, so a callback arriving afterwards
   * finds no runners and dispatches nothing; the layer state callback then takes its O() branch.
   */
  public void i() {

    mDrawStatusChangedRunners.clear();
    mSpatialReferenceChangedRunners.clear();
    mNavigationChangedRunners.clear();
    mLayerViewStateChangedRunners.clear();
    mViewpointChangedRunners.clear();
    mAttributionTextChangedRunners.clear();

    mCoreGeoView.k();
  }

  /**
   * Future used by both viewpoint methods; the b override delegates to a, whose result is the
   * completed element's j() value.
   */
  protected final class b extends com.esri.arcgisruntime.internal.a.b {

    @Override
    protected Boolean b(CoreElement coreElement) {
      return a(coreElement);
    }

    protected b(CoreTask coreTask) {
      super(coreTask);
    }

    protected Boolean a(CoreElement coreElement) {
      return coreElement.j();
    }
  }

  // Graphics overlays backed by the core view; a given overlay may be in the list only once.
  private final class a implements ListenableList {

    /**
     * All list operations delegate here; the wrapper adds only the type casts and the duplicate
     * check on its add and set paths.
     */
    private final com.esri.arcgisruntime.internal.m.w<GraphicsOverlay> mListenableListImpl;

    /**
     * The raw List overrides cast to GraphicsOverlay, so a non-overlay argument fails with
     * ClassCastException before any check runs.
     */
    @Override
    public void add(int index, Object object) {
      a(index, (GraphicsOverlay) object);
    }

    @Override
    public boolean add(Object object) {
      return a((GraphicsOverlay) object);
    }

    @Override
    public Object get(int location) {
      return a(location);
    }

    @Override
    public Object remove(int location) {
      return b(location);
    }

    @Override
    public Object set(int index, Object object) {
      return b(index, (GraphicsOverlay) object);
    }

    /**
     * The helper w receives this wrapper as well as the core vector.
     */
    a(CoreVector coreList) {
      mListenableListImpl = new com.esri.arcgisruntime.internal.m.w<>(this, coreList);
    }

    /**
     * The check runs before the insert, so a rejected overlay leaves the list unchanged.
     */
    public void a(int index, GraphicsOverlay graphicsOverlay) {
      b(graphicsOverlay);
      mListenableListImpl.add(index, graphicsOverlay);
    }

    public boolean a(GraphicsOverlay graphicsOverlay) {
      b(graphicsOverlay);
      return mListenableListImpl.add(graphicsOverlay);
    }

    @Override
    public boolean addAll(int location, Collection collection) {
      return mListenableListImpl.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection collection) {
      return mListenableListImpl.addAll(collection);
    }

    @Override
    public void clear() {
      mListenableListImpl.clear();
    }

    @Override
    public boolean contains(Object collection) {
      return mListenableListImpl.contains(collection);
    }

    @Override
    public boolean containsAll(Collection collection) {
      return mListenableListImpl.containsAll(collection);
    }

    public GraphicsOverlay a(int location) {
      return mListenableListImpl.get(location);
    }

    @Override
    public int indexOf(Object object) {
      return mListenableListImpl.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
      return mListenableListImpl.isEmpty();
    }

    @Override
    public Iterator<GraphicsOverlay> iterator() {
      return mListenableListImpl.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
      return mListenableListImpl.lastIndexOf(object);
    }

    @Override
    public ListIterator<GraphicsOverlay> listIterator() {
      return mListenableListImpl.listIterator();
    }

    @Override
    public ListIterator<GraphicsOverlay> listIterator(int location) {
      return mListenableListImpl.listIterator(location);
    }

    public GraphicsOverlay b(int location) {
      return mListenableListImpl.remove(location);
    }

    @Override
    public boolean remove(Object object) {
      return mListenableListImpl.remove(object);
    }

    @Override
    public boolean removeAll(Collection collection) {
      return mListenableListImpl.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
      return mListenableListImpl.retainAll(collection);
    }

    /**
     * Set also runs the duplicate check, so putting an overlay back at the index it already holds
     * throws, because contains finds it there.
     */
    public GraphicsOverlay b(int index, GraphicsOverlay graphicsOverlay) {
      b(graphicsOverlay);
      return mListenableListImpl.set(index, graphicsOverlay);
    }

    @Override
    public int size() {
      return mListenableListImpl.size();
    }

    @Override
    public List<GraphicsOverlay> subList(int start, int end) {
      return mListenableListImpl.subList(start, end);
    }

    @Override
    public Object[] toArray() {
      return mListenableListImpl.toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {
      return mListenableListImpl.toArray(array);
    }

    @Override
    public void addListChangedListener(ListChangedListener listener) {
      mListenableListImpl.addListChangedListener(listener);
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener listener) {
      return mListenableListImpl.removeListChangedListener(listener);
    }

    /**
     * Null is rejected by the shared check before contains runs; contains is the wrapper's own
     * method, which delegates to the helper.
     */
    private void b(GraphicsOverlay graphicsOverlay) {
      com.esri.arcgisruntime.internal.m.e.a(graphicsOverlay, "graphicsOverlay");
      if (contains(graphicsOverlay)) {
        throw new IllegalArgumentException("GraphicsOverlay is already in the list.");
      }
    }
  }
}
