package com.microblink.geometry.quadDrawers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.microblink.geometry.Quadrilateral;
import com.microblink.geometry.quadTransform.IQuadTransformer;

public class IdQuadDrawer extends FOVQuadDrawer {
    private Paint mOuterPaint = null;
    private Paint mInnerPaint = null;
    private IQuadTransformer mQuadTransformer = null;

    /**
     * Constructor for quadrilateral drawer for ID cards. This drawer draws all points outside of 
     * quadrilateral with its outer paint (similar to FOVQuadDrawer) and fills the quadrilateral with
     * a more transparent inner paint.
     * 
     * @param quadTransformer quadrilateral transformer used to correctly position quadrilateral on different 
     *        detector orientations
     */
    public IdQuadDrawer(IQuadTransformer quadTransformer) {
        super();

        // paint used for the area outside of quadrilateral
        mOuterPaint = new Paint();
        // Only alpha is set on the default black fill paint. 150/255 darkens the outside more than
        // the inner 100/255.
        mOuterPaint.setAlpha(150);
        
        // paint used for inner part, to show region where ID card was located
        mInnerPaint = new Paint();
        mInnerPaint.setAlpha(100);
        
        mQuadTransformer = quadTransformer;
        // Fails in the constructor rather than on the first drawQuad.
        if(mQuadTransformer == null) {
            throw new NullPointerException("Quad transformer is null!");
        }
    }
    
    public IQuadTransformer getQuadTransformer() {
        return mQuadTransformer;
    }

    @Override
    public void drawQuad(Quadrilateral quad, Canvas canvas) {
        // The outside is drawn first, then the inner fill goes on top of it.
        super.drawQuadWithPaint(quad, canvas, mOuterPaint);

        // Unlike CardQuadDrawer, the quad is not sorted, so the path follows the corner order
        // given by the transformer. The fill closes the contour implicitly.
        Quadrilateral realQuad = mQuadTransformer.transformQuad(quad);

        // draw quad using inner paint
        Path innerPath = new Path();
        innerPath.moveTo(realQuad.getUpperLeft().getX(),
                realQuad.getUpperLeft().getY());
        innerPath.lineTo(realQuad.getUpperRight().getX(),
                realQuad.getUpperRight().getY());
        innerPath.lineTo(realQuad.getLowerRight().getX(),
                realQuad.getLowerRight().getY());
        innerPath.lineTo(realQuad.getLowerLeft().getX(),
                realQuad.getLowerLeft().getY());

        canvas.drawPath(innerPath, mInnerPaint);
    }
}
