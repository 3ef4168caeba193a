package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.MultipartBuilder;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.internal.concurrent.ExecutorHolder;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Sketch editor tool used by the sketch editor to support sketch editing of multipart polyline and polygon
 * geometries.
 */
public abstract class MultipartEditTool extends SketchTool {

	private boolean mIsMovingPart;
	private int mCurrentPartIndex = -1;
	private boolean mCheckGeometryPart;

	private Point mMovePartStartPoint;
	private Point mMovePartLastPoint;
	private Graphic mMovePartGraphic;

	private MultipartBuilder mMoveMultipartBuilder;

	private double mLastPointerDownX;
	private double mLastPointerDownY;

	public MultipartEditTool(SketchEditor sketchEditor, SketchEditorImpl sketchEditorImpl) {
		super(sketchEditor, sketchEditorImpl);
	}

	@Override
	public ListenableFuture<CalloutInfo> onPointerDown(double x, double y, InputSource source) {
		return identifyPartAsync(x, y, source);
	}

	// async identify geometry to enable identify dependent on tap position
	private ListenableFuture<CalloutInfo> identifyPartAsync(final double pointX, final double pointY,
			final InputSource inputSource) {
		ListenableTask<CalloutInfo> task = new ListenableTask<>(new Callable<CalloutInfo>() {
			@Override
			public CalloutInfo call() throws Exception {
				return findPart();
			}

			public CalloutInfo findPart() throws Exception {
				// identify single graphic
				ListenableFuture<IdentifyGraphicsOverlayResult> result = sketchEditor
						.identifyGraphicsOverlayAsync(graphicsOverlay, new double[] { pointX, pointY }, 10.0, false);
				List<Graphic> graphics = result.get().getGraphics();

				if (graphics.size() > 0) {

					// loop over section of identify result
					// to find the first sketch graphic
					for (Graphic graphic : graphics) {

						// if the section graphic is one of our parts
						if (vertexGraphics.contains(graphic) || fillGraphics.contains(graphic)) {

							// get the part index and select the part
							Integer partIndex = (Integer) graphic.getAttributes().get("PART_INDEX");
							selectPart(partIndex);

							return new CalloutInfo(CalloutContentType.CLEAR_PART,
									snapToGeometry(graphic.getGeometry(), new double[] { pointX, pointY }));
						}
					}
				}

				return null;
			}
		});

		ExecutorHolder.getExecutor().execute(task);
		return task;
	}

	@Override
	public boolean onPointerMove(double x, double y, InputSource source) {
		modified = true;
		mCheckGeometryPart = false;

		mLastPointerDownX = x;
		mLastPointerDownY = y;

		if (source == InputSource.MOUSE) {
			return onPointerUp(x, y, source);
		}

		return true;
	}

	private void updateBuilder() {
		// get geometry parts
		MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;

		if (multipartBuilder.getParts().size() > 0 && mCurrentPartIndex >= 0
				&& mCurrentPartIndex < multipartBuilder.getParts().size()) {
			// clear the currently selected part
			multipartBuilder.getParts().get(mCurrentPartIndex).clear();
			onGeometryChanged();
		} else {
			// selected part index is set to new part index
			mCurrentPartIndex = addPart();
		}
	}

	@Override
	public boolean onPointerUp(final double pointerX, final double pointerY, InputSource source) {

		// identify the part under the pointer
		final ListenableFuture<IdentifyGraphicsOverlayResult> future = sketchEditor
				.identifyGraphicsOverlayAsync(graphicsOverlay, new double[] { pointerX, pointerY }, 10.0, false);

		future.addDoneListener(new Runnable() {
			@Override
			public void run() {

				try {
					IdentifyGraphicsOverlayResult result = future.get();
					List<Graphic> graphics = result.getGraphics();

					if (graphics.size() > 0) {

						// loop over section of identify result
						// to find the first sketch graphic
						for (Graphic graphic : graphics) {

							// if the section graphic is one of our parts
							if (vertexGraphics.contains(graphic) || fillGraphics.contains(graphic)) {

								// get the part index and select the part
								Integer partIndex = (Integer) graphic.getAttributes().get("PART_INDEX");
								if (partIndex != null) {
									selectPart(partIndex);
								}

								mIsMovingPart = true;
								break;
							}
						}
					}

					if (mIsMovingPart) {
						beginMove(pointerX, pointerY);
					}

				} catch (InterruptedException | ExecutionException e) {
					throw new RuntimeException(e);
				}
			}
		});

		return true;
	}

