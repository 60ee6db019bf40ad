/*
 * Drives one Chromecast session from route selection to teardown. Route callbacks show or hide the
 * Cast button and, on selection, build a GoogleApiClient for the chosen device. onConnected then
 * launches the receiver app, opens the message channel on the namespace from resources and hands
 * playback to the Chromecast player, while teardown hands it back to the phone player and
 * disconnects. Failures and app disconnects go through reconnect, which rebuilds the client only
 * while a device is selected and the attempt budget lasts. Incoming JSON updates the
 * ChromecastPlayer in Utils.player, and the send methods serialise metadata and player actions
 * with Jackson.
 */
package beltetia.mobile.android.lib.utils.chromecast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.player.IPlayer;
import beltetia.mobile.android.lib.player.impl.PlayerMetadatasImpl;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;
import beltetia.mobile.android.lib.utils.chromecast.data.MetadataMessage;
import beltetia.mobile.android.lib.utils.chromecast.data.PlayerMessage;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;
import org.json.JSONObject;

/**
 * Gestionnaire des routes de la librairie cast
 */
public class CastRouterManager extends MediaRouter.Callback implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        Cast.MessageReceivedCallback {

    // TAG de log
    private static final String TAG = LogUtils.getLogTag(CastRouterManager.class);

    // Pas de variation du volume sonore
    private static final double VOLUME_INCREMENT = 0.05;

    // Nombre d'essai de reconnexion à l'API client
    private static final int MAX_CONNECT_ATTEMPTS_FOR_RECONNECT = 3;

    // Contexte de l'application
    private Context mContext;

    // Client de connexion à l'API Google
    private GoogleApiClient mApiClient;

    // Listener de l'application Chromecast
    private CastApplicationListener mCastApplicationListener;

    // Device Chromecast sélectionné
    private CastDevice mSelectedDevice;

    // Default namespace
    private String mNamespace;

    // Flag indiquant si l'application Chromecast a démarré
    private boolean mApplicationStarted;

    // Flag indiquant si l'application Chromecast est connectée
    private boolean mConnected;

    // Flag indiquant si l'application Chromecast a été lancée
    private boolean mLaunched;

    // Flag indiquant qu'on est en attente de reconnexion à l'application Chromecast
    private boolean mWaitingForReconnect;

    // Identifiant de la session
    private String mSessionId;

    // Compte du nombre de tentatives de connexion depuis le dernier succès d'ouverture d'application
    private int connectionAttemptsSinceLastSuccess = 0;

    // Object JSON mapper de parsing
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Constructeur
     *
     * @param context
     */
    public CastRouterManager(Context context) {
        this.mContext = context;
        // The namespace is read once here, and getNamespace returns it for channel setup,
        // reconnection and every send, so all of them use the same value.
        this.mNamespace = this.mContext.getString(R.string.cast_namespace);
        // When this mapper reads data, unknown JSON properties are ignored rather than raising an
        // error.
        this.objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Etablie la connexion de l'API Google pour l'application de réception
     */
    private void connectApiClient() {
        // Any failure while building or starting the client is only logged; no retry is scheduled
        // from here.
        try {
            Log.i(TAG, "Initialisation du client l'API Google");

            // Réinitialise le listener de l'application
            this.mCastApplicationListener = new CastApplicationListener(mContext) {
                @Override
                public void onApplicationDisconnected(int errorCode) {
                    super.onApplicationDisconnected(errorCode);
                    Log.i(TAG, "Application déconnectée (" + errorCode + ")");
                    // Pas de reconnexion si l'application n'est plus active
                    if (errorCode != 2005) {
                        reconnect();
                    }
                }
            };

            // Connecte le client à l'API Google
            Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(this.mSelectedDevice, this.mCastApplicationListener);
            this.mApiClient = new GoogleApiClient.Builder(this.mContext)
                    .addApi(Cast.API, apiOptionsBuilder.build())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            Log.i(TAG, "Connexion du client d'API Google");
            // The counter rises before each connect, and only a successful launch in onConnected
            // sets it back to 0; reconnect stops at MAX_CONNECT_ATTEMPTS_FOR_RECONNECT. Trace:
            // selection sets 0, the first connect makes 1, two failed reconnects make 2 and then
            // 3, and the next reconnect finds 3 >= 3 and gives up, so three connections are tried
            // in all.
            this.connectionAttemptsSinceLastSuccess++;
            this.mApiClient.connect();
        } catch (Exception e) {
            Log.e(TAG, "Echec de connexion du client d'API Google", e);
        }
    }

    /**
     * Reconnecte le channel entre l'API client et l'application Chromecast
     *
     * @param hint
     */
    private void reconnectChannels(Bundle hint) {

        // L'application a été fermée : l'utilisateur doit être redemander à reconnecter
        if (hint != null && hint.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING) || !this.mConnected) {
            // By Java precedence the test reads (hint says the app is gone) || !mConnected. Called
            // from onConnected, which has just set mConnected to true, only the hint can stop it;
            // in that case a DISCONNECTED event is posted and the channel stays closed.
            Utils.events.post(new ChromecastStatusEvent(ChromecastStatusEvent.ChromecastStatus.DISCONNECTED));
            Log.w(TAG, "Reconnexion impossible car l'application n'est plus active");
            return;
        }

        // Reconnecte le canal de communication
        try {
            Log.d(TAG, "Reconnexion du canal de communication avec l'application");
            // Registers this object again as receiver of namespace messages on the current client,
            // without launching the receiver app.
            Cast.CastApi.setMessageReceivedCallbacks(this.mApiClient, this.getNamespace(), this);
        } catch (Exception e) {
            Log.e(TAG, "Echec de reconnexion du canal ", e);
        }
    }

