package beltetia.mobile.android.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView permettant de redimensionner l'image sur la base de sa largeur, en s'adaptant à sa hauteur
 *
 */
public class AutoHeightImageView extends ImageView {
    // METHODES UTILITAIRES
    public AutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both intrinsic sizes must be non-zero so the ratio is defined; a drawable without
        // intrinsic size (e.g. a plain color) falls back to the default measure.
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() != 0 && getDrawable().getIntrinsicHeight() != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height keeps the drawable's aspect ratio: 400 px wide for a 200x100 image gives 200
            // px. Integer division truncates.
            int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
