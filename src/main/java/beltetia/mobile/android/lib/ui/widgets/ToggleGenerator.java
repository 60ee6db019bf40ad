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

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.LogUtils;

/**
 * Generator de boutons de toggle
 *
 */
public class ToggleGenerator {
    // TAG DE LOG
    private static final String TAG = LogUtils.getLogTag(ToggleGenerator.class);

    // ATTRIBUTS
    private View.OnClickListener ocl = null;

    private List<View> buttons = new ArrayList<View>();
    private String currentValue;


    // METHODES METIERS
    /**
     * CTOR du standard
     * @param parent le layout père dans lequel seront ajoutés les différents boutons de toggle
     * @param values la liste de boutons à ajouter au layout père
     */
    public ToggleGenerator(final ViewGroup parent, String... values) {
        View.OnClickListener ol = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button's tag holds its text, which becomes the selected value.
                setValue((String) v.getTag());

                // The external listener receives the parent layout, not the clicked button.
                if (ocl != null) ocl.onClick(parent);
            }
        };

        // On ajoute les boutons de toggle dans le layout
        View button;
        for (int idx = 0; idx < values.length; idx++) {
            button = generateView(parent.getContext(), values[idx]);
            button.setOnClickListener(ol);

            parent.addView(button);
            buttons.add(button);
        }

        // Choisir une valeur : comportement par défaut est de sélectionner le premier bouton
        this.setValue(values[0]);
    }

    /**
     * Subclasses override this to change the look; it is called from the constructor, before
     * subclass fields are initialised.
     */
    protected View generateView(Context context, String text) {
        TextView button = new TextView(context);
        button.setBackgroundResource(R.drawable.bouton_toggle);
        button.setText(text);

        // Générer la couleur du texte en fonction de son état
        XmlResourceParser xrp = context.getResources().getXml(R.color.toggle_texte);
        ColorStateList csl;
        try {
            csl = ColorStateList.createFromXml(context.getResources(), xrp);
            button.setTextColor(csl);
        } catch (Exception e) {
            Log.e(TAG, "Echec de generation de la couleur de texte des boutons toggle", e);
            button.setTextColor(Color.WHITE);
        } finally {
            xrp.close();
        }

        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The tag must stay equal to the text, since setValue and clicks match on it.
        button.setTag(text);
        button.setSoundEffectsEnabled(false);
        button.setMinHeight(0);
        button.setMinWidth(0);

        return button;
    }

    /**
     * Retourne la valeur du bouton actuellement enfoncé
     * @return valeur du bouton actuellement selectionné
     */
    public String getValue() {
        return currentValue;
    }

    /**
     * Définit le listener
     * @param ocl le listener
     */
    public void setOnclickListener(View.OnClickListener ocl) {
        this.ocl = ocl;
    }

    /**
     * Définit la valeur du bouton actuellement enfoncé
     * @param value la valeur du bouton actuellement enfoncé
     */
    public void setValue(String value) {
        for (View button : buttons) {
            button.setSelected(value.equals(button.getTag()));
        }
        this.currentValue = value;
    }

}
