/*
 * Sizes an image view to the full measured width, with a height that follows the drawable's aspect
 * ratio. This only happens after setDoRatio(true); otherwise the normal ImageView measurement is
 * used.
 */
package beltetia.mobile.android.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView permettant de redimensionner l'image sur la base de sa largeur, en respectant son ratio
 */
public class RatioImageView extends ImageView {
    // ATTRIBUTS
    private boolean doRatio = false;

    // METHODES UTILITAIRES
    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive intrinsic width is required, which avoids dividing by zero and skips
        // drawables that report no size.
        if (doRatio && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            double ratio = (double) getDrawable().getIntrinsicHeight() / (double) getDrawable().getIntrinsicWidth();
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, a 200x100 drawable in a width of 360 gives a ratio of 0.5 and a height
            // of 180, truncated to an int.
            int height = (int) (width * ratio);

            // A 1-pixel padding on every side is set again on each ratio measure.
            this.setPadding(1, 1, 1, 1);

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * The flag is only read in onMeasure, so a change takes effect at the next measure pass.
     */
    public void setDoRatio(boolean doRatio) {
        this.doRatio = doRatio;
    }

}
