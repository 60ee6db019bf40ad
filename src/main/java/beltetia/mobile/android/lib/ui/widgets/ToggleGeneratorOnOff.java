/*
 * Builds the same toggle buttons as ToggleGenerator but with the on/off background and text color
 * list. Only the view factory is overridden; selection and click handling stay in the parent
 * class.
 */
package beltetia.mobile.android.lib.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.LogUtils;

public class ToggleGeneratorOnOff extends ToggleGenerator {
    // TAG DE LOG
    private static final String TAG = LogUtils.getLogTag(ToggleGeneratorOnOff.class);

    /**
     * The parent constructor calls generateView, so the buttons are built by the override below
     * before this constructor body runs.
     */
    public ToggleGeneratorOnOff(final ViewGroup parent, String... values) {
        super(parent, values);
    }

    @Override
    protected View generateView(Context context, String text) {
        TextView button = new TextView(context);
        button.setBackgroundResource(R.drawable.bouton_toggle_on_off);
        button.setText(text);

        // Générer la couleur du texte en fonction de son état
        XmlResourceParser xrp = context.getResources().getXml(R.color.toggle_texte_on_off);
        ColorStateList csl;
        try {
            csl = ColorStateList.createFromXml(context.getResources(), xrp);
            button.setTextColor(csl);
        } catch (Exception e) {
            Log.e(TAG, "Echec de generation de la couleur de texte des boutons toggle", e);
            button.setTextColor(Color.WHITE);
        } finally {
            // The parser is closed in finally, so it is released whether or not creation
            // succeeded.
            xrp.close();
        }

        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The tag must equal the text, because the parent's setValue selects a button by comparing
        // the value with its tag.
        button.setTag(text);
        button.setSoundEffectsEnabled(false);
        button.setMinHeight(0);
        button.setMinWidth(0);

        return button;
    }
}
