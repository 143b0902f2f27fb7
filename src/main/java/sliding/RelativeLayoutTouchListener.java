/*
 * Remembers the x position where a touch went down and compares it with the x position where it
 * comes up; vertical movement is ignored. A swipe shorter than 100 pixels either way does nothing,
 * and so does any swipe on a screen other than "article".
 */
package sliding;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.miremex.R;

/**
 * Turns a horizontal swipe into a step on the given screen: on "article", a swipe to the left does
 * what the right button does (the next article), a swipe to the right what the left button does.
 */
public class RelativeLayoutTouchListener implements View.OnTouchListener {
    static final int MIN_DISTANCE = 100;
    Activity activity;
    String screen;
    float downX;

    public RelativeLayoutTouchListener(Activity activity, String screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // Returning true claims the gesture, which is what lets the matching up event reach
            // this listener.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || !screen.equals("article")) {
            return false;
        }
        float deltaX = event.getX() - downX;
        // Example: down at 600 and up at 100 gives -500, which is past -100, so the right button
        // is clicked.
        if (deltaX < -MIN_DISTANCE) {
            activity.findViewById(R.id.detailRightImageButton).performClick();
        } else if (deltaX > MIN_DISTANCE) {
            activity.findViewById(R.id.detailLeftImageButton).performClick();
        }
        return true;
    }
}
