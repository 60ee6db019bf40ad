/*
 * Shows ads around radio playback and on the sound-wall screen. For a preroll, onPlay leads to
 * playWithPub, which fetches an ad description through TF1PubParser on a worker thread. Back on
 * the UI thread, showPub adds a hidden container and loads the ad page in a WebView.
 * PubWebViewClient reveals the container on the first finished page, sends Show tracking and may
 * schedule HidePub. hidePubIfPresent detaches the container, restores the window flags and sends
 * Hide tracking. currentPub is the one shared record of the displayed ad, and adView that of the
 * banner. Each group of tracking URLs is called on its own thread. On the sound wall, showMdsPubs
 * throttles the interstitial with lastInterstitiel and the banner with a time kept by Config, then
 * hands both to Runnables on the UI thread.
 */
package beltetia.mobile.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.appnexus.oas.mobilesdk.IAdClickListener;
import com.appnexus.oas.mobilesdk.IReceiveAd;
import com.appnexus.oas.mobilesdk.XAdView;
import com.appnexus.oas.mobilesdk.XInterstitialAdDialog;
import com.appnexus.oas.mobilesdk.errorhandler.XAdException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
  /**
   * Also read by the static nested classes through getTag().
   */
  private static final String TAG = LogUtils.getLogTag(TF1PubUtils.class);

  /** Emplacements des pubs (position demandée au serveur). */
  public enum TF1Position
  {
    /**
     * Each value's string is sent as the position parameter to the ad server or the ad SDK.
     */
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
    /**
     * Set only by TF1PubParser, which gives Preroll.
     */
    private TF1Position position;
    private String url;
    private String audioUrl;
    private int audioDuration;
    /**
     * In seconds; 0 or less means the ad is not hidden automatically (see onPageFinished).
     */
    private int dureeAffichageMax;
    /**
     * TF1PubParser puts one list, possibly empty, for every TrackingEvent, so a lookup on a parsed
     * pub never returns null.
     */
    private final Map<TrackingEvent, List<String>> tracking = new HashMap<TrackingEvent, List<String>>();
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

  /**
   * Must be an Activity, because onPlay casts it.
   */
  private final Context context;
  /**
   * Set by showPub and cleared by hidePubIfPresent; HidePub compares references with it to tell
   * whether its ad is still the displayed one.
   */
  private TF1Pub currentPub;
  /**
   * The current sound-wall banner, replaced on each showBandeau and read later by RemoveBandeau
   * and HideBandeau.
   */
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
    // PlayerView calls this for its play button, so a preroll is requested before every start.
    playWithPub((Activity) this.context);
  }

  @Override
  public void onPause()
  {
    // Stops playback only; an ad on screen stays until closed or timed out.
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
          // For radio id "42" the query is "position=preroll&rid=42".
          pub = getHttp().executeLongService(new TF1PubParser(), "/pub", "position=" + TF1Position.Preroll.getPos() + "&rid=" + radioId);
        }
        catch (Exception e)
        {
          // Any failure, including no ad or bad JSON, counts as "no ad", and playback then starts
          // below.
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
    // Any previous ad is removed first, sending its Hide tracking, so only one container exists.
    hidePubIfPresent();
    ViewGroup root = (ViewGroup) activity.findViewById(R.id.main);
    // Inflating against root without attaching gives the view root's layout params; it is added
    // explicitly after.
    pub.parent = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.pub_tf1, root, false);
    // Kept hidden until PubWebViewClient sees the page finish.
    pub.parent.setVisibility(View.GONE);
    root.addView(pub.parent);
    pub.parent.findViewById(R.id.pub_fermer).setOnClickListener(new CloseListener(this));
    WebView webView = (WebView) pub.parent.findViewById(R.id.pub_webview);
    webView.setWebViewClient(new PubWebViewClient(this, pub, activity));
    // Set before loadUrl, so HidePub's check and the close button act on this ad.
    this.currentPub = pub;
    webView.loadUrl(pub.url);

    // The ad sound is used only when the player is an AbstractPlayer; AudioStart is sent as soon
    // as it is requested, otherwise the radio starts directly.
    if (pub.audioUrl != null && Utils.player instanceof AbstractPlayer) {
      ((AbstractPlayer) Utils.player).playPub(pub.audioUrl, null);
      sendTracking(pub, TrackingEvent.AudioStart);
    } else {
      Utils.player.playStart();
    }
  }

  /**
   * Retire la pub affichée, s'il y en a une.
   */
  public void hidePubIfPresent()
  {
    // The field is read and cleared before any view work, so a second call, such as a timer firing
    // after the close button, does nothing.
    TF1Pub pub = this.currentPub;
    if (pub == null) {
      return;
    }
    this.currentPub = null;
    // The container is removed only while it is still attached.
    if (pub.parent != null && pub.parent.getParent() != null) {
      ((ViewGroup) pub.parent.getParent()).removeView(pub.parent);
    }
    // pub.activity is set only for an interstitial that went fullscreen; clearing the flag undoes
    // that.
    if (pub.activity != null) {
      WindowManager.LayoutParams lp = pub.activity.getWindow().getAttributes();
      lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      pub.activity.getWindow().setAttributes(lp);
    }
    // Hide is sent even if the page never finished and the ad was never shown.
    sendTracking(pub, TrackingEvent.Hide);
  }

  /**
   * Appelle les urls de tracking de l'événement, hors du thread de l'interface.
   */
  public void sendTracking(TF1Pub pub, TrackingEvent event)
  {
    // Nothing is sent for an event with no URLs; otherwise each call starts a new thread.
    List<String> urls = pub.tracking.get(event);
    if (urls != null && !urls.isEmpty()) {
      new TrackingSender(this, urls, pub, event).start();
    }
  }

  /**
   * Pubs du mur du son, si TF1 est activé par la configuration : l'interstitiel au plus une fois
   * par intervalle (secondes), le bandeau pas avant l'heure gardée par Config.
   */
  public void showMdsPubs(Activity activity)
  {
    Configuration configuration = Utils.config.getConfiguration();
    // No configuration loaded yet, or the feature turned off, means no sound-wall ads at all.
    if (configuration == null || !configuration.isTF1Enabled()) {
      return;
    }
    String radioId = Utils.player.getRadioId();
    // Without a radio the query is empty rather than omitted.
    String queryString = radioId == null ? "" : "rid=" + radioId;
    long now = System.currentTimeMillis();
    // With an interval of 300 s the limit is 300000 ms, so a call 200000 ms after the last
    // interstitial shows nothing.
    if (now - this.lastInterstitiel >= configuration.getInterstitialInterval() * 1000L)
    {
      // Updated before the request, so a failed interstitial still starts a new interval.
      this.lastInterstitiel = now;
      showInterstitiel(activity, queryString);
    }
    // The next display time is pushed back only by BandeauListener.xAdShouldDisplay when it
    // accepts a banner.
    if (now >= Utils.config.getTF1NextBandeauDisplay()) {
      showBandeau(activity, queryString);
    }
  }

  /**
   * Demande et affiche un interstitiel du mur du son.
   */
  public void showInterstitiel(Activity activity, String queryString)
  {
    // The SDK dialog is a view, so it is built and shown on the UI thread.
    activity.runOnUiThread(new ShowInterstitiel(this, activity, queryString));
  }

  /**
   * Demande le bandeau du mur du son, retiré au bout de 30 secondes.
   */
  public void showBandeau(Activity activity, String queryString)
  {
    activity.runOnUiThread(new ShowBandeau(this, activity, queryString));
  }

  /**
   * Retire le bandeau, en quittant le mur du son.
   */
  public void hideBandeau(Activity activity)
  {
    // main_content is the parent that ShowBandeau adds the banner to.
    activity.runOnUiThread(new HideBandeau(this, (ViewGroup) activity.findViewById(R.id.main_content)));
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
      // optJSONObject returns null when "tracking" is absent; the loop still gives every event a
      // list.
      JSONObject tracking = object.optJSONObject("tracking");
      for (TrackingEvent event : TrackingEvent.values()) {
        // Keys are the enum names, such as "Show" or "AudioEnd"; a missing key gives an empty
        // list.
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

  static class PubWebViewClient
    extends WebViewClient
  {
    final TF1PubUtils utils;
    final TF1PubUtils.TF1Pub pub;
    final Activity activity;

    PubWebViewClient(TF1PubUtils utils, TF1PubUtils.TF1Pub pub, Activity activity)
    {
      this.utils = utils;
      this.pub = pub;
      this.activity = activity;
    }

    public void onPageFinished(WebView view, String url)
    {
      // The visibility check means this runs only on the first load that finishes while the
      // container is hidden.
      if ((this.pub.parent != null) && (this.pub.parent.getVisibility() != View.VISIBLE))
      {
        this.pub.parent.setVisibility(View.VISIBLE);
        // An interstitial goes fullscreen, and its activity is recorded so hidePubIfPresent can
        // restore the window.
        if (this.pub.getPosition() == TF1PubUtils.TF1Position.Intersitiel)
        {
          WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
          lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
          this.activity.getWindow().setAttributes(lp);

          this.pub.activity = this.activity;
        }
        this.utils.sendTracking(this.pub, TrackingEvent.Show);
        if (this.pub.getDureeAffichageMax() > 0)
        {
          // With dureeAffichageMax 10 the ad is hidden after 10000 ms, unless another ad has
          // replaced it by then.
          this.pub.parent.postDelayed(new HidePub(this), this.pub.getDureeAffichageMax() * 1000);
        }
      }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Without a container nothing is opened, and returning true keeps the WebView from
      // navigating.
      if (this.pub.parent == null) {
        return true;
      }
      Log.d(TF1PubUtils.getTag(), "Url appelée : " + url);

      // "tracking?target" : the part before '?' is a tracking url, the rest is the target
      boolean track = false;
      String intentUri = url;
      // A URL shaped "A?scheme:rest" is split: "A" is called as a click tracker and "scheme:rest"
      // is opened. A '?' with no ':' after it, as in "A?x=1", is left whole.
      int pos = url.indexOf('?');
      if (pos > -1) {
        if (url.indexOf(':', pos) > -1)
        {
          new ClickTrackingSender(this, url.substring(0, pos)).start();
          intentUri = url.substring(pos + 1);
          track = true;
        }
      }
      boolean retour = true;
      // The URL opens outside the app when it was tracked, when the ad is not an interstitial or
      // when it has a display limit; otherwise the WebView's default handling decides.
      if ((track) || (this.pub.getPosition() != TF1PubUtils.TF1Position.Intersitiel) || (this.pub.getDureeAffichageMax() > 0)) {
        try
        {
          Intent intent = new Intent(Intent.parseUri(intentUri, 0));
          // With the category BROWSABLE and no component or selector, only activities that accept
          // browsable links can resolve the intent.
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          intent.setComponent(null);
          intent.setSelector(null);
          this.pub.parent.getContext().startActivity(intent);
          retour = true;
        }
        catch (Throwable e)
        {
          Log.e(TF1PubUtils.getTag(), "", e);
          // A bad URI or no matching activity is only logged; true is still returned, so the
          // WebView stays on the ad.
          retour = true;
        }
      } else {
        retour = super.shouldOverrideUrlLoading(view, url);
      }
      return retour;
    }

    static class HidePub implements Runnable
    {
      final PubWebViewClient client;

      HidePub(PubWebViewClient client)
      {
        this.client = client;
      }

      public void run()
      {
        // Only hide the ad if it is still the one that was shown
        if (this.client.utils.getCurrentPub() == this.client.pub) {
          this.client.utils.hidePubIfPresent();
        }
      }
    }

    static class ClickTrackingSender extends Thread
    {
      final PubWebViewClient client;
      final String urlTracking;

      ClickTrackingSender(PubWebViewClient client, String urlTracking)
      {
        this.client = client;
        this.urlTracking = urlTracking;
      }

      public void run()
      {
        Log.d(TF1PubUtils.getTag(), "Appel de l'url de tracking sur clic : " + this.urlTracking);
        try
        {
          // The response is ignored, and a failure is logged at debug level only.
          this.client.utils.getHttp().loadAndForget(this.urlTracking);
          return;
        }
        catch (Exception e)
        {
          Log.d(TF1PubUtils.getTag(), "Erreur lors de l'appel de " + this.urlTracking, e);
        }
      }
    }
  }

  static class CloseListener
    implements View.OnClickListener
  {
    final TF1PubUtils utils;

    CloseListener(TF1PubUtils utils)
    {
      this.utils = utils;
    }

    public void onClick(View v)
    {
      // The close button removes the ad at once and sends Hide tracking.
      this.utils.hidePubIfPresent();
    }
  }

  static class TrackingSender extends Thread
  {
    final TF1PubUtils utils;
    final List urls;
    final TF1PubUtils.TF1Pub pub;
    final TrackingEvent event;

    TrackingSender(TF1PubUtils utils, List urls, TF1PubUtils.TF1Pub pub, TrackingEvent event)
    {
      this.utils = utils;
      this.urls = urls;
      this.pub = pub;
      this.event = event;
    }

    public void run()
    {
      Iterator iterator = this.urls.iterator();
      // Each URL is called in turn; a failure of one, caught as Throwable, does not stop the rest.
      while (iterator.hasNext())
      {
        String u = (String)iterator.next();
        try
        {
          this.utils.getHttp().loadAndForget(u);
          Log.d(TF1PubUtils.getTag(), "Appel url de tracking (" + this.pub.getPosition() + "/" + this.event + ") ok : " + u);
        }
        catch (Throwable e)
        {
          Log.e(TF1PubUtils.getTag(), "Appel url de tracking (" + this.pub.getPosition() + "/" + this.event + ") KO : " + u, e);
        }
      }
    }
  }

  static class ShowInterstitiel
    implements Runnable
  {
    final TF1PubUtils utils;
    final Activity activity;
    final String queryString;

    ShowInterstitiel(TF1PubUtils utils, Activity activity, String queryString)
    {
      this.utils = utils;
      this.activity = activity;
      this.queryString = queryString;
    }

    public void run()
    {
      // A new dialog is built for each call; the ad unit path is made from the site and section
      // string resources.
      XInterstitialAdDialog ad = new XInterstitialAdDialog(this.activity, "adserver.example", this.utils.getAdSite() + "." + this.utils.getAdSection() + ".APPLI.ANDROID/murduson", TF1PubUtils.TF1Position.Intersitiel.getPos(), this.queryString, null);

      // A click opens the external browser, and onBrowserOpen then cancels the dialog so it does
      // not stay over the app.
      ad.getAdSlotConfiguration().setOpenInExternalBrowser(true);
      ad.setAdClickListener(new InterstitielClickListener(this, ad));
      ad.show();
    }

    static class InterstitielClickListener implements IAdClickListener
    {
      final ShowInterstitiel task;
      final XInterstitialAdDialog dialog;

      InterstitielClickListener(ShowInterstitiel task, XInterstitialAdDialog dialog)
      {
        this.task = task;
        this.dialog = dialog;
      }

      public void onBrowserClose(XAdView adView) {}

      public void onBrowserOpen(XAdView adView)
      {
        try
        {
          this.dialog.cancel();
        }
        catch (Exception e)
        {
          Log.e(TF1PubUtils.getTag(), "XFP : Erreur de suppression de l'interstitiel");
        }
      }

      public void onLeaveApplication(XAdView adView) {}
    }
  }

  static class ShowBandeau
    implements Runnable
  {
    final TF1PubUtils utils;
    final Activity activity;
    final String queryString;

    ShowBandeau(TF1PubUtils utils, Activity activity, String queryString)
    {
      this.utils = utils;
      this.activity = activity;
      this.queryString = queryString;
    }

    public void run()
    {
      ViewGroup bandeau = (ViewGroup)this.activity.findViewById(R.id.pub_bandeau);
      // The pub_bandeau container is emptied, but the banner itself goes into main_content below.
      bandeau.removeAllViews();

      ViewGroup parent = (ViewGroup)this.activity.findViewById(R.id.main_content);
      // The previous banner is detached before the field is replaced.
      if ((this.utils.getAdView() != null) && (parent.equals(this.utils.getAdView().getParent()))) {
        parent.removeView(this.utils.getAdView());
      }
      this.utils.setAdView(new XAdView(this.activity, new BandeauListener(this, parent)));
      this.utils.getAdView().loadAd("adserver.example", this.utils.getAdSite() + "." + this.utils.getAdSection() + ".APPLI.ANDROID/murduson", TF1PubUtils.TF1Position.MdsBandeau.getPos(), this.queryString, "");

      this.utils.getAdView().getAdSlotConfiguration().setScalable(true);
      this.utils.getAdView().getAdSlotConfiguration().setMaintainAspectRatio(true);

      // MATCH_PARENT x WRAP_CONTENT, aligned to the parent's bottom
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.utils.getAdView().setLayoutParams(lp);

      // The parent may have been hidden by an earlier ad.
      parent.setVisibility(View.VISIBLE);
      parent.addView(this.utils.getAdView());

      // After 30 s, RemoveBandeau removes whichever banner is current at that moment, if it is
      // still in this parent.
      parent.postDelayed(new RemoveBandeau(this, parent), 30000L);
    }

    static class BandeauListener implements IReceiveAd
    {
      final ShowBandeau task;
      final ViewGroup parent;

      BandeauListener(ShowBandeau task, ViewGroup parent)
      {
        this.task = task;
        this.parent = parent;
      }

      public void xAdFailed(View view, XAdException exception)
      {
        Log.e(TF1PubUtils.getTag(), "XFP : Error : " + exception.getMessage());
        // A failed banner is removed only if it is still in this parent.
        if ((view != null) && (this.parent.equals(view.getParent()))) {
          this.parent.removeView(view);
        }
      }

      public void xAdLoaded(View view)
      {
        Log.d(TF1PubUtils.getTag(), "XFP : xAdLoaded() : The ad was loaded successfully");
      }

      public boolean xAdShouldDisplay(View view, WebView w, String html)
      {
        // A null page or one containing an empty src attribute is refused. Only an accepted banner
        // moves the next display time, so after a refusal the next sound-wall visit asks again.
        boolean retour = (html != null) && (!html.contains("src=\"\""));

        Log.d(TF1PubUtils.getTag(), "XFP : xAdShouldDisplay() : xAdShouldDisplay method called. HTML : " + html);
        if (retour) {
          // next banner not before 20 minutes
          Utils.config.setTF1NextBandeauDisplay(System.currentTimeMillis() + 1200000L);
        }
        return retour;
      }
    }

    static class RemoveBandeau
      implements Runnable
    {
      final ShowBandeau task;
      final ViewGroup parent;

      RemoveBandeau(ShowBandeau task, ViewGroup parent)
      {
        this.task = task;
        this.parent = parent;
      }

      public void run()
      {
        if (this.parent.equals(this.task.utils.getAdView().getParent())) {
          this.parent.removeView(this.task.utils.getAdView());
        }
      }
    }
  }

  static class HideBandeau
    implements Runnable
  {
    final TF1PubUtils utils;
    final ViewGroup parent;

    HideBandeau(TF1PubUtils utils, ViewGroup parent)
    {
      this.utils = utils;
      this.parent = parent;
    }

    public void run()
    {
      try
      {
        // When no banner was ever created, getAdView() is null; the resulting exception is caught
        // and logged here.
        if (this.parent.equals(this.utils.getAdView().getParent())) {
          this.parent.removeView(this.utils.getAdView());
        }
      }
      catch (Exception e)
      {
        Log.e(TF1PubUtils.getTag(), "Echec fermeture pub");
      }
    }
  }

  public enum TrackingEvent
  {
    /**
     * These names are also the JSON keys read by TF1PubParser under "tracking".
     */
    Show,  Hide,  AudioStart,  AudioEnd;

    private TrackingEvent() {}
  }
}
