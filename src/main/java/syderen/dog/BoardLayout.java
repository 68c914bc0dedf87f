package syderen.dog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class BoardLayout extends RelativeLayout {

   public BoardLayout(Context context) {
      super(context);
   }

   /**
    * Sizes the ball views from the board width and places each on its dot
    * of the ring view (child 0); balls with a negative state are hidden.
    */
   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Runs only when the bounds changed; otherwise the balls keep their last size and margins.
      super.onLayout(changed, left, top, right, bottom);
      if (!changed) return;

      int ringSize = right - left;
      // Sets the shared static radius. A 1080 px board gives 1080 / 22.9 / 2, about 23.58,
      // truncated to 23, so the diameter is 46.
      int ballRadius = BallView.radius = (int) (ringSize / 22.9f / 2.0f);
      int ballDiameter = BallView.radius * 2;

      for (int i = 0; i < getChildCount(); ++i) {
         View view = getChildAt(i);
         RingView ringView = (RingView) getChildAt(0);

         if (view instanceof BallView) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();

            lp.width = ballDiameter;
            lp.height = ballDiameter;

            // layout children based on this
            int state = ((BallView) view).getKugelModel().getState();

            // A negative state hides the ball instead of looking up a dot.
            if (state < 0) {
               view.setVisibility(INVISIBLE);
            } else {
               RingView.Dot dot = ringView.dotAt(state);
               // With no dot for the state the ball keeps its previous margins but is still shown.
               if(dot != null) {
                  lp.leftMargin = dot.x - ballRadius;
                  lp.topMargin = dot.y - ballRadius;
               }
               view.setVisibility(VISIBLE);
            }

            view.setLayoutParams(lp);
         }
      }
   }
}
