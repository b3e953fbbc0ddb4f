package com.microblink.geometry.quadTransform;

import com.microblink.geometry.Quadrilateral;

/**
 * Maps a quadrilateral from the detector's coordinates to the view's, for one orientation.
 */
public interface IQuadTransformer {
    Quadrilateral transformQuad(Quadrilateral quad);
}
