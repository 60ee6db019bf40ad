/*
 * Feeds the social message list. Position 0 is always a header with the radio logo and the
 * fragment's background, and position n of 1 or more shows fragment.messages.get(n - 1). A message
 * row is filled by type: Facebook shows likes and comments, Twitter shows retweets and favorites,
 * both as underlined HTML counters that open the detail URL. The message text is wrapped into a
 * small HTML page in a WebView whose link clicks go to webClient. fragment.messages, radio and
 * backgroundId are read directly, so they must be set before the list asks for views.
 */
package beltetia.mobile.android.lib.ui.radiosociale;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.FacebookMessage;
import beltetia.mobile.android.lib.datas.ISocialMessage;
import beltetia.mobile.android.lib.datas.TwitterMessage;
import beltetia.mobile.android.lib.utils.Utils;

class RadioSocialeMessagesAdapter extends BaseAdapter {
	/**
	 * Source of the message list, the radio and the URL-opening methods used by the click
	 * listeners.
	 */
	final RadioSocialeFragment fragment;
	final LayoutInflater inflater;
	final WebViewClient webClient;

	RadioSocialeMessagesAdapter(RadioSocialeFragment fragment, LayoutInflater inflater, WebViewClient webClient) {
		super();
		this.fragment = fragment;
		this.inflater = inflater;
		this.webClient = webClient;
	}

	/**
	 * One row more than the messages, for the header: 3 messages give 4 rows. With null messages
	 * only the header is counted.
	 */
	public int getCount() {
		if (fragment.messages == null) {
			return 1;
		} else {
			return fragment.messages.size() + 1;
		}
	}

