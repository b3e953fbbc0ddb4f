package com.microblink.view.overlay;

import android.content.Context;
import android.view.View;

public class OverlayViewFactory {

	/**
	 * Factory method for the overlay view.
	 * @param context context in which to create overlay
	 * @return always {@code null}
	 */
	public static View createOverlayView( Context context ) {
		// No overlay is ever created, so callers must handle null.
		return null;
	}

}
