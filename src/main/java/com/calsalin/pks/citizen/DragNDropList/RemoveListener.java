/*
 * Callback that reports the position of a removed list row.
 */
package com.calsalin.pks.citizen.DragNDropList;

public abstract interface RemoveListener {
	void onRemove(int which);
}
