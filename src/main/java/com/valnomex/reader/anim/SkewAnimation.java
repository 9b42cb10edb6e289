/*
 * Skews the view around the given pivot, from no skew at the start to factors of 10 along x and
 * -10 along y at the end.
 */
package com.valnomex.reader.anim;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Skews the view around a pivot point in proportion to the interpolated time.
 */
public class SkewAnimation extends Animation {

    private float pivotX, pivotY;

    public SkewAnimation(float pivotX, float pivotY){
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        transformation.setTransformationType(Transformation.TYPE_MATRIX);
        matrix.postSkew(10*interpolatedTime, -10*interpolatedTime, pivotX, pivotY);
    }

    @Override
    public boolean willChangeBounds() {
        // Only the matrix changes, not the bounds, as these two overrides tell the animation
        // framework.
        return false;
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return true;
    }
}
