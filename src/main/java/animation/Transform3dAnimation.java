/*
 * Applies rotation, scale, translation and alpha to a view through a zero-length, fill-after
 * Animation. The public fields hold the target values, and applyTransformation rebuilds the view's
 * matrix from them through applyMatrix each time the view is drawn. attach keeps one instance per
 * view, reused only while it is still the view's animation. refreshBounds records the current
 * on-screen bounds in invalidateRect. invalidateBounds then invalidates, on the parent, the union
 * of the new bounds and those recorded bounds.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class Transform3dAnimation extends Animation {
  /**
   * True on API levels below 11, parsed from the string form of the SDK version.
   */
  public final static boolean isLegacySdk = Integer.valueOf(Build.VERSION.SDK) < 11;
  /**
   * Keys are held weakly, so a cached entry does not keep its view alive.
   */
  public final static WeakHashMap transformCache = new WeakHashMap<>();

  /**
   * Held weakly so the animation does not keep the view alive; every method does nothing once it
   * is cleared.
   */
  public final WeakReference viewRef;

  public final Camera camera = new Camera();
  public final RectF invalidateRect = new RectF();
  public final RectF tempRect = new RectF();
  public final Matrix matrix = new Matrix();

  public float rotateX;
  public float rotateY;
  public float rotateZ;
  public float pivotX;
  public float pivotY;
  public float scaleX = 1;
  public float scaleY = 1;
  public float translateX;
  public float translateY;
  public float alpha = 1;

  public boolean usePivot;

  public Transform3dAnimation(final View view) {
    // Zero duration with fill-after keeps the last transformation applied after the animation
    // ends.
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    viewRef = new WeakReference(view);
  }

  public final void applyMatrix(final Matrix matrix, final View view) {
    final int w = view.getWidth();
    final int h = view.getHeight();

    // Without usePivot the pivot is the view centre, e.g. a 200x100 view pivots at (100, 50).
    final float pivotX = usePivot ? this.pivotX : w / 2.0f;
    final float pivotY = usePivot ? this.pivotY : h / 2.0f;

    final float rotateX = this.rotateX;
    final float rotateY = this.rotateY;
    final float rotateZ = this.rotateZ;

    if (rotateX != 0 || rotateY != 0 || rotateZ != 0) {
      final Camera camera = this.camera;
      camera.save();

      camera.rotateX(rotateX);
      camera.rotateY(rotateY);
      // Z is rotated with the opposite sign to X and Y.
      camera.rotateZ(-rotateZ);

      camera.getMatrix(matrix);
      camera.restore();

      // The camera rotates about the origin, so the point is moved to the origin first and back
      // afterwards, turning about the pivot.
      matrix.preTranslate(-pivotX, -pivotY);
      matrix.postTranslate(pivotX, pivotY);
    }

    final float scaleX = this.scaleX;
    final float scaleY = this.scaleY;

    if (scaleX != 1 || scaleY != 1) {
      matrix.postScale(scaleX, scaleY);
      // Shifts back so the pivot stays in place, e.g. w=200, scaleX=2, pivotX=100 gives
      // -(0.5)*(400-200) = -100, and x=100 scales to 200 then returns to 100.
      matrix.postTranslate(-(pivotX / w) * ((w * scaleX) - w), -(pivotY / h) * ((h * scaleY) - h));
    }

    matrix.postTranslate(translateX, translateY);
  }

  public final void invalidateBounds() {
    final View view = (View) viewRef.get();
    if (view != null && view.getParent() != null) {
      final RectF rect = tempRect;
      calculateBounds(rect, view);
      // Adding the last recorded bounds makes the area the view has left repaint as well.
      rect.union(invalidateRect);

      ((View) view.getParent()).invalidate((int) Math.floor(rect.left), (int) Math.floor(rect.top),
          (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
    }
  }

  public final void calculateBounds(final RectF rect, final View view) {
    rect.set(0, 0, view.getWidth(), view.getHeight());
    final Matrix matrix = this.matrix;
    // applyMatrix only composes onto the matrix it is given, so it must start from identity.
    matrix.reset();
    applyMatrix(matrix, view);
    matrix.mapRect(rect);

    // Moves the rectangle from the view's own coordinates into the parent's.
    rect.offset(view.getLeft(), view.getTop());

    // Keeps left <= right and top <= bottom before the rectangle is rounded for invalidate.
    if (rect.right < rect.left) {
      final float f = rect.left;
      rect.left = rect.right;
      rect.right = f;
    }
    if (rect.bottom < rect.top) {
      final float f = rect.top;
      rect.top = rect.bottom;
      rect.bottom = f;
    }
  }

  @Override
  public final void applyTransformation(final float interpolatedTime, final Transformation t) {
    final View view = (View) viewRef.get();
    if (view != null) {
      t.setAlpha(alpha);
      applyMatrix(t.getMatrix(), view);
    }
  }

  public static Transform3dAnimation attach(final View view) {
    Transform3dAnimation anim = (Transform3dAnimation) transformCache.get(view);
    // If another animation has replaced this one on the view, a new instance is built, and its
    // constructor sets it on the view again.
    if (anim != null && anim == view.getAnimation())
      return anim;

    anim = new Transform3dAnimation(view);
    transformCache.put(view, anim);
    return anim;
  }

  public final void refreshBounds() {
    final View view = (View) viewRef.get();
    if (view != null)
      calculateBounds(invalidateRect, view);
  }

}
