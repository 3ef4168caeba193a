/*
 * Bridges three native camera callbacks (distance, heading offset and pitch offset changes) to
 * Java listeners for a controller of type T. The getters hand out the callback objects. When one
 * fires, a single event naming the controller is built and passed to every dispatcher in that
 * kind's list. Add methods wrap a listener in a ListenerDispatcher whose handleEvent calls the
 * matching listener method, and remove methods leave the lookup to
 * ListenerDispatcher.removeListener. The lists are copy-on-write so registration can change while
 * a callback is iterating.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.internal.jni.CoreDistanceChangedCallback;
import com.esri.arcgisruntime.internal.jni.CoreHeadingOffsetChangedCallback;
import com.esri.arcgisruntime.internal.jni.CorePitchOffsetChangedCallback;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.CameraDistanceChangedEvent;
import com.esri.arcgisruntime.mapping.view.CameraDistanceChangedListener;
import com.esri.arcgisruntime.mapping.view.CameraHeadingOffsetChangedEvent;
import com.esri.arcgisruntime.mapping.view.CameraHeadingOffsetChangedListener;
import com.esri.arcgisruntime.mapping.view.CameraPitchOffsetChangedEvent;
import com.esri.arcgisruntime.mapping.view.CameraPitchOffsetChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dispatcher for camera events.
 */
public final class CameraEventDispatcher<T extends CameraController> {

  /**
   * Created once in the constructor, so each getter always returns the same callback object for
   * this dispatcher.
   */
  private final CoreDistanceChangedCallback mCoreDistanceChangedCallback;
  private final CoreHeadingOffsetChangedCallback mCoreHeadingOffsetChangedCallback;
  private final CorePitchOffsetChangedCallback mCorePitchOffsetChangedCallback;

  /**
   * One list per event kind; each entry is a wrapper pairing a listener with the code that calls
   * it, not the listener itself.
   */
  private final List<ListenerDispatcher<CameraDistanceChangedListener<T>, CameraDistanceChangedEvent<T>>> mDistanceChangedRunners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerDispatcher<CameraHeadingOffsetChangedListener<T>, CameraHeadingOffsetChangedEvent<T>>> mHeadingOffsetChangedRunners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerDispatcher<CameraPitchOffsetChangedListener<T>, CameraPitchOffsetChangedEvent<T>>> mPitchOffsetChangedRunners =
      new CopyOnWriteArrayList<>();

  /**
   * Creates a new instance of the CameraEventDispatcher.
   *
   * @param cameraController the camera controller.
   */
  public CameraEventDispatcher(final T cameraController) {
    // The event is allocated only when at least one listener is registered, and one instance is
    // shared by every listener for a single notification.
    mCoreDistanceChangedCallback = new CoreDistanceChangedCallback() {
      @Override
      public void onDistanceChanged() {
        if (!mDistanceChangedRunners.isEmpty()) {
          CameraDistanceChangedEvent<T> event = new CameraDistanceChangedEvent<>(cameraController);
          // A CopyOnWriteArrayList iterator walks a snapshot, so a listener added or removed
          // during this loop does not change who is called in this round.
          for (ListenerDispatcher<CameraDistanceChangedListener<T>, CameraDistanceChangedEvent<T>> runner : mDistanceChangedRunners) {
            runner.dispatch(event);
          }
        }
      }
    };

    // Same pattern as the distance callback: nothing is allocated while the list is empty.
    mCoreHeadingOffsetChangedCallback = new CoreHeadingOffsetChangedCallback() {
      @Override
      public void onHeadingOffsetChanged() {
        if (!mHeadingOffsetChangedRunners.isEmpty()) {
          CameraHeadingOffsetChangedEvent<T> event = new CameraHeadingOffsetChangedEvent<>(cameraController);
          for (ListenerDispatcher<CameraHeadingOffsetChangedListener<T>, CameraHeadingOffsetChangedEvent<T>> runner : mHeadingOffsetChangedRunners) {
            runner.dispatch(event);
          }
        }
      }
    };

    // Same pattern again for pitch offset changes, with its own list and event type.
    mCorePitchOffsetChangedCallback = new CorePitchOffsetChangedCallback() {
      @Override
      public void onPitchOffsetChanged() {
        if (!mPitchOffsetChangedRunners.isEmpty()) {
          CameraPitchOffsetChangedEvent<T> event = new CameraPitchOffsetChangedEvent<>(cameraController);
          for (ListenerDispatcher<CameraPitchOffsetChangedListener<T>, CameraPitchOffsetChangedEvent<T>> runner : mPitchOffsetChangedRunners) {
            runner.dispatch(event);
          }
        }
      }
    };

  }

