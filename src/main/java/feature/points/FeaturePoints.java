package feature.points;

import android.graphics.PointF;

import java.util.List;

/** Points of the last outline traced in the cut tool; null until a cut is done. */
public class FeaturePoints {
    public static List<PointF> points;
}
