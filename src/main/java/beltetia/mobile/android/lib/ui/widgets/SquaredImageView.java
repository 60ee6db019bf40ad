package beltetia.mobile.android.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView permettant de redimensionner un carré à partir de la largeur
 *
 */
public class SquaredImageView extends ImageView {
    // METHODES UTILITAIRES
    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced to the given width, so the height spec is ignored and the
        // view is always square.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int newMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(newMeasureSpec, newMeasureSpec);
    }

}
