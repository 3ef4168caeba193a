/*
 * Identifies one vertex, or one insertion point between vertices, inside a sketch geometry by its
 * part index and its point or insertion index. It is built either from raw indices or from a
 * vertex graphic's PART_INDEX, POINT_INDEX and INSERTION_INDEX attributes, and it can carry the
 * graphic that draws it.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Map;

public final class VertexReference extends aa {

	private Graphic mGraphic;
	/**
	 * -1 marks an index as unset, and hasPointIndex and hasInsertionIndex test for values of zero
	 * or more.
	 */
	private int mPartIndex = -1;
	private int mPointIndex = -1;
	private int mInsertionIndex = -1;

	/**
	 * Only one of the point and insertion indexes is set here, and the graphic stays null until
	 * setGraphic is called.
	 */
	public VertexReference(int part, int pt, boolean isPointIndex) {
		mPartIndex = part;
		if (isPointIndex) {
			mPointIndex = pt;
		} else {
			mInsertionIndex = pt;
		}
	}

	public VertexReference(Graphic graphic) {
		ArgumentChecker.checkNotNull(graphic, "graphic");
		mGraphic = graphic;
		Map<String, Object> attributeMap = mGraphic.getAttributes();
		if (attributeMap != null) {
			Object partIndex = attributeMap.get("PART_INDEX");
			// Attributes that are missing or not Integer leave the index at -1. For example, a
			// graphic carrying PART_INDEX 1, POINT_INDEX 2 and INSERTION_INDEX -1 gives
			// hasPointIndex true and hasInsertionIndex false.
			if (partIndex != null && partIndex instanceof Integer)
				mPartIndex = (Integer)partIndex;
			Object pointIndex = attributeMap.get("POINT_INDEX");
			if (pointIndex != null && pointIndex instanceof Integer)
				mPointIndex = (Integer)pointIndex;
			Object insIndex = attributeMap.get("INSERTION_INDEX");
			if (insIndex != null && insIndex instanceof Integer)
				mInsertionIndex = (Integer)insIndex;
		}
	}

	public boolean hasPointIndex() {
		return mPointIndex >= 0;
	}

	public boolean hasInsertionIndex() {
		return mInsertionIndex >= 0;
	}

	public Point getPoint() {
		// The graphic's geometry is cast directly to Point, so it must be a point geometry.
		return mGraphic != null ? (Point)mGraphic.getGeometry() : null;
	}

	public Graphic getGraphic() {
		return mGraphic;
	}

  public void setGraphic(Graphic graphic) {
    mGraphic = graphic;
  }

	public int getPartIndex() {
		return mPartIndex;
	}

	public int getPointIndex() {
		return mPointIndex;
	}

	public int getInsertionIndex() {
		return mInsertionIndex;
	}

}
