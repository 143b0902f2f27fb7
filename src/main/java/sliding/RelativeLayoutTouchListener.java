package sliding;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import article.ArticleDetail;

import services.GlobalDeclaration;

/**
 * Turns a horizontal swipe into a step on the given screen: on "article", a swipe to the left shows
 * the next article and a swipe to the right the previous one.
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
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || !screen.equals("article")) {
            return false;
        }
        float deltaX = event.getX() - downX;
        if (deltaX < -MIN_DISTANCE) {
            if (ArticleDetail.position == GlobalDeclaration.articleListMap.size() - 1) {
                Toast.makeText(activity, "Last Article", Toast.LENGTH_SHORT).show();
            } else {
                ArticleDetail.view(ArticleDetail.position + 1);
            }
        } else if (deltaX > MIN_DISTANCE) {
            if (ArticleDetail.position == 0) {
                Toast.makeText(activity, "First Article", Toast.LENGTH_SHORT).show();
            } else {
                ArticleDetail.view(ArticleDetail.position - 1);
            }
        }
        return true;
    }
}