  /**
   * Listeners in the distance list are called only when this callback's onDistanceChanged is
   * invoked by whoever receives it.
   */
  public CoreDistanceChangedCallback getDistanceChangedCallback() {
    return mCoreDistanceChangedCallback;
  }

  public CoreHeadingOffsetChangedCallback getHeadingOffsetChangedCallback() {
    return mCoreHeadingOffsetChangedCallback;
  }

  public CorePitchOffsetChangedCallback getPitchOffsetChangedCallback() {
    return mCorePitchOffsetChangedCallback;
  }

  public void addDistanceChangedListener(final CameraDistanceChangedListener<T> listener) {
    // Null listeners are rejected here, so every wrapper in the list holds a non-null listener;
    // adding the same listener twice stores two wrappers and it is then called twice per change.
    ArgumentChecker.checkNotNull(listener, "listener");
    mDistanceChangedRunners.add(new ListenerDispatcher<CameraDistanceChangedListener<T>, CameraDistanceChangedEvent<T>>(listener) {
      @Override
      protected void handleEvent(CameraDistanceChangedEvent<T> event) {
        listener.cameraDistanceChanged(event);
      }
    });
  }

  public boolean removeDistanceChangedListener(final CameraDistanceChangedListener<T> listener) {
    // The list holds wrappers, so matching the original listener is left to
    // ListenerDispatcher.removeListener, whose boolean is returned unchanged.
    return ListenerDispatcher.removeListener(mDistanceChangedRunners, listener);
  }

  public void addHeadingOffsetChangedListener(final CameraHeadingOffsetChangedListener<T> listener) {
    ArgumentChecker.checkNotNull(listener, "listener");
    mHeadingOffsetChangedRunners.add(new ListenerDispatcher<CameraHeadingOffsetChangedListener<T>, CameraHeadingOffsetChangedEvent<T>>(listener) {
      @Override
      protected void handleEvent(CameraHeadingOffsetChangedEvent<T> event) {
        listener.cameraHeadingOffsetChanged(event);
      }
    });
  }

  public boolean removeHeadingOffsetChangedListener(final CameraHeadingOffsetChangedListener<T> listener) {
    // Removal by the original listener, as for distance listeners.
    return ListenerDispatcher.removeListener(mHeadingOffsetChangedRunners, listener);
  }

  public void addPitchOffsetChangedListener(final CameraPitchOffsetChangedListener<T> listener) {
    ArgumentChecker.checkNotNull(listener, "listener");
    mPitchOffsetChangedRunners.add(new ListenerDispatcher<CameraPitchOffsetChangedListener<T>, CameraPitchOffsetChangedEvent<T>>(listener) {
      @Override
      protected void handleEvent(CameraPitchOffsetChangedEvent<T> event) {
        listener.cameraPitchOffsetChanged(event);
      }
    });
  }

  public boolean removePitchOffsetChangedListener(final CameraPitchOffsetChangedListener<T> listener) {
    // Removal by the original listener, as for distance listeners.
    return ListenerDispatcher.removeListener(mPitchOffsetChangedRunners, listener);
  }

}
