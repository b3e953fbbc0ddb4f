/*
 * Custom view that draws a math expression: a solver node, with an optional set of highlighted
 * nodes or a list of per-node colors, or a drawable resource is built by EqTreeBuilder into an
 * EqNode tree using the current EqStyle. Each setter stores its inputs, rebuilds the tree, drops
 * the cached bitmap, and requests a new layout and redraw. onMeasure sizes the view from the
 * tree's NodeSize. It caps unspecified dimensions, damps tall equations toward the shrinking
 * limit, and keeps the aspect ratio when it has to shrink. resize then derives a scale of at most
 * 1 and a start offset from the horizontal gravity. onDraw draws the tree either directly or
 * through a bitmap rendered once at natural size.
 */
package com.microblink.photomath.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.DrawableRes;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.microblink.photomath.R;
import com.microblink.photomath.common.view.eq.EqNode;
import com.microblink.photomath.common.view.eq.EqStyle;
import com.microblink.photomath.common.view.eq.EqTreeBuilder;
import com.microblink.photomath.common.view.eq.NodeSize;
import com.microblink.photomath.steps.view.util.NodeColor;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverNodeType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EquationView extends View {

  /**
   * Draw scale for the tree, the smaller fit ratio of width and height capped at 1, set by resize.
   */
  private float mScale;
  /**
   * Cached rendering of the tree at natural size, used only when mUseBitmap is true; null means it
   * must be rendered again on the next bitmap draw.
   */
  private Bitmap mBitmap;
  private EqNode mRootEqNode;
  private EqTreeBuilder mEqTreeBuilder;
  private EqStyle mEqStyle;
  /**
   * The ArrayList overload of setEquation sets mActiveNodeColors and leaves this set alone, while
   * the Set overload stores this set and clears the colors.
   */
  private Set<PhotoMathSolverNode> mActiveSolverNodes;
  private List<NodeColor> mActiveNodeColors;
  private PhotoMathSolverNode mSolverNode;
  private int mGravity;
  /**
   * Height in pixels; measured height is damped once the equation is taller than half of it, and 0
   * disables damping.
   */
  private int mShrinkingLimit;
  /**
   * Origin of the scaled tree in view pixels; mStartY also includes the scaled top of the node
   * size.
   */
  private float mStartX;
  private float mStartY;
  private boolean mUseBitmap = false;

  public EquationView(Context context) {
    super(context);
    init(null, 0);
  }

  public EquationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public EquationView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  /**
   * Gravity defaults to center. The shrinking limit is in pixels, and 0 turns it off.
   */
  private void init(AttributeSet attrs, int defStyle) {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EquationView, defStyle, 0);
    mGravity = a.getInteger(R.styleable.EquationView_android_gravity, Gravity.CENTER);
    mShrinkingLimit = a.getDimensionPixelSize(R.styleable.EquationView_eqShrinkingLimit, 0);
    mEqStyle = new EqStyle(a, displayMetrics, getContext());
    mEqTreeBuilder = new EqTreeBuilder(getContext(), mEqStyle);

    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    a.recycle();
  }

  public void setHighlightColorIndex(int index) {
    mEqStyle.setHighlightColorIndex(index);
  }

  public void setEquation(PhotoMathSolverNode solverNode) {
    // A fresh empty set never equals the stored set by reference, so this overload always rebuilds
    // the tree.
    setEquation(solverNode, new HashSet<PhotoMathSolverNode>());
  }

  public void setEqStyle(@StyleRes int eqStyle) {
    TypedArray a = getContext().obtainStyledAttributes(eqStyle, R.styleable.EquationView);
    mEqStyle = new EqStyle(a, getResources().getDisplayMetrics(), getContext());
    a.recycle();
    mEqTreeBuilder = new EqTreeBuilder(getContext(), mEqStyle);
    // in order to rebuild the eqnode tree
    PhotoMathSolverNode solverNode = mSolverNode;
    // setEquation rebuilds only when a reference differs, so clearing the node forces a rebuild
    // with the new builder, from the node colors if the equation was set with them.
    mSolverNode = null;
    if (mActiveNodeColors != null) {
      // The cast holds because mActiveNodeColors is only ever assigned from the ArrayList overload
      // or set to null.
      setEquation(solverNode, (ArrayList<NodeColor>) mActiveNodeColors);
    } else {
      // If no set was stored, an empty set is passed instead of null.
      setEquation(solverNode, mActiveSolverNodes == null ? new HashSet<PhotoMathSolverNode>() : mActiveSolverNodes);
    }
  }

  public void setEquation(PhotoMathSolverNode solverNode, Set<PhotoMathSolverNode> activeNodes) {
    // Changes are detected by reference, not by content, so passing the same set again after
    // changing it does not rebuild.
    if (mSolverNode != solverNode || activeNodes != mActiveSolverNodes) {
      mSolverNode = solverNode;
      mActiveSolverNodes = activeNodes;
      mActiveNodeColors = null;
      mRootEqNode = mEqTreeBuilder.build(mSolverNode, mActiveSolverNodes);
      // Dropping the bitmap keeps a rendering of the previous tree from being drawn.
      mBitmap = null;
      invalidate();
      requestLayout();
    }
  }

  public void setEquation(PhotoMathSolverNode solverNode, ArrayList<NodeColor> activeNodeColors) {
    if (mSolverNode != solverNode || activeNodeColors != mActiveNodeColors) {
      mSolverNode = solverNode;
      mActiveNodeColors = activeNodeColors;
      mRootEqNode = mEqTreeBuilder.build(mSolverNode, mActiveNodeColors);
      mBitmap = null;
      invalidate();
      requestLayout();
    }
  }

  /**
   * Clearing the solver node means any later setEquation with a non-null node rebuilds, even if it
   * is the node shown before the drawable.
   */
  public void setEquationDrawable(@DrawableRes int drawableRes) {
    mSolverNode = null;
    mActiveSolverNodes = null;
    mActiveNodeColors = null;
    mRootEqNode = mEqTreeBuilder.build(drawableRes);
    mBitmap = null;
    invalidate();
    requestLayout();
  }

  public void useBitmap(boolean useBitmap) {
    mUseBitmap = useBitmap;

    if (!useBitmap && mBitmap != null) {
      // The cached bitmap is dropped here, so it is rendered again the next time bitmap drawing is
      // turned on. A new equation drops it too.
      mBitmap = null;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int paddingHorizontal = getPaddingLeft() + getPaddingRight();
    int paddingVertical = getPaddingTop() + getPaddingBottom();

    // With no tree, the view measures to its padding alone.
    if (mRootEqNode == null) {
      setMeasuredDimension(paddingHorizontal, paddingVertical);
    } else {
      NodeSize size = mRootEqNode.getSize();
      final float eqHeight = size.height;
      final float eqWidth = size.width;

      // unspecified dimensions are capped to twice the screen size
      final boolean maxHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
      final boolean maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;

      // Natural size is the padding plus the tree size rounded up to whole pixels.
      int widthSize = paddingHorizontal + (int) Math.ceil(eqWidth);
      int heightSize = paddingVertical + (int) Math.ceil(eqHeight);

      // resolveSize keeps the natural size for UNSPECIFIED, takes the spec size for EXACTLY, and
      // the smaller of the two for AT_MOST; for example, AT_MOST 300 with a natural width of 450
      // gives 300.
      widthSize = resolveSize(widthSize, widthMeasureSpec);
      heightSize = resolveSize(heightSize, heightMeasureSpec);

      if (maxHeight) {
        // Shifting left by one doubles the screen height.
        heightSize = Math.min(getResources().getDisplayMetrics().heightPixels << 1, heightSize);
      }
      if (maxWidth) {
        widthSize = Math.min(getResources().getDisplayMetrics().widthPixels << 1, widthSize);
      }
      // tall equations grow asymptotically towards the shrinking limit
      if (mShrinkingLimit != 0 && eqHeight > mShrinkingLimit / 2) {
        // Example: a limit of 400 gives visualHeight 200, so a 400 high equation gets 200 + 200 *
        // (1 - e^-1) ≈ 326, and much taller equations approach 400 without reaching it.
        int visualHeight = mShrinkingLimit / 2;
        heightSize = Math.min(heightSize, (int) (visualHeight + visualHeight * (1.0 - Math.exp(-((eqHeight - visualHeight) / visualHeight)))));
      }
      // When either side ends up below its natural size, the more constrained axis keeps its size
      // and the other is reduced to the same scale, which keeps the aspect ratio. For example,
      // content 200 wide for a 400 by 100 tree with room for the full height gives a horizontal
      // scale of 0.5, so the height becomes 50 plus padding.
      if (widthSize < paddingHorizontal + (int) Math.ceil(eqWidth) || heightSize < paddingVertical + (int) Math.ceil(eqHeight)) {
        float horizontalScale = (widthSize - paddingHorizontal) / eqWidth;
        float verticalScale = (heightSize - paddingVertical) / eqHeight;
        if (horizontalScale < verticalScale) {
          heightSize = (int) (eqHeight * horizontalScale) + paddingVertical;
        } else {
          widthSize = (int) (eqWidth * verticalScale) + paddingHorizontal;
        }
      }
      setMeasuredDimension(widthSize, heightSize);
      // resize is called here too, so scale and offsets follow a new tree even when the view size
      // stays the same and onSizeChanged is not called.
      resize(widthSize, heightSize);
    }
  }

  private float calculateDampingFactor(float scale) {
    float resistance = 4f;
    return scale <= 2f ? scale : (2f + resistance - 4f * (float) Math.exp(-scale * 0.135f + 0.135f));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    resize(w, h);
  }

  private void resize(int w, int h) {
    int contentWidth = w - getPaddingLeft() - getPaddingRight();
    int contentHeight = h - getPaddingTop() - getPaddingBottom();
    // Without a tree, a 1 by 1 size keeps the divisions finite.
    NodeSize size = mRootEqNode != null ? mRootEqNode.getSize() : new NodeSize(1.0f, 1.0f);
    // Taking the smaller ratio fits both axes, and the cap at 1 means equations are shrunk but
    // never enlarged.
    mScale = Math.min(contentWidth / size.width, contentHeight / size.height);
    if (mScale > 1.0f) {
      mScale = 1.0f;
    }

    // Only the horizontal gravity bits are read, so the default CENTER gives CENTER_HORIZONTAL,
    // and any value other than RIGHT or CENTER_HORIZONTAL aligns to the left padding.
    final int gravity = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

    mStartX = getPaddingLeft();

    if (gravity == Gravity.RIGHT) {
      mStartX = contentWidth + getPaddingLeft() - mScale * size.width;
    } else if (gravity == Gravity.CENTER_HORIZONTAL) {
      mStartX = getPaddingLeft() + (contentWidth - mScale * size.width) / 2f;
    }

    // Vertical placement is always centered, whatever the gravity, then moved down by the scaled
    // top so the tree can draw from this origin.
    mStartY = getPaddingTop() + (contentHeight - mScale * size.height) / 2f + mScale * size.top;
    // The pivot sits at the horizontal center of the drawn tree and at its vertical origin, so
    // view scale and rotation transforms act around that point.
    setPivotX(mStartX + mScale * size.width / 2f);
    setPivotY(mStartY);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (mRootEqNode != null) {
      canvas.save();
      // Translating before scaling keeps the offsets in view pixels while the tree draws in its
      // own unscaled units.
      canvas.translate(mStartX, mStartY);
      canvas.scale(mScale, mScale);

      if (mUseBitmap) {
        drawUsingBitmap(canvas);
      } else {
        mRootEqNode.draw(canvas);
      }

      canvas.restore();
    }
  }

  private void drawUsingBitmap(Canvas canvas) {
    NodeSize size = mRootEqNode.getSize();

    // The bitmap is drawn once at natural size and reused on every later draw until
    // useBitmap(false) or a new equation clears it.
    if (mBitmap == null) {
      // Dimensions are rounded up so fractional widths and heights are not clipped.
      mBitmap = Bitmap.createBitmap((int) Math.ceil(size.width),
          (int) Math.ceil(size.height), Bitmap.Config.ARGB_8888);
      Canvas bitmapCanvas = new Canvas(mBitmap);
      // Rendering at (0, top) inside the bitmap and then drawing the bitmap at -top puts the tree
      // where direct drawing would.
      bitmapCanvas.translate(0f, size.top);
      mRootEqNode.draw(bitmapCanvas);
    }

    canvas.drawBitmap(mBitmap, 0f, -size.top, null);
  }

  public void setTypeface(EqStyle.TypefaceStyle style) {
    mEqStyle.setDefaultTypeface(style);
    invalidate();
  }

  public void setTextSize(float textSize) {
    mEqStyle.setTextSize(textSize);
    invalidate();
  }

  public void setDefaultColor(int color) {
    mEqStyle.setDefaultColor(color);
  }

  public void setOperatorColor(int color) {
    mEqStyle.setOperatorColor(color);
  }

  public void setFunctionColor(int color) {
    mEqStyle.setFunctionColor(color);
  }

  public void setLineColor(int color) {
    mEqStyle.setLineColor(color);
  }

  public void setHighlightColor(int color) {
    mEqStyle.setHighlightColor(color);
  }

  public void setHighlightOperatorColor(int color) {
    mEqStyle.setHighlightOperatorColor(color);
  }

  /**
   * Node types that are relations, lists, sets or truth values are returned unchanged; any other
   * node becomes the only child of a new EQUALS_SIGN node.
   */
  public static PhotoMathSolverNode addEqualsNode(PhotoMathSolverNode solverNode) {
    switch (solverNode.getType()) {
      case PHOTOMATH_SOLVER_EQUALS_NODE:
      case PHOTOMATH_SOLVER_NOT_EQUALS_NODE:
      case PHOTOMATH_SOLVER_LT_NODE:
      case PHOTOMATH_SOLVER_LTE_NODE:
      case PHOTOMATH_SOLVER_GT_NODE:
      case PHOTOMATH_SOLVER_GTE_NODE:
      case PHOTOMATH_SOLVER_SYSTEM_NODE:
      case PHOTOMATH_SOLVER_ELEM_OF_NODE:
      case PHOTOMATH_SOLVER_ELEM_NOT_OF_NODE:
      case PHOTOMATH_SOLVER_VERTICAL_LIST_NODE:
      case PHOTOMATH_SOLVER_LIST_NODE:
      case PHOTOMATH_SOLVER_ORDER_NODE:
      case PHOTOMATH_SOLVER_SET_NODE:
      case PHOTOMATH_SOLVER_APPROX_SIGN_NODE:
      case PHOTOMATH_SOLVER_TRUE_NODE:
      case PHOTOMATH_SOLVER_FALSE_NODE:
        // all these nodes are closed expressions
        // so no need to add equals node in front
        break;
      default:
        PhotoMathSolverNode[] children = new PhotoMathSolverNode[1];
        children[0] = solverNode;
        solverNode = new PhotoMathSolverNode(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_EQUALS_SIGN_NODE, children);
        break;
    }
    return solverNode;
  }
}
