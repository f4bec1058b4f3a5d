package com.zenbevel.ichat.view.circularImageView;

/**
 * Where the avatars of a joined group picture go: up to five round pictures on a ring inside a
 * square, each one overlapping its neighbour by 15% of its width (the bite
 * {@link JoinBitmaps#createMaskBitmap} cuts). One picture fills the square.
 */
public class JoinLayout {

    private static final int MAX = 5;

    private static final float OVERLAP = 0.15f;

    /** The most pictures joined. */
    public static int max() {
        return MAX;
    }

    /**
     * {scale}: the width of each picture as a share of the square's side. The scale is the one
     * at which neighbours on the ring overlap by 15% and the ring touches the square's sides.
     */
    public static float[] size(int count) {
        if (count <= 1) {
            return new float[]{1f};
        }
        double sin = Math.sin(Math.PI / count);
        return new float[]{(float) (sin / (1 - OVERLAP + sin))};
    }

    /** The angle (degrees, clockwise from the x axis) of position k on the ring. */
    private static double angle(int count, int k) {
        double start = -90 - (count % 2 == 0 ? 180.0 / count : 0);
        return start + k * 360.0 / count;
    }

    /**
     * For each picture, the direction (degrees) of its next neighbour, where its bite is cut;
     * 360 for a single picture, which keeps it whole.
     */
    public static float[] rotation(int count) {
        float[] out = new float[Math.max(1, count)];
        if (count <= 1) {
            out[0] = 360f;
            return out;
        }
        for (int k = 0; k < count; k++) {
            out[k] = (float) (angle(count, k) + 90 + 180.0 / count);
        }
        return out;
    }

    /**
     * The top-left corner {x, y} of picture k of count in a square of side dimension, with the
     * sizes from {@link #size(int)}.
     */
    public static float[] offset(int count, int k, float dimension, float[] size) {
        float s = dimension * size[0];
        if (count <= 1) {
            return new float[]{(dimension - s) / 2f, (dimension - s) / 2f};
        }
        float ring = dimension / 2f - s / 2f;
        double a = Math.toRadians(angle(count, k));
        float cx = dimension / 2f + (float) (ring * Math.cos(a));
        float cy = dimension / 2f + (float) (ring * Math.sin(a));
        return new float[]{cx - s / 2f, cy - s / 2f};
    }
}
