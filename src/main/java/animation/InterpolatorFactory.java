/*
 * Builds a cubic Bézier PathInterpolator from two control points; the public method simply
 * delegates to a nested factory.
 */
package animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public abstract class InterpolatorFactory {
    public static Interpolator createPathInterpolator(float x1, float y1, float x2, float y2) {
        return InterpolatorFactory.PathInterpolatorFactory.createPathInterpolator(x1, y1, x2, y2);
    }

    abstract static class PathInterpolatorFactory {
        /**
         * Each call creates a new interpolator; nothing is cached.
         */
        static Interpolator createPathInterpolator(float x1, float y1, float x2, float y2) {
            return new PathInterpolator(x1, y1, x2, y2);
        }
    }
}
