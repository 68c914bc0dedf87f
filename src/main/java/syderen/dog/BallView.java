/*
 * Draws one game ball as a circle filled with the colour for its model's suit, with a small black
 * dot in the centre while the model is marked. The measuring overrides and the LinearLayout branch
 * of getLayoutParams hold the view at twice radius on each side. moveTo places the ball by its
 * centre inside a RelativeLayout. The Ball is exposed through ModelProvider so that drag code can
 * find out which ball is being moved.
 */
package syderen.dog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BallView extends View implements ModelProvider
{
	private final Ball model;
	/**
	 * There is one paint per suit, and the static block colours each from colors; onDraw indexes
	 * this array with model.suit(), so a suit must lie in 0 to 5.
	 */
	private static final Paint[] fillPaints = {new Paint(),new Paint(),new Paint(),new Paint(),new Paint(),new Paint()};
	
	public static int[] colors = {0xFFFF2222,0xFF22FF22,0xFF2222FF,0xFFFFFF22,0xFFFF22FF,0xFF22FFFF};
	
	public BallView(Context ctx, Ball model) {
		super(ctx);
		this.model = model;
		// outlinePaint is static, so each new ball sets the same shared paint to opaque black;
		// with the default fill style, the marker is drawn as a solid dot.
		outlinePaint.setColor(0xFF000000);
	}

	public void moveTo(int x, int y) {
		// Margins give the top-left corner, so radius is subtracted to centre the ball on (x, y):
		// with radius 33, a call with (100, 80) gives margins 67 and 47. The cast needs the parent
		// to be a RelativeLayout.
		RelativeLayout.LayoutParams pos = (RelativeLayout.LayoutParams) getLayoutParams();
		(pos).leftMargin = x - radius;
		(pos).topMargin = y - radius;
		setLayoutParams(pos);
	}

	@Override
	public Ball getKugelModel() {
		return model;
	}
	
	public static int radius = 33;
	
	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		ViewGroup.LayoutParams ret = super.getLayoutParams();
		// Inside a LinearLayout, the params are set to 66 by 66 each time they are read.
		if (ret instanceof LinearLayout.LayoutParams) {
			ret.height = radius*2;
			ret.width = radius*2;
			this.invalidate();
		}
		return ret;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return 2 * radius;
	}
	
	@Override
	protected int getSuggestedMinimumWidth() {
		return 2 * radius;
	}
	
	@Override
	public boolean onDragEvent(DragEvent event) {
		return super.onDragEvent(event);
	}
	
	private static final Paint outlinePaint = new Paint();
	static {
		for (int i = 0; i < colors.length; i++) {
			fillPaints[i].setColor(colors[i]);
		}}
	
  	private RectF bounds;
	private RectF highlightBounds;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawOval(bounds, fillPaints[model.suit()]);
		if (model.isMarked()) {
			canvas.drawOval(highlightBounds, outlinePaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// onMeasure wird vom Layout aufgerufen
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? radius * 2 : Math.min(MeasureSpec.getSize(widthMeasureSpec), radius * 2);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? radius * 2 : Math.min(MeasureSpec.getSize(heightMeasureSpec), radius * 2);
		// With an unspecified mode the side is 2 * radius; otherwise the parent's size caps it, so
		// AT_MOST 50 gives 50 and EXACTLY 100 still gives 66.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Both rectangles are rebuilt on each size change and onDraw uses them. highlightBounds is
		// the middle fifth of each side, for example 26.4 to 39.6 on a 66-pixel ball.
		bounds = new RectF(0,0,width,height);
		highlightBounds = new RectF(width * 0.4f, height * 0.4f, width * 0.6f, height * 0.6f);
	}

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
