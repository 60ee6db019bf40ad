/*
 * Shows the social messages of one radio, chosen by the id given to newInstance. onCreateView
 * resolves the radio, builds the list adapter and takes any messages already held in Utils.datas.
 * Each onResume registers on the event bus and starts an update thread. An UpdateRadioEvent posts
 * a refresh to the UI thread, where refreshMessages reads the latest data and error text. Links go
 * through openExternalUrl, which asks for confirmation before opening a view intent.
 */
package beltetia.mobile.android.lib.ui.radiosociale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.ISocialMessage;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.RadioSociale;
import beltetia.mobile.android.lib.events.UpdateRadioEvent;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Messages Twitter et Facebook d'une radio sociale, rechargés à chaque affichage.
 */
public class RadioSocialeFragment extends LesIndesFragment {

	/**
	 * Arguments key written by newInstance and read in onCreateView. Fragment arguments are kept
	 * when the system recreates the fragment.
	 */
	private static final String ARG_RADIO_ID = "radioId";

	/** Codes de requête et messages de confirmation des liens ouverts dans le navigateur */
	static final int REQ_WEB = 0;
	/**
	 * Request codes for startActivityForResult. openExternalUrlAlert pairs REQ_WEB with ALERT_WEB,
	 * and the other codes and alerts follow the same naming.
	 */
	static final int REQ_AUTHOR_WEB = 1;
	static final int REQ_FACEBOOK = 2;
	static final int ALERT_WEB = R.string.radio_sociale_alert_web;
	static final int ALERT_AUTHOR_WEB = R.string.radio_sociale_alert_author;
	static final int ALERT_FACEBOOK = R.string.radio_sociale_alert_facebook;

	/**
	 * Set in onCreateView. Until then it is null, which getTitle allows for.
	 */
	Radio radio;
	/** Messages affichés, null tant qu'aucun n'est chargé */
	List<ISocialMessage> messages;
	/** Fond de l'en-tête de la liste */
	int backgroundId = R.drawable.list_item_group_center_bg;

	/**
	 * Both are created in onCreateView, and refreshMessages uses them, so a refresh must not run
	 * before the view exists.
	 */
	private RadioSocialeMessagesAdapter adapter;
	private TextView erreur;

	public static RadioSocialeFragment newInstance(String radioId) {
		RadioSocialeFragment fragment = new RadioSocialeFragment();
		Bundle args = new Bundle();
		args.putString(ARG_RADIO_ID, radioId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getTitle() {
		// Gives null until onCreateView has resolved the radio.
		return radio != null ? radio.getNom() : null;
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Autre;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The radio is looked up again on each view creation, from the arguments only.
		radio = Utils.datas.getRadioOrWebRadio(getArguments().getString(ARG_RADIO_ID));
		trackPage("radio sociale", radio.getId(), null);

		View root = inflater.inflate(R.layout.radio_sociale, container, false);
		erreur = (TextView) root.findViewById(R.id.radio_sociale_erreur);
		adapter = new RadioSocialeMessagesAdapter(this, inflater, new RadioSocialeWebViewClient(this));
		((ListView) root.findViewById(R.id.radio_sociale_list)).setAdapter(adapter);

		// Messages déjà chargés par la fiche radio, en attendant la mise à jour
		RadioSociale radioSociale = Utils.datas.getRadioSociale(radio.getId());
		// When nothing is stored yet, messages keeps its previous value, which is null on a first
		// creation.
		if (radioSociale != null) {
			messages = radioSociale.getMessages();
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering before the thread starts means the fragment is already subscribed when the
		// update may signal completion. A new thread starts on every resume, so the messages are
		// reloaded each time the screen returns.
		Utils.events.register(this);
		new RadioSocialeUpdateThread(this).start();
	}

	@Override
	public void onPause() {
		// Unregistering mirrors onResume, so no refresh is queued while the fragment is paused.
		Utils.events.unregister(this);
		super.onPause();
	}

	@Subscribe
	public void onUpdateRadio(UpdateRadioEvent event) {
		// The event may arrive on a non-UI thread, so the refresh is posted to the UI thread.
		// getActivity is null once the fragment is detached, and then nothing is done.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new RadioSocialeRefreshRunnable(this));
		}
	}

	/**
	 * Affiche les messages de la dernière mise à jour, ou son erreur.
	 */
	void refreshMessages() {
		// The data is re-read from Utils.datas rather than taken from the event.
		RadioSociale radioSociale = Utils.datas.getRadioSociale(radio.getId());
		// With no data at all, the list is emptied and the generic error text is shown.
		if (radioSociale == null) {
			messages = null;
			erreur.setText(R.string.radio_sociale_erreur);
			erreur.setVisibility(View.VISIBLE);
		} else {
			messages = radioSociale.getMessages();
			erreur.setText(radioSociale.getErrorMessage());
			// The update's error is shown only when one is present, so messages and an error can
			// be visible together.
			erreur.setVisibility(radioSociale.getErrorMessage() != null ? View.VISIBLE : View.GONE);
		}
		// The adapter is notified only after messages has been replaced.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Ouvre l'url dans le navigateur après confirmation.
	 */
	void openExternalUrlAlert(String url) {
		openExternalUrl(url, REQ_WEB, ALERT_WEB);
	}

	/**
	 * Ouvre l'url dans le navigateur (ou l'application qui la prend) après confirmation par le
	 * message alert.
	 */
	void openExternalUrl(final String url, final int requestCode, int alert) {
		// A null url opens neither the dialog nor an activity.
		if (url == null) {
			return;
		}
		new AlertDialog.Builder(getActivity()).setMessage(alert)
				.setPositiveButton(R.string.radio_sociale_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// url and requestCode are final so that this listener can use them. The
						// cancel button has no listener and only closes the dialog.
						startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
					}
				}).setNegativeButton(R.string.radio_sociale_annuler, null).show();
	}
}
