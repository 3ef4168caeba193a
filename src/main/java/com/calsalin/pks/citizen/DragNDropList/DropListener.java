/*
 * Callback that reports a dropped row's source and target positions.
 */
package com.calsalin.pks.citizen.DragNDropList;

public abstract interface DropListener {
	void onDrop(int from, int to);
}
