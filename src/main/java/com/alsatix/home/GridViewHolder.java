/*
 * Holds a grid cell's label TextView so that GridAdapter can reuse recycled cells.
 */
package com.alsatix.home;

import android.widget.TextView;

final class GridViewHolder {
	final GridAdapter owner;

	GridViewHolder(GridAdapter owner) {
		this.owner = owner;
	}

	public TextView label;
}