	public Object getItem(int position) {
		if (fragment.messages == null) {
			return null;
		} else {
			// The position is shifted by one to skip the header: position 1 maps to message 0.
			return fragment.messages.get(position - 1);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// The header is inflated on each call and is never recycled.
		if (position == 0) {
			view = inflater.inflate(R.layout.radio_sociale_header, null);
			final ImageView radio_icon = (ImageView) view.findViewById(R.id.radio_sociale_logo_radio);
			Utils.imageLoader.loadRadioLogo(radio_icon, fragment.radio.getId(), fragment.radio.getLogoId());
			view.setBackgroundResource(fragment.backgroundId);

		} else {
			ISocialMessage message = fragment.messages.get(position - 1);
			// A recycled view may be the header layout, so it is reused only when it contains the
			// message layout.
			if (convertView != null && convertView.findViewById(R.id.message_social_layout) != null){
				// si la vue est bien uen vue de msg, on recycle
				view = convertView;
			}else{
				// sinon, on crée une nouvelle vue
				view = inflater.inflate(R.layout.radio_sociale_message, null);
			}
			
			TextView authorName = (TextView) view.findViewById(R.id.message_social_author_name);
			TextView authorId = (TextView) view.findViewById(R.id.message_social_author_id);
			TextView date = (TextView) view.findViewById(R.id.message_social_date);
			ImageView image = (ImageView) view.findViewById(R.id.message_social_picture);
			WebView text = (WebView) view.findViewById(R.id.message_social_text);
			ImageView logo = (ImageView) view.findViewById(R.id.message_social_logo);
			ImageView networkLogo = (ImageView) view.findViewById(R.id.message_social_network_logo);
			TextView nbRetweets = (TextView) view.findViewById(R.id.message_social_nbRetweets);
			TextView nbFavorites = (TextView) view.findViewById(R.id.message_social_nbFavorites);
			TextView nbLikes = (TextView) view.findViewById(R.id.message_social_nbLikes);
			TextView nbComments = (TextView) view.findViewById(R.id.message_social_nbComments);
			View videoIcone = view.findViewById(R.id.message_social_lecture);
			Button button = (Button) view.findViewById(R.id.message_social_buttonDetail);

			// New listeners are made on each bind, so a recycled row's handlers always point to
			// the current message.
			RadioSocialeDetailClickListener detailClick = new RadioSocialeDetailClickListener(this, message);
			button.setOnClickListener(detailClick);
			RadioSocialeAuthorClickListener authorClick = new RadioSocialeAuthorClickListener(this, message);

			// Reset because the view may be recycled. It is shown again only for a "video" message
			// that has a photo.
			videoIcone.setVisibility(View.GONE);
			// Stays null unless the message has both a photo and a link. Setting it at the end
			// then replaces any listener left on a recycled row's image.
			RadioSocialeLinkClickListener linkClick = null;
			if (message.getPhotoUrl() != null) {
				Utils.imageLoader.loadUrl(image, message.getPhotoUrl());
				image.setVisibility(View.VISIBLE);
				if ("video".equals(message.getType()))
					videoIcone.setVisibility(View.VISIBLE);

				if (message.getLinkUrl() != null)
					linkClick = new RadioSocialeLinkClickListener(this, message);

			} else {
				image.setVisibility(View.GONE);
			}

			// The name is HTML-escaped before being wrapped in underline tags, so markup in a name
			// shows as text. String.valueOf turns a null name into "null".
			authorName.setText(Html.fromHtml("<u>" + TextUtils.htmlEncode(String.valueOf(message.getAuthorName())) + "</u>"));
			authorName.setOnClickListener(authorClick);

			// A non-blank preformatted date wins. Otherwise the timestamp in milliseconds is
			// formatted as hours 'h' minutes, a dash, then day/month/year. The text is emptied
			// otherwise, so a recycled row shows no stale date.
			if (message.getDateTime() != null && message.getDateTime().trim().length() > 0) {
				date.setText(message.getDateTime());
			} else if (message.getTimestamp() != null) {
				date.setText(DateFormat.format("HH'h'mm - dd/MM/yyyy", message.getTimestamp().longValue()));
			} else {
				date.setText("");
			}

			if (message instanceof FacebookMessage) {
				FacebookMessage facebookMessage = (FacebookMessage) message;
				view.setBackgroundResource(R.color.facebook);

				authorId.setText("");
				networkLogo.setImageResource(R.drawable.facebook_logo);

				StringBuffer nbLikesTxt = new StringBuffer("<u>");
				nbLikesTxt.append(facebookMessage.getNbLikes()).append(" ");
				// Plural only above 1, so 0 and 1 take the singular: 1 gives "1 personne aime", 2
				// gives "2 personnes aiment".
				nbLikesTxt.append(facebookMessage.getNbLikes() > 1 ? "personnes aiment" : "personne aime");
				nbLikesTxt.append("</u>");
				nbLikes.setText(Html.fromHtml(nbLikesTxt.toString()));
				nbLikes.setOnClickListener(detailClick);
				nbLikes.setVisibility(View.VISIBLE);

				StringBuffer nbCommentsTxt = new StringBuffer("<u>");
				nbCommentsTxt.append(facebookMessage.getNbComments()).append(" ");
				// Same rule: 1 gives "1 commentaire", 5 gives "5 commentaires".
				nbCommentsTxt.append(facebookMessage.getNbComments() > 1 ? "commentaires" : "commentaire");
				nbCommentsTxt.append("</u>");
				nbComments.setText(Html.fromHtml(nbCommentsTxt.toString()));
				nbComments.setOnClickListener(detailClick);
				nbComments.setVisibility(View.VISIBLE);

				// The counters of the other network are hidden, since a recycled row may have
				// shown them.
				nbRetweets.setVisibility(View.GONE);
				nbFavorites.setVisibility(View.GONE);

				button.setText(R.string.radio_sociale_bouton_facebook);

			} else if (message instanceof TwitterMessage) {

				TwitterMessage twitterMessage = (TwitterMessage) message;
				view.setBackgroundResource(R.color.twitter);

				// The screen name is shown with an @ prefix, for example "@name".
				authorId.setText("@" + twitterMessage.getAuthorScreenName());
				networkLogo.setImageResource(R.drawable.twitter_logo);

				StringBuffer nbRetweetsTxt = new StringBuffer("<u>");
				nbRetweetsTxt.append(twitterMessage.getNbRetweets()).append(" ");
				nbRetweetsTxt.append(twitterMessage.getNbRetweets() > 1 ? "retweets" : "retweet");
				nbRetweetsTxt.append("</u>");
				nbRetweets.setText(Html.fromHtml(nbRetweetsTxt.toString()));
				nbRetweets.setOnClickListener(detailClick);
				nbRetweets.setVisibility(View.VISIBLE);

				StringBuffer nbFavoritesTxt = new StringBuffer("<u>");
				nbFavoritesTxt.append(twitterMessage.getNbFavorites()).append(" ");
				nbFavoritesTxt.append(twitterMessage.getNbFavorites() > 1 ? "favoris" : "favoris");
				nbFavoritesTxt.append("</u>");
				nbFavorites.setText(Html.fromHtml(nbFavoritesTxt.toString()));
				nbFavorites.setOnClickListener(detailClick);
				nbFavorites.setVisibility(View.VISIBLE);

				nbLikes.setVisibility(View.GONE);
				nbComments.setVisibility(View.GONE);

				button.setText(R.string.radio_sociale_bouton_twitter);
			}

			// The CSS below removes spacing and link decoration and keeps images within the screen
			// width before the raw message text is inserted in the body.
			if (message.getText() != null) {
				StringBuilder content = new StringBuilder();
				content.append("<html><head><style>");
				// la police
				content.append("body {font-size:0.8em} ");
				// desactiver la bordure des images
				content.append("a, img {border-style: none;} ");
				// Une image ne depasse pas l'ecran
				content.append("img {max-width: 100%} ");
				// pas de padding ou de marge
				content.append("* {padding: 0px; margin: 0px;} ");
				// pas de decoration sur les liens
				content.append("a, a:visited { text-decoration: none; } ");
				// la couleur du lien
				String linkColor = null;
				if (linkColor != null) {
					content.append("a, a:visited { color: " + linkColor + " ;} ");
				}
				content.append("</style></head><body>");
				content.append(message.getText());
				content.append("</body></html>");
				
				// Loads the built page as HTML in UTF-8. Link navigation is then handed to
				// webClient, set just below.
				text.loadDataWithBaseURL("fake://seeJavaDocForExplanation/", content.toString(), "text/html", "UTF-8", "");
				
				text.setWebViewClient(webClient);
				text.setVisibility(View.VISIBLE);
				
				// pour twitter : chaque tweet a une couche software
				if(message instanceof TwitterMessage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					// Twitter rows use a software layer. The version check keeps setLayerType,
					// which exists from API level 11, from being called on older devices.
					text.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}

			} else {
				text.setVisibility(View.GONE);
			}

			// The author's avatar is loaded for every message, whatever its network.
			Utils.imageLoader.loadUrl(logo, message.getAuthorImage());

			image.setOnClickListener(linkClick);
		}

		return view;
	}
}