	private void beginMove(double x, double y) {
		// create map point from screen coordinates
		Point pointerPoint = createPoint(x, y);
		MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;

		if (selectedPartIndex >= 0) {

			mMovePartStartPoint = new Point(pointerPoint.getX(), pointerPoint.getY(),
					pointerPoint.getSpatialReference());
			mMovePartLastPoint = new Point(pointerPoint.getX(), pointerPoint.getY(),
					pointerPoint.getSpatialReference());

			if (mMovePartGraphic == null) {
				mMovePartGraphic = new Graphic();
				mMovePartGraphic.setZIndex(500);
				mMovePartGraphic.setSymbol(getFeedbackSymbol(getGeometryType()));
			}

			if (mMoveMultipartBuilder == null) {
				mMoveMultipartBuilder = createPartBuilder();
			}

			mMoveMultipartBuilder.replaceGeometry(multipartBuilder.toGeometry());

			if (!graphicsOverlay.getGraphics().contains(mMovePartGraphic)) {
				graphicsOverlay.getGraphics().add(mMovePartGraphic);
			}

			mLastPointerDownX = x;
			mLastPointerDownY = y;
		}
	}

	@Override
	public boolean onDoubleTap(double x, double y, InputSource source) {

		boolean consumed = true;
		if (x != mLastPointerDownX || y != mLastPointerDownY) {

			mLastPointerDownX = x;
			mLastPointerDownY = y;

			// create map points from screen coordinates
			Point point = createPoint(x, y);

			if (mIsMovingPart) {
				moveMovingPart(x, y);
			} else {

				if (!mCheckGeometryPart) {
					updateBuilder();
					mCheckGeometryPart = true;
				}

				// insert new point at specified index at end of part
				insertPoint(mCurrentPartIndex, -1, point);
				// notify of geometry change and update feedback graphics
				onGeometryChanged();
			}
		} else {
			// the pointer did not move
			consumed = false;
		}

		return consumed;
	}

	@Override
	public boolean onLongPress(double x, double y, InputSource source) {
		boolean consumed = true;

		if (mCurrentPartIndex < 0) {
			consumed = false;
		} else {
			Geometry originalGeometry = null;
			Geometry changedGeometry = null;

			// create map points from screen coordinates
			Point point = createPoint(x, y);

			if (mIsMovingPart) {
				originalGeometry = geometryBuilder.toGeometry();

				// calculate direction vector
				double dx = point.getX() - mMovePartStartPoint.getX();
				double dy = point.getY() - mMovePartStartPoint.getY();

				// move part point by point
				translatePart(selectedPartIndex, dx, dy);

				// remove all geometry
				if (mMoveMultipartBuilder != null) {
					mMoveMultipartBuilder.getParts().clear();
				}

				// remove graphic
				mMovePartGraphic.setGeometry(null);

			} else {
				// get geometry parts
				MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;

				// get the part
				Part part = multipartBuilder.getParts().get(mCurrentPartIndex);
				if (part.getPointCount() < 1) {
					multipartBuilder.getParts().remove(part);
				}
			}

			changedGeometry = geometryBuilder.toGeometry();

			// save either the whole geometry or the last translation
			if (mIsMovingPart) {
				sketchEditorImpl.pushAction(new SwapGeometryAction(this, originalGeometry, changedGeometry));
			} else {
				sketchEditorImpl.pushAction(new RestoreSketchAction(this, changedGeometry));
			}

			// stop moving
			mIsMovingPart = false;
			modified = false;
		}

		return consumed;
	}

