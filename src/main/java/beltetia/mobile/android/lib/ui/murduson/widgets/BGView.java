package beltetia.mobile.android.lib.ui.murduson.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import beltetia.mobile.android.lib.R;

public class BGView extends View {

	private Drawable drawable;
	private Matrix matrix=null;
	private Paint paint;

	public BGView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The scale follows the new width at the next draw.
		matrix = null;
	}

	@Override
	public void draw(Canvas canvas) {
		// The null matrix marks the first draw after a size change; drawable, matrix and paint are
		// created together, so later draws reuse them.
		if (matrix == null) {
			// Scale the background bitmap to the view's width
			this.drawable = getContext().getResources().getDrawable(R.drawable.murduson_bg2);
			this.matrix = new Matrix();
			// Example: a 720-pixel-wide view and a 360-pixel-wide drawable give a scale of 2,
			// applied to both axes to keep the aspect ratio.
			float scale = (float)getWidth() / this.drawable.getIntrinsicWidth();
			this.matrix.setScale(scale, scale);
			this.paint = new Paint();
			this.paint.setFilterBitmap(true);
		}
		// The cast requires the resource to be a bitmap drawable.
		canvas.drawBitmap(((BitmapDrawable)this.drawable).getBitmap(), this.matrix, this.paint);
	}
}
