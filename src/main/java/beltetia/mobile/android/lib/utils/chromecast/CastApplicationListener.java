/*
 * Reports the end of a Chromecast receiver application session. On disconnect it posts a
 * DISCONNECTED status event on the shared Utils.events bus, shows a short toast when the debug
 * config is on, and logs a warning that pairs the status code with a French label. The application
 * status and volume callbacks only defer to the Cast.Listener base.
 */
package beltetia.mobile.android.lib.utils.chromecast;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.cast.Cast;

import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Listener additionnel de la classe Cast
 */
public class CastApplicationListener extends Cast.Listener {

    // TAG de log
    private static final String TAG = LogUtils.getLogTag(CastApplicationListener.class);

    // Contexte
    private Context mContext;

    /**
     * Constructeur
     * @param context
     */
    public CastApplicationListener(Context context) {
        // The context is used only to build the debug toast.
        this.mContext = context;
    }

    @Override
    public void onApplicationDisconnected(int statusCode) {

        // Post event
        super.onApplicationDisconnected(statusCode);
        // The event is posted for every status code, including codes the switch below does not
        // know, so subscribers always learn of the disconnect.
        Utils.events.post(new ChromecastStatusEvent(ChromecastStatusEvent.ChromecastStatus.DISCONNECTED));

        // Statut
        StringBuilder status = new StringBuilder("Déconnexion de l'application Chromecast " + statusCode + " (");

        // Toast debug
        if (Utils.config.isDebug()) {
            Toast.makeText(mContext, "Déconnecté de Chromecast | Code : " + statusCode, Toast.LENGTH_SHORT).show();
        }

        // Affiche l'erreur adaptée
        switch (statusCode) {
            // Maps each known code to a label. Any other value, for example 0, falls to default,
            // so the log line reads "Déconnexion de l'application Chromecast 0 (Erreur inconnue)".
            case 2004:
                status.append("Application non trouvée");
                break;
            case 2005:
                status.append("Application non active");
                break;
            case 2000:
                status.append("Echec authentification");
                break;
            case 2002:
                status.append("Annulation");
                break;
            case 2001:
                status.append("Requete invalide");
                break;
            case 2003:
                status.append("Non autorisé");
                break;
            case 15:
                status.append("Temps d'attente dépassé");
                break;
            case 7:
                status.append("Erreur réseau");
                break;
            case 8:
                status.append("Erreur interne Chromecast");
                break;
            default:
                status.append("Erreur inconnue");
        }
        status.append(")");
        Log.w(TAG, status.toString());
    }

    @Override
    public void onApplicationStatusChanged() {
        super.onApplicationStatusChanged();
    }

    @Override
    public void onVolumeChanged() {
        super.onVolumeChanged();
    }
}