	private boolean moveMovingPart(double x, double y) {

		// create map point from screen coordinates
		Point pointerPoint = createPoint(x, y);

		// calc distance
		double dx = pointerPoint.getX() - mMovePartLastPoint.getX();
		double dy = pointerPoint.getY() - mMovePartLastPoint.getY();

		MultipartBuilder targetBuilder = createPartBuilder();
		Part part = mMoveMultipartBuilder.getParts().get(selectedPartIndex);

		// translate all points of the part
		for (int i = 0; i < part.getPointCount(); i++) {
			Point p = new Point(part.getPoint(i).getX() + dx, part.getPoint(i).getY() + dy);
			targetBuilder.addPoint(p);
		}

		mMoveMultipartBuilder.getParts().set(selectedPartIndex, targetBuilder.getParts().get(0));

		// update the dynamic feedback graphic
		mMovePartGraphic.setGeometry(mMoveMultipartBuilder.toGeometry());

		// remember this point
		mMovePartLastPoint = pointerPoint;

		return true;
	}

	@Override
	protected void onGeometryChanged() {

		// get geometry parts
		MultipartBuilder multipartBuilder = (MultipartBuilder) geometryBuilder;

		// clear the feedback graphics
		graphicsOverlay.getGraphics().clear();
		vertexGraphics.clear();
		fillGraphics.clear();

		// update the feedback graphic
		if (graphic != null && getGeometryType() == GeometryType.POLYGON) {
			// set the graphic its geometry from builder
			graphic.setGeometry(multipartBuilder.toGeometry());
			// add the feedback graphic to the overlay
			graphicsOverlay.getGraphics().add(graphic);
		}

		// loop through each part
		for (int partIndex = 0; partIndex < multipartBuilder.getParts().size(); partIndex++) {

			// get the part
			Part part = multipartBuilder.getParts().get(partIndex);

			// create a line graphic for the part
			Graphic vertexGraphic = new Graphic();
			vertexGraphic.setSymbol(sketchEditorImpl.getSymbols().getLineSymbol());

			// create the polyline builder
			MultipartBuilder lineBuilder = new PolylineBuilder(multipartBuilder.getSpatialReference());
			// add the part to the poly line builder
			lineBuilder.addPart(part);

			vertexGraphic.setGeometry(lineBuilder.toGeometry());
			vertexGraphic.setZIndex(100);
			vertexGraphic.getAttributes().put("PART_INDEX", partIndex);
			// add the feedback graphic to the overlay
			graphicsOverlay.getGraphics().add(vertexGraphic);

			// put it in the part graphics
			vertexGraphics.add(vertexGraphic);

			// for polygons, show the segment between the part's start and end points
			if (getGeometryType() == GeometryType.POLYGON) {
				Point p = part.getStartPoint();
				Point p2 = part.getEndPoint();

				// create the polyline builder
				PolylineBuilder fillBuilder = new PolylineBuilder(multipartBuilder.getSpatialReference());

				if (part.getPointCount() > 2) {
					fillBuilder.addPart();
					fillBuilder.getParts().get(0).addPoint(p);
					fillBuilder.getParts().get(0).addPoint(p2);

					// add feedback graphic
					Graphic fillGraphic = createFeedbackGraphic();
					fillGraphic.getAttributes().put("PART_INDEX", partIndex);
					fillGraphic.setGeometry(fillBuilder.toGeometry());
					graphicsOverlay.getGraphics().add(fillGraphic);
					fillGraphics.add(fillGraphic);
				}
			}
		}

		finishSketch();
	}

	/**
	 * Polyline part implementation of the sketching tool.
	 */
	public static final class PolylinePartEditTool extends MultipartEditTool {

		public PolylinePartEditTool(SketchEditor sketchEditor, SketchEditorImpl sketchEditorImpl) {
			super(sketchEditor, sketchEditorImpl);
		}

		@Override
		public GeometryType getGeometryType() {
			return GeometryType.POLYLINE;
		}
	}

	/**
	 * Polygon part implementation of the sketching tool.
	 */
	public static final class PolygonPartEditTool extends MultipartEditTool {

		public PolygonPartEditTool(SketchEditor sketchEditor, SketchEditorImpl sketchEditorImpl) {
			super(sketchEditor, sketchEditorImpl);

			graphic = new Graphic();
			graphic.setSymbol(sketchEditorImpl.getSketchStyle().getFillSymbol());
			graphic.setZIndex(0);
		}

		@Override
		public GeometryType getGeometryType() {
			return GeometryType.POLYGON;
		}
	}
}
