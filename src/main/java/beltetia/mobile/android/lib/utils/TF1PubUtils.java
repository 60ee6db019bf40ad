package beltetia.mobile.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.appnexus.oas.mobilesdk.XAdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Configuration;
import beltetia.mobile.android.lib.player.impl.AbstractPlayer;
import beltetia.mobile.android.lib.ui.widgets.PlayerView;
import beltetia.mobile.android.lib.ws.parsers.Parser;

/**
 * Publicités TF1 (Utils.tf1PubUtils) : avant la lecture demandée par le bouton du lecteur, charge la
 * description de la pub, l'affiche, joue son son puis la radio, et appelle ses urls de tracking ;
 * sur le mur du son, l'interstitiel et le bandeau de la régie (AppNexus).
 */
public class TF1PubUtils implements PlayerView.ControlCallbacks
{
  private static final String TAG = LogUtils.getLogTag(TF1PubUtils.class);

  /** Emplacements des pubs (position demandée au serveur). */
  public enum TF1Position
  {
    Preroll("preroll"),  Intersitiel("interstitiel"),  MdsBandeau("bandeau");

    private final String pos;

    private TF1Position(String pos)
    {
      this.pos = pos;
    }

    public String getPos()
    {
      return this.pos;
    }
  }

  /** Description d'une pub : page affichée, son, durées et urls de tracking par événement. */
  public static class TF1Pub
  {
    private TF1Position position;
    private String url;
    private String audioUrl;
    private int audioDuration;
    private int dureeAffichageMax;
    private final Map<TF1PubUtils$TrackingEvent, List<String>> tracking = new HashMap<TF1PubUtils$TrackingEvent, List<String>>();
    /** Conteneur affiché de la pub. */
    ViewGroup parent;
    /** Activité passée en plein écran par un interstitiel. */
    Activity activity;

    public TF1Position getPosition()
    {
      return this.position;
    }

    public int getAudioDuration()
    {
      return this.audioDuration;
    }

    public int getDureeAffichageMax()
    {
      return this.dureeAffichageMax;
    }
  }

  private final Context context;
  private TF1Pub currentPub;
  private XAdView adView;
  /** Heure (ms) du dernier interstitiel demandé. */
  private long lastInterstitiel;

  public TF1PubUtils(Context context)
  {
    this.context = context;
  }

  public static String getTag()
  {
    return TAG;
  }

  public Http getHttp()
  {
    return Utils.http;
  }

  public String getAdSite()
  {
    return this.context.getString(R.string.tf1_ad_site);
  }

  public String getAdSection()
  {
    return this.context.getString(R.string.tf1_ad_section);
  }

  public XAdView getAdView()
  {
    return this.adView;
  }

  public void setAdView(XAdView adView)
  {
    this.adView = adView;
  }

  public TF1Pub getCurrentPub()
  {
    return this.currentPub;
  }

  public TF1Pub getCurrentlyDisplayed()
  {
    return this.currentPub;
  }

  @Override
  public void onPlay()
  {
    playWithPub((Activity) this.context);
  }

  @Override
  public void onPause()
  {
    Utils.player.playStop();
  }

