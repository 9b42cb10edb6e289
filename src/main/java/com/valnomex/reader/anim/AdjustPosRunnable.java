/*
 * Moves the reader's RttnMatrix by a push offset over a set number of handler-posted steps, in one
 * of three easing modes. The start is read from the matrix at construction. Each run updates the
 * matrix, invalidates the view and reposts itself, and a final run snaps to start plus push or
 * starts a bounce-back. Decrease mode applies relative translations and can stop early when out of
 * bounds.
 */
package com.valnomex.reader.anim;

import android.os.Handler;

import com.valnomex.reader.math.Fraction;
import com.valnomex.reader.rttnmatrix.RttnMatrix;
import com.valnomex.reader.rttnmatrix.RttnMatrixAttributes;
import com.valnomex.reader.view.ReaderView;

/**
 * Used to move the reader view according to the specific accelerator property selected
 */
public class AdjustPosRunnable implements Runnable {

    private ReaderView readerView;
    private Handler theHandler;
    private RttnMatrix theRttnMatrix;

    /**
     * currX and currY hold the last offset from the climb or decrease step; the linear step does
     * not use them.
     */
    private float pushX, pushY, startX, startY, currX = 0f, currY = 0f;
    private Fraction fractionOne = new Fraction(1,1);
    private long repeatsTotal, repeatsLeft;
    private int millisecDelay, accelValue;
    private boolean checkBoundsPost;
    public final static int ACCEL_NORMAL = 0;
    public final static int ACCEL_CLIMB = 1;
    public final static int ACCEL_DECREASE = 2;


    public AdjustPosRunnable(
            ReaderView readerView,
            Handler handler,
            RttnMatrix rttnMatrix,
            float pushX, float pushY,
            long repeats,
            int millisecDelay,
            int accelValue,
            boolean checkBoundsPost){

        this.readerView = readerView;
        this.theHandler = handler;
        this.theRttnMatrix = rttnMatrix;
        this.pushX = pushX;
        this.pushY = pushY;

        this.startX = theRttnMatrix.getValX();
        this.startY = theRttnMatrix.getValY();
        this.repeatsTotal = repeats;
        this.repeatsLeft = repeats;
        this.millisecDelay = millisecDelay;
        this.accelValue = accelValue;
        this.checkBoundsPost = checkBoundsPost;
    }


    @Override
    public void run() {
        // repeatsLeft counts down from repeats, one animated step per run, and each step
        // reposts itself. The run after it reaches 0 finishes the move, so there are repeats + 1
        // runs in all. With 0 repeats the first run goes straight to the final branch. An unknown
        // accelValue moves nothing but still counts down.
        if(repeatsLeft >0){
            switch(accelValue){
                case ACCEL_NORMAL:
                    //linear (normal)
                    theRttnMatrix.setX(startX + (pushX/repeatsTotal) * (repeatsTotal - repeatsLeft));
                    theRttnMatrix.setY(startY + (pushY/repeatsTotal) * (repeatsTotal - repeatsLeft));
                    break;
                case ACCEL_CLIMB:
                    Fraction lv_fract = new Fraction(repeatsLeft, repeatsTotal);

                    // Progress is (1 - f) raised to f^3.5, with f = repeatsLeft/repeatsTotal. f =
                    // 1 gives 0, and f = 0.5 gives 0.5^0.088, about 0.94. So most of the distance
                    // is covered early and the rest creeps in.
                    double exponent = Math.pow(lv_fract.asDouble(), 3.5);
                    double base = fractionOne.minus(lv_fract).asDouble();
                    double pctVal = Math.pow(base, exponent);

                    currX = (float) (pushX * pctVal);
                    currY = (float) (pushY * pctVal);

                    theRttnMatrix.setX(startX + currX);
                    theRttnMatrix.setY(startY + currY);
                    break;
                case ACCEL_DECREASE:
                    // When isOutOfBounds with 200 reports true, a bounce-back starts and the run
                    // stops at once, without decrementing or reposting.
                    if(theRttnMatrix.isOutOfBounds(200, readerView.width, readerView.height, readerView.viewRect)){
                        readerView.invalidate();
                        RttnMatrixAttributes attr = new RttnMatrixAttributes();
                        attr.setScreenRect(readerView.viewRect);
                        attr.setOriginalImgW(readerView.width);
                        attr.setOriginalImgH(readerView.height);
                        readerView.getRttnMatrix().startBounceBack(attr, false);
                        theHandler.removeCallbacks(this);
                        return;
                    }else{
                        Fraction levelFract = new Fraction(repeatsLeft, repeatsTotal);
                        // Each step translates relative to the current matrix by push times f
                        // squared, so the moves shrink. Repeats 4 and pushX 10 give 10, 5.625, 2.5
                        // and 0.625, 18.75 in all.
                        currX = (float) (pushX * (levelFract.asDouble() * levelFract.asDouble()));
                        currY = (float) (pushY * (levelFract.asDouble() * levelFract.asDouble()));
                        theRttnMatrix.getMatrix().postTranslate(currX, currY);
                    }
                    break;
            }

            readerView.invalidate();
            theHandler.postDelayed(this, millisecDelay);
            repeatsLeft--;
        }else{
            readerView.invalidate();

            // With checkBoundsPost the matrix stays where the steps left it and is bounced into
            // bounds. Otherwise it is set exactly to start plus push, dropping any rounding from
            // the steps.
            if(checkBoundsPost){
                RttnMatrixAttributes attr = new RttnMatrixAttributes();
                attr.setScreenRect(readerView.viewRect);
                attr.setOriginalImgW(readerView.width);
                attr.setOriginalImgH(readerView.height);
                readerView.getRttnMatrix().startBounceBack(attr, false);
            }else{
                theRttnMatrix.setX(startX + pushX);
                theRttnMatrix.setY(startY + pushY);
            }
            theHandler.removeCallbacks(this);
        }
    }

    /**
     * Bounce easing, where t is elapsed time, b the start, c the change and d the duration. t is
     * normalised by d and falls into one of four parabolic segments split at 1/2.75, 2/2.75 and
     * 2.5/2.75. This gives b at t = 0 and b + c at t = d.
     */
    public static double easeOut(double t, double b, double c, double d) {
        if ((t /= d) < (1/2.75)) {
            return c*(7.5625*t*t) + b;
        } else if (t < (2/2.75)) {
            return c*(7.5625*(t-=(1.5/2.75))*t + .75) + b;
        } else if (t < (2.5/2.75)) {
            return c*(7.5625*(t-=(2.25/2.75))*t + .9375) + b;
        } else {
            return c*(7.5625*(t-=(2.625/2.75))*t + .984375) + b;
        }
    }

}