    /**
     * Retourne l'identifiant d'espace de nom de l'application de réception
     *
     * @return
     */
    public String getNamespace() {
        return mNamespace;
    }

    @Override
    public void onConnected(final Bundle connectionHint) {

        // Ok connexion à l'API Google
        Log.d(TAG, "Connexion OK pour l'API Google sur Chromecast");
        // mConnected is set before the branch so that reconnectChannels sees the client as
        // connected.
        this.mConnected = true;

        // En attente de reconnexion => reconnecte les canaux sans démarrer l'application
        if (this.mWaitingForReconnect) {
            // A suspension earlier set this flag. Only the channel is restored and the app is not
            // launched again; the flag is cleared so that a later onConnected launches normally.
            this.mWaitingForReconnect = false;
            this.reconnectChannels(connectionHint);
            return;
        }

        // Démarre l'application de réception Chromecast
        try {
            // CONNECTED is posted here, before the launch result, and again after a successful
            // launch.
            Utils.events.post(new ChromecastStatusEvent(ChromecastStatusEvent.ChromecastStatus.CONNECTED));
            Log.i(TAG, "Démarrage de l'application receiver Chromecast");
            if (this.mApiClient.isConnected()) {
                // The false argument is the Cast API relaunch flag, so an app already running on
                // the receiver is joined rather than restarted. The outcome arrives later in the
                // callback below.
                Cast.CastApi.launchApplication(this.mApiClient,
                        this.mContext.getString(R.string.cast_receiver_id), false)
                        .setResultCallback(
                                new ResultCallback<Cast.ApplicationConnectionResult>() {

                                    @Override
                                    public void onResult(Cast.ApplicationConnectionResult result) {
                                        // Si l'application est lancée =>
                                        if (result.getStatus().isSuccess()) {
                                            Log.i(TAG, "Application receiver Chromecast démarrée");
                                            // A successful launch resets the attempt counter,
                                            // giving later reconnects a fresh budget of
                                            // MAX_CONNECT_ATTEMPTS_FOR_RECONNECT tries.
                                            connectionAttemptsSinceLastSuccess = 0;

                                            // Récupère les métadonnées de l'application démarrée
                                            ApplicationMetadata applicationMetadata = result.getApplicationMetadata();

                                            // Récupère le statut de la session
                                            mSessionId = result.getSessionId();
                                            String applicationStatus = result.getApplicationStatus();
                                            mLaunched = result.getWasLaunched();
                                            mApplicationStarted = true;

                                            // Lance le canal de communication
                                            try {
                                                // The channel is opened after the session fields are
                                                // set. An IOException here is only logged, and the
                                                // session still counts as started.
                                                Cast.CastApi.setMessageReceivedCallbacks(mApiClient, getNamespace(), CastRouterManager.this);
                                            } catch (IOException e) {
                                                Log.e(TAG, "Exception while creating channel", e);
                                            }

                                            Log.d(TAG, "Application receiver : " + applicationMetadata.getName()
                                                    + " / Session ID : " + mSessionId + " / Statut : " + applicationStatus
                                                    + " / Démarrée : " + mLaunched);

                                            // Lance la lecture sur Chromecast
                                            if (result.getStatus().isSuccess()) {
                                                Utils.events.post(new ChromecastStatusEvent(ChromecastStatusEvent.ChromecastStatus.CONNECTED));
                                                // Playback moves to the Chromecast player only after
                                                // the launch succeeds; teardown performs the reverse
                                                // switch to the phone player.
                                                Utils.cast.switchToChromeCastPlayer();
                                            }
                                        } else {
                                            // Echec de lancement de l'application
                                            // On tente une reconnexion à l'API Google
                                            Log.i(TAG, "Démarrage de l'application en échec => reconnexion");
                                            // A failed launch goes through reconnect, which tears
                                            // this client down and retries while the attempt
                                            // budget lasts.
                                            reconnect();
                                        }
                                    }
                                });
            } else {
                Log.w(TAG, "Client API non connecté (alors qu'on est dans onConnected) ! => Pas de démarrage de l'application Receiver");
            }
        } catch (Exception e) {
            Log.e(TAG, "Echec de démarrage de l'application receiver", e);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.w(TAG, "Echec de connexion pour l'API Google sur Chromecast " + result.toString());
        Utils.events.post(new ChromecastStatusEvent(ChromecastStatusEvent.ChromecastStatus.CONNECTION_FAILED));
        // mConnected is cleared before reconnect. reconnect acts only while a client exists, and
        // the attempt counter bounds how often this path loops back into connectApiClient.
        this.mConnected = false;

        // Toast de debug
        if (Utils.config.isDebug()) {
            Toast.makeText(this.mContext, "Connexion échouée à Chromecast", Toast.LENGTH_SHORT).show();
        }

        // Echec => tente une reconnexion
        Log.i(TAG, "Connexion en échec => reconnexion");
        reconnect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(TAG, "Connexion suspendue pour l'API Google sur Chromecast : en attente de reconnexion");
        Utils.events.post(new ChromecastStatusEvent(ChromecastStatusEvent.ChromecastStatus.SUSPENDED));
        // The client is not torn down here. The flag makes the next onConnected restore only the
        // message channel instead of launching the receiver app again.
        this.mWaitingForReconnect = true;
        this.mConnected = false;

        // Toast de debug
        if (Utils.config.isDebug()) {
            Toast.makeText(this.mContext, "Connexion suspendue à Chromecast", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        Log.d(TAG, "Réception d'un message de l'application receiver Chromecast (" + namespace + ") " + message);
        this.objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // Récupère le player Chromecast de Utils
        IPlayer player = Utils.player;
        // Messages are handled only while the global player is a ChromecastPlayer; otherwise they
        // are logged and dropped.
        if (player instanceof ChromecastPlayer) {
            ChromecastPlayer chromecastPlayer = (ChromecastPlayer) player;

            // Parse le JSON reçu
            try {
                // The raw text is wrapped as the value of a key named message, read back with
                // getString and parsed again as an object. Text that does not parse as an object
                // makes one of these steps throw and ends in the catch below.
                JSONObject root = new JSONObject("{message:" + message + "}");
                JSONObject json = new JSONObject(root.getString("message"));
                // A message with no type, or with a type or status not listed here, is ignored
                // without any log beyond the one above.
                if (json.has("type")) {
                    String type = json.getString("type");

                    // Message du lecteur audio Chromecast
                    if ("player-status".equals(type) && json.has("status")) {
                        String status = json.getString("status");
                        Log.d(TAG, "Statut lecteur chromecast : " + status);
                        // Each listed player status calls one state setter on the Chromecast
                        // player; any other status changes nothing.
                        if ("stop".equals(status)) {
                            chromecastPlayer.setStopped();
                        } else if ("play".equals(status)) {
                            chromecastPlayer.setStarted();
                        } else if ("load".equals(status)) {
                            chromecastPlayer.setWorking();
                        } else if ("pause".equals(status)) {
                            chromecastPlayer.setPaused();
                        } else if ("error".equals(status)) {
                            chromecastPlayer.setError();
                        }
                    }

                    // Message du receiver
                    else if ("receiver-status".equals(type) && json.has("status")) {
                        String status = json.getString("status");
                        Log.d(TAG, "Statut receiver chromecast : " + status);
                        // ready from the receiver triggers restartPlaying; other-sender is only
                        // logged.
                        if ("ready".equals(status)) {
                            chromecastPlayer.restartPlaying();
                        } else if ("other-sender".equals(status)) {
                            Log.d(TAG, "Connexion d'un autre sender");
                        }
                    }

                    // Metadata chromecast
                    else if ("metadata".equals(type) && json.has("radioId")) {
                        String radioId = json.getString("radioId");
                        // The radio id is updated before artist and title are read. If either key
                        // is missing, getString throws, the new id stays, and no metadata or flag
                        // is set.
                        if (!radioId.equals(chromecastPlayer.getRadioId())) {
                            chromecastPlayer.setRadioId(radioId);
                        }

                        // Gestion pub et bulletin
                        boolean pub = false;
                        if (json.has("pub")) {
                            pub = json.getBoolean("pub");
                        }
                        boolean bulletin = false;
                        if (json.has("bulletin")) {
                            bulletin = json.getBoolean("bulletin");
                        }

                        // Annonce les nouvelles métadonnées
                        PlayerMetadatasImpl metadatas = new PlayerMetadatasImpl(radioId,
                                json.getString("artist"), json.getString("title"),
                                null, null);

                        // Level de type de lecture
                        if (pub) {
                            // Forced metadata is set only for pub or bulletin; for plain radio
                            // playback only the flag changes.
                            chromecastPlayer.setForceMetadata(metadatas);
                            chromecastPlayer.setPlayFlag(ChromecastPlayer.FLAG_PUB);
                        } else if (bulletin) {
                            chromecastPlayer.setForceMetadata(metadatas);
                            chromecastPlayer.setPlayFlag(ChromecastPlayer.FLAG_BULLETIN);
                        } else {
                            chromecastPlayer.setPlayFlag(ChromecastPlayer.FLAG_RADIO);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Echec de parsing JSON " + message, e);
            }
        }
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
        Log.d(TAG, "Ajout d'une route Chromecast " + info.getName() + " / " + info.getDescription());
        super.onRouteAdded(router, info);

        // Si le nombre de route est plus grand que 0 => affiche le bouton de connexion Cast dans l'application
        List<MediaRouter.RouteInfo> routes = router.getRoutes();
        // The show event is posted on every added route while the router lists at least one route,
        // so subscribers may receive repeated show events.
        if (routes.size() > 0) {
            Log.i(TAG, "Affichage du bouton Chromecast dans l'application");
            Utils.events.post(new ChromecastButtonEvent(true));
        }
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
        Log.d(TAG, "Suppression d'une route Chromecast " + info.getName() + " / " + info.getDescription());
        super.onRouteRemoved(router, info);

        // Si le nombre de route est 0 => cache le bouton de connexion Cast dans l'application
        List<MediaRouter.RouteInfo> routes = router.getRoutes();
        // The hide event is posted only once the route list is empty after the removal.
        if (routes.size() == 0) {
            Log.i(TAG, "Masquage du bouton Chromecast dans l'application");
            Utils.events.post(new ChromecastButtonEvent(false));
        }
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
        Log.i(TAG, "Sélection d'une route Chromecast " + info.getName() + " / " + info.getDescription());

        // Récupère le device de la route sélectionnée et s'y connecte
        this.mSelectedDevice = CastDevice.getFromBundle(info.getExtras());
        if (this.mSelectedDevice != null) {
            // Selecting a route resets the attempt counter, which is how the user restarts after
            // reconnect has given up.
            this.connectionAttemptsSinceLastSuccess = 0;
            this.connectApiClient();
        }
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
        Log.i(TAG, "Déselection d'une route Chromecast " + info.getName() + " / " + info.getDescription());
        Utils.events.post(new ChromecastStatusEvent(ChromecastStatusEvent.ChromecastStatus.DISCONNECTED));
        // The device is cleared before teardown, so any reconnect that runs afterwards stops at
        // the null-device check.
        this.mSelectedDevice = null;
        this.teardown();
    }

    /**
     * Relance une connexion à l'application Chromecast
     */
    public void reconnect() {
        // Acts only when there was a client to tear down; with no client, for example right after
        // onRouteUnselected, reconnect does nothing. Teardown runs before both guards, so even
        // when the route is lost or the budget is spent, the old client is disconnected and
        // playback is back on the phone player.
        if (this.teardown()) {
            Log.i(TAG, "Reconnexion à l'application");

            // Si on a plus la route => il faut que l'utilisateur redemande une connexion
            if (this.mSelectedDevice == null) {
                Log.w(TAG, "Impossible de reconnecter automatiquement car on a perdu la route : il faut que l'utilisateur reconnecte par le bouton Cast");
                return;
            }

            // Si trop d'essai en échec => il faut que l'utilisateur relance la connexion par le bouton
            if (this.connectionAttemptsSinceLastSuccess >= MAX_CONNECT_ATTEMPTS_FOR_RECONNECT) {
                Log.w(TAG, "Trop d'échec de connexion, on arrête les reconnexions automatiques tant que l'utilisateur ne reconnecte pas par le bouton Cast");
                return;
            }

            // Reconnecte à l'application de réception
            this.connectApiClient();
        }
    }

    /**
     * Envoi un message à l'application de réception
     *
     * @param message
     * @return
     */
    public boolean sendMessage(final String message) {

        // Returns false without sending when there is no client or it is not connected.
        if (this.mApiClient == null || !this.mApiClient.isConnected()) {
            return false;
        }

        try {
            // A true result means only that the send was submitted. Failures arrive later in the
            // callback: codes 2004 and 2005 show a toast and call reconnect, code 7 shows a
            // network-error toast, and any other code shows a toast only in debug.
            Cast.CastApi.sendMessage(this.mApiClient, getNamespace(), message)
                    .setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status result) {
                                    if (!result.isSuccess()) {
                                        Log.e(TAG, "Echec d'envoi du message : " + message + " : " + result.toString());

                                        switch (result.getStatusCode()) {
                                            // Erreur réseau
                                            case 7:
                                                Toast.makeText(mContext, mContext.getString(R.string.chromecast_error_network), Toast.LENGTH_SHORT).show();
                                                break;

                                            // Application non trouvée
                                            case 2004:
                                                Toast.makeText(mContext, mContext.getString(R.string.chromecast_error_app_not_found), Toast.LENGTH_SHORT).show();
                                                Log.i(TAG, "Application non trouvée => reconnexion");
                                                reconnect();
                                                break;

                                            // Application non démarrée
                                            case 2005:
                                                Toast.makeText(mContext, mContext.getString(R.string.chromecast_error_app_not_running), Toast.LENGTH_SHORT).show();
                                                Log.i(TAG, "Application non démarrée => reconnexion");
                                                reconnect();
                                                break;

                                            default:
                                                if (Utils.config.isDebug()) {
                                                    Toast.makeText(mContext, "Echec d'envoi de message à Chromecast", Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                        }
                                    }
                                }
                            });
        } catch (Exception e) {
            Log.e(TAG, "Exception while sending message", e);
            return false;
        }

        return true;
    }

    /**
     * Envoi les nouvelles métadonnées de la radio
     * @param radio
     * @param title
     * @param artist
     * @param coverId
     * @param pub
     * @param bulletin
     * @return
     */
    public boolean sendMetadataMessage(Radio radio, CharSequence title, CharSequence artist, CharSequence coverId, boolean pub, boolean bulletin) {

        // The connection is checked before the message is built, so nothing is serialised while
        // disconnected; sendMessage repeats the check.
        if (this.mApiClient == null || !this.mApiClient.isConnected()) {
            return false;
        }

        // Construit le message JSON à envoyer
        MetadataMessage metadataMessage = new MetadataMessage();
        MetadataMessage.Data data = metadataMessage.getData();

        // Message de type pub ou bulletin ?
        data.setPub(pub);
        data.setBulletin(bulletin);

        // Infos de la radio
        data.setRadioName(radio == null ? null : radio.getNom());
        // A null radio leaves the name, logo id and radio id null in the serialised message.
        data.setRadioLogoId(radio == null ? null : radio.getLogoId());
        data.setRadioId(radio == null ? null : radio.getId());

        // Infos de la lecture
        data.setArtist(artist);
        data.setTitle(title);
        data.setCoverId(coverId);

        try {
            // Serialisation uses a new ObjectMapper with default settings, not the configured
            // field.
            ObjectWriter objectWriter = new ObjectMapper().writer();
            String message = objectWriter.writeValueAsString(metadataMessage);
            Log.d(TAG, "Nouvelles métadonnées de lecture " + message);
            return this.sendMessage(message);
        } catch (IOException e) {
            Log.e(TAG, "Echec de construction du message de métadonnées pour Chromecast", e);
            return false;
        }
    }

    /**
     * Envoi une action au lecteur
     * @param action
     * @return
     */
    public boolean sendPlayerActionMessage(String action) {
        // Delegates with a null stream.
        return this.sendPlayerActionMessage(action, null);
    }

    /**
     * Envoi une action au lecteur
     *
     * @param action
     * @param stream
     * @return
     */
    public boolean sendPlayerActionMessage(String action, String stream) {

        // Construit le message JSON à envoyer
        PlayerMessage playerMessage = new PlayerMessage();
        PlayerMessage.Data data = playerMessage.getData();
        data.setAction(action);
        data.setStream(stream);

        // Envoi le message
        try {
            // There is no connection check before serialising; sendMessage returns false when the
            // client is missing or disconnected.
            ObjectWriter objectWriter = new ObjectMapper().writer();
            String message = objectWriter.writeValueAsString(playerMessage);
            Log.d(TAG, "Envoi d'une action au lecteur Chromecast : " + action);
            return this.sendMessage(message);
        } catch (IOException e) {
            Log.e(TAG, "Echec de construction du message de leceur pour Chromecast", e);
            return false;
        }
    }

    /**
     * Termine l'application chromecast
     *
     * @return
     */
    public boolean teardown() {
        // Returns true only when a client was present. mApiClient is nulled before the disconnect
        // work, so a second call finds no client and returns false.
        boolean result = false;
        if (this.mApiClient != null) {
            Log.i(TAG, "Fin de l'application");
            GoogleApiClient apiClient = this.mApiClient;
            this.mApiClient = null;
            this.mWaitingForReconnect = false;
            this.mSessionId = null;
            // Playback switches back to the phone player before the Cast client is disconnected.
            Utils.cast.switchToPhonePlayer();
            // The application is left only when it had started; the client is disconnected in
            // every case, so no old connection stays open beside the next client.
            if (this.mApplicationStarted) {
                // A client that is still connecting is disconnected here, so the isConnected
                // branch that follows leaves no application.
                if (apiClient.isConnecting()) {
                    apiClient.disconnect();
                }
                if (apiClient.isConnected()) {
                    try {
                        // A failure to leave the app is only logged; the client is still
                        // disconnected on the next line.
                        Cast.CastApi.leaveApplication(apiClient);
                    } catch (Exception e) {
                        Log.e(TAG, "Echec de déconnexion de l'application Chromecast", e);
                    }
                    apiClient.disconnect();
                }
                this.mApplicationStarted = false;
            } else {
                apiClient.disconnect();
            }
            result = true;
        }
        return result;
    }

    /**
     * Baisse le volume de la lecture Chromecast
     */
    public void volumeDown() {
        // Any failure in the Cast volume calls is only logged.
        try {
            double currentVolume = Cast.CastApi.getVolume(this.mApiClient);
            if (currentVolume > 0.0) {
                // Lowers the volume by VOLUME_INCREMENT and clamps at 0. For example, 0.03 becomes
                // max(-0.02, 0.0) = 0.0, and at 0.0 no call is made.
                Cast.CastApi.setVolume(this.mApiClient, Math.max(currentVolume - VOLUME_INCREMENT, 0.0));
            }
        } catch (Exception e) {
            Log.e(TAG, "unable to set volume", e);
        }
    }

    /**
     * Monte le volume de la lecture Chromecast
     */
    public void volumeUp() {
        try {
            double currentVolume = Cast.CastApi.getVolume(this.mApiClient);
            if (currentVolume < 1.0) {
                // Raises the volume by VOLUME_INCREMENT and clamps at 1. For example, 0.97 becomes
                // min(1.02, 1.0) = 1.0, and at 1.0 no call is made.
                Cast.CastApi.setVolume(this.mApiClient, Math.min(currentVolume + VOLUME_INCREMENT, 1.0));
            }
        } catch (Exception e) {
            Log.e(TAG, "unable to set volume", e);
        }
    }
}
