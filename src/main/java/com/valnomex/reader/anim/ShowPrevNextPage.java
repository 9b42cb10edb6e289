package com.valnomex.reader.anim;

import android.os.Handler;
import android.widget.Toast;

import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.math.Fraction;
import com.valnomex.reader.rttnmatrix.RttnMatrixAttributes;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

/**
 * Used to display the reader view once a page navigation is requested
 */
public class ShowPrevNextPage implements Runnable{
    private Handler handler;
    private long delay;
    private ReaderView readerView;

    private int numOfRepeatsLeft, numOfRepeatsTotal, totalMoveDistance;
    private float startXval = 0f, dx;
    private Fraction fractionOne = new Fraction(1,1), percentLeft, percentDone;
    private Toast theToast;
    private Runnable todoWhenDone;
    private boolean zoomedIn;


    public ShowPrevNextPage(ReaderView readerView, long delay, int numOfRepeats, int direction, Runnable todoWhenDone, boolean zoomedIn, float dx){
        theToast = Toast.makeText(readerView.getContext(), "", Toast.LENGTH_SHORT);
        StHandler.LISTEN_TO_EVENTS = false;

        this.readerView = readerView;
        this.startXval = readerView.getRttnMatrix().getValX();
        this.zoomedIn = zoomedIn;
        this.dx = dx;

        this.delay = delay;
        this.numOfRepeatsLeft = numOfRepeats;
        this.numOfRepeatsTotal = numOfRepeats;
        // The distance is the view width, negated when direction is positive. When zoomedIn, dx is
        // added and the sum is truncated back to int.
        this.totalMoveDistance = (int) readerView.viewRect.width();
        if(direction > 0){
            //move to right (of phone)
            this.totalMoveDistance = this.totalMoveDistance * -1;
        }
        if(zoomedIn){
            totalMoveDistance += dx;
        }
        this.todoWhenDone = todoWhenDone;

        // If the page did not change, only a toast shows: no animation runs and todoWhenDone is
        // never called.
        boolean hasPageChanged = readerView.navigatePagesInfo(direction);
        if(hasPageChanged){
            handler = new Handler();
            handler.post(this);
        }else{
            if(direction > 0){
                theToast.setText(Ton.get().getCurrentActivity().getResources().getString(R.string.rdr_this_is_last_page));
                theToast.show();
            } else {
                theToast.setText(Ton.get().getCurrentActivity().getResources().getString(R.string.rdr_this_is_first_page));
                theToast.show();
            }
            StHandler.LISTEN_TO_EVENTS = true;
        }
    }

    @Override
    public void run() {
        //move and tween animation
        Ton.get().getReaderView().initFadeOutTextString(false);
        numOfRepeatsLeft--;
        percentLeft = new Fraction(numOfRepeatsLeft, numOfRepeatsTotal);
        percentDone = fractionOne.minus(percentLeft);
        // The eased position is distance × done^left. With 10 repeats the first run has left 0.9
        // and done 0.1, giving about 0.13 of the distance. The last run has left 0 and reaches the
        // full distance.
        float valX = (float) (totalMoveDistance * Math.pow(percentDone.asDouble(), percentLeft.asDouble()));
        readerView.getRttnMatrix().setX(valX + startXval);
        readerView.invalidate();

        // The count drops before this check, so numOfRepeats runs happen in total.
        if(numOfRepeatsLeft > 0){
            handler.postDelayed(this, this.delay);
        }else{
            //done animation
            handler.removeCallbacks(this);

            //run the caller's task now that the page has moved
            todoWhenDone.run();

            // After the callback, x is overwritten. When zoomed in, a negative distance puts the
            // left edge at 0; otherwise the right edge is aligned, e.g. scale 2, width 500 and
            // view 500 give x = -500. When not zoomed, x returns to startXval.
            if(zoomedIn){
                if(this.totalMoveDistance < 0){ //left page (else if >)
                    readerView.getRttnMatrix().setX(0);
                }else{ //right page
                    float extraPx = (readerView.getRttnMatrix().getScaleX() * readerView.width) - readerView.viewRect.width();
                    readerView.getRttnMatrix().setX(extraPx * -1);
                }
            }else{
                //reset to startXval (ie. fix possible floating point rounding error)
                readerView.getRttnMatrix().setX(startXval);
            }

            //bounce the page back into bounds
            RttnMatrixAttributes attr = new RttnMatrixAttributes();
            attr.setOriginalImgW(readerView.width);
            attr.setOriginalImgH(readerView.height);
            // Unlike the bounce-backs in AdjustPosRunnable, this one also passes the screen
            // orientation.
            attr.setScreenLandscape(readerView.getRttnMatrix().isScreenLandscape());
            attr.setScreenRect(readerView.viewRect);
            readerView.getRttnMatrix().startBounceBack(attr, false);

            readerView.invalidate();

            StHandler.LISTEN_TO_EVENTS = true;
        }
    }

}
