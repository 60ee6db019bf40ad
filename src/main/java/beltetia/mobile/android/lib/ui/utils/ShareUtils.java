package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import beltetia.mobile.android.lib.utils.Utils;

/**
 * Starts the system share chooser for an artist or an "à la Une" article.
 */
public class ShareUtils {

	private final Activity activity;

	public ShareUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shares the artist's name with its photo: the saved file when chemin is set, else the photo's
	 * link on the host.
	 */
	public void shareArtist(String nomArtiste, String iidPhoto, String chemin) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, nomArtiste);
		String texte = nomArtiste;
		// When a saved file is given, the image itself is shared as image/png and the text is the
		// name alone. The photo link is added only in the text-only form.
		if (chemin != null) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(chemin)));
		} else {
			intent.setType("text/plain");
			if (iidPhoto != null) {
				texte = texte + " http://" + Utils.config.getHost() + "/image?id=" + iidPhoto;
			}
		}
		intent.putExtra(Intent.EXTRA_TEXT, texte);
		activity.startActivity(Intent.createChooser(intent, nomArtiste));
	}

	/**
	 * Shares the article's text and its web link, with its image link when there is one.
	 */
	public void shareArticleUne(String urlFicheWeb, String titre, String urlImage, String textePartage) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, titre);
		StringBuilder texte = new StringBuilder();
		if (textePartage != null) {
			texte.append(textePartage);
		}
		if (urlFicheWeb != null) {
			// Each part after the first is prefixed by a space and the result is trimmed. With
			// only urlFicheWeb "u", the text is "u", not " u".
			texte.append(' ').append(urlFicheWeb);
		}
		if (urlImage != null) {
			texte.append(' ').append(urlImage);
		}
		intent.putExtra(Intent.EXTRA_TEXT, texte.toString().trim());
		activity.startActivity(Intent.createChooser(intent, titre));
	}
}