  /**
   * Charge la pub de début de lecture ; sans pub, la lecture démarre aussitôt.
   */
  public void playWithPub(final Activity activity)
  {
    final String radioId = Utils.player.getRadioId();
    // Pas de radio choisie : rien à jouer, pas de pub demandée
    if (radioId == null) {
      return;
    }
    new Thread()
    {
      public void run()
      {
        TF1Pub pub = null;
        try
        {
          pub = getHttp().executeLongService(new TF1PubParser(), "/pub", "position=" + TF1Position.Preroll.getPos() + "&rid=" + radioId);
        }
        catch (Exception e)
        {
          Log.d(TAG, "Pas de pub : " + e.getMessage());
        }
        final TF1Pub found = pub;
        activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            if (found == null) {
              Utils.player.playStart();
            } else {
              showPub(activity, found);
            }
          }
        });
      }
    }.start();
  }

  /**
   * Affiche la pub par-dessus l'écran, puis joue son son (la radio suit) ou directement la radio.
   */
  void showPub(Activity activity, TF1Pub pub)
  {
    hidePubIfPresent();
    ViewGroup root = (ViewGroup) activity.findViewById(R.id.main);
    pub.parent = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.pub_tf1, root, false);
    pub.parent.setVisibility(View.GONE);
    root.addView(pub.parent);
    pub.parent.findViewById(R.id.pub_fermer).setOnClickListener(new TF1PubUtils$2(this));
    WebView webView = (WebView) pub.parent.findViewById(R.id.pub_webview);
    webView.setWebViewClient(new TF1PubUtils$1(this, pub, activity));
    this.currentPub = pub;
    webView.loadUrl(pub.url);

    if (pub.audioUrl != null && Utils.player instanceof AbstractPlayer) {
      ((AbstractPlayer) Utils.player).playPub(pub.audioUrl, null);
      sendTracking(pub, TF1PubUtils$TrackingEvent.AudioStart);
    } else {
      Utils.player.playStart();
    }
  }

  /**
   * Retire la pub affichée, s'il y en a une.
   */
  public void hidePubIfPresent()
  {
    TF1Pub pub = this.currentPub;
    if (pub == null) {
      return;
    }
    this.currentPub = null;
    if (pub.parent != null && pub.parent.getParent() != null) {
      ((ViewGroup) pub.parent.getParent()).removeView(pub.parent);
    }
    if (pub.activity != null) {
      WindowManager.LayoutParams lp = pub.activity.getWindow().getAttributes();
      lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      pub.activity.getWindow().setAttributes(lp);
    }
    sendTracking(pub, TF1PubUtils$TrackingEvent.Hide);
  }

  /**
   * Appelle les urls de tracking de l'événement, hors du thread de l'interface.
   */
  public void sendTracking(TF1Pub pub, TF1PubUtils$TrackingEvent event)
  {
    List<String> urls = pub.tracking.get(event);
    if (urls != null && !urls.isEmpty()) {
      new TF1PubUtils$3(this, urls, pub, event).start();
    }
  }

  /**
   * Pubs du mur du son, si TF1 est activé par la configuration : l'interstitiel au plus une fois
   * par intervalle (secondes), le bandeau pas avant l'heure gardée par Config.
   */
  public void showMdsPubs(Activity activity)
  {
    Configuration configuration = Utils.config.getConfiguration();
    if (configuration == null || !configuration.isTF1Enabled()) {
      return;
    }
    String radioId = Utils.player.getRadioId();
    String queryString = radioId == null ? "" : "rid=" + radioId;
    long now = System.currentTimeMillis();
    if (now - this.lastInterstitiel >= configuration.getInterstitialInterval() * 1000L)
    {
      this.lastInterstitiel = now;
      showInterstitiel(activity, queryString);
    }
    if (now >= Utils.config.getTF1NextBandeauDisplay()) {
      showBandeau(activity, queryString);
    }
  }

  /**
   * Demande et affiche un interstitiel du mur du son.
   */
  public void showInterstitiel(Activity activity, String queryString)
  {
    activity.runOnUiThread(new TF1PubUtils$4(this, activity, queryString));
  }

  /**
   * Demande le bandeau du mur du son, retiré au bout de 30 secondes.
   */
  public void showBandeau(Activity activity, String queryString)
  {
    activity.runOnUiThread(new TF1PubUtils$5(this, activity, queryString));
  }

  /**
   * Retire le bandeau, en quittant le mur du son.
   */
  public void hideBandeau(Activity activity)
  {
    activity.runOnUiThread(new TF1PubUtils$6(this, (ViewGroup) activity.findViewById(R.id.main_content)));
  }

  /** Lecture de la description d'une pub. */
  private static class TF1PubParser extends Parser<TF1Pub>
  {
    @Override
    public TF1Pub parse(JSONObject object) throws Exception
    {
      TF1Pub pub = new TF1Pub();
      pub.position = TF1Position.Preroll;
      pub.url = getString(object, "url", true);
      pub.audioUrl = getString(object, "audio", false);
      pub.audioDuration = getInt(object, "audioDuration", 0, false);
      pub.dureeAffichageMax = getInt(object, "dureeAffichageMax", 0, false);
      JSONObject tracking = object.optJSONObject("tracking");
      for (TF1PubUtils$TrackingEvent event : TF1PubUtils$TrackingEvent.values()) {
        JSONArray urls = tracking == null ? null : tracking.optJSONArray(event.name());
        List<String> list = new ArrayList<String>();
        for (int i = 0; urls != null && i < urls.length(); i++) {
          list.add(urls.getString(i));
        }
        pub.tracking.put(event, list);
      }
      return pub;
    }
  }
}
