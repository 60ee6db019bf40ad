/*
 * Alarm screen for choosing the wake-up radio, the time and whether the alarm is on. onCreateView
 * finds the views, picks a default radio when none is stored, and wires listener objects that
 * receive this fragment and reach it through the package-private getters and setters. The
 * handler's message 0 redraws the screen. The time is kept in Utils.config as minutes after
 * midnight, and an alarm timestamp above 0 marks the alarm as active.
 */
package beltetia.mobile.android.lib.ui.reveil;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Gestion du réveil : heure, radio, activation.
 */
public class ReveilFragment extends LesIndesFragment
{
	/** Handler de rafraîchissement de l'écran (message 0). */
	private final ReveilFragmentHandler handler = new ReveilFragmentHandler(this, this);
	/** Radio choisie pour le réveil. */
	private String radioId;
	/**
	 * These views are set only in onCreateView and are read through the getters by the handler and
	 * the listeners.
	 */
	private Button toggleButton;
	private TextView radioNameView;
	private View radioInfoView;
	private ImageView logoView;
	private View idleView;
	private View firstAlarmView;
	private View secondAlarmView;
	private TextView hoursView;
	private TextView minutesView;
	private ReveilCarrousselHelper carrousselHelper;

	@Override
	public String getTitle()
	{
		return getString(R.string.menu_services_reveil);
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran()
	{
		return STREAMING_ECRAN.Autre;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The page is tracked on each view creation.
		trackPage("menu", "services", "reveil");
		View view = inflater.inflate(R.layout.reveil, container, false);
		toggleButton = (Button) view.findViewById(R.id.reveil_toggle);
		radioNameView = (TextView) view.findViewById(R.id.reveil_radio_nom);
		radioInfoView = view.findViewById(R.id.reveil_radio_info);
		logoView = (ImageView) view.findViewById(R.id.reveil_radio_logo);
		idleView = view.findViewById(R.id.reveil_inactif);
		firstAlarmView = view.findViewById(R.id.reveil_alarme1);
		secondAlarmView = view.findViewById(R.id.reveil_alarme2);
		hoursView = (TextView) view.findViewById(R.id.reveil_heures);
		minutesView = (TextView) view.findViewById(R.id.reveil_minutes);

		// radio mémorisée, sinon la première radio
		radioId = Utils.config.getAlarmRadioId();
		// The first radio is used only when none is stored and the radio list is loaded and
		// non-empty. It is saved at once so the alarm uses the same radio. Otherwise radioId stays
		// null.
		if (radioId == null && Utils.datas.getRadios() != null && !Utils.datas.getRadios().getRadios().isEmpty()) {
			radioId = Utils.datas.getRadios().getRadios().get(0).getId();
			Utils.config.setAlarmRadioId(radioId);
		}

		// Each listener gets this fragment and acts through its getters, setters and handler.
		toggleButton.setOnClickListener(new ReveilAlarmClickListener(this));
		view.findViewById(R.id.reveil_heure).setOnClickListener(new ReveilTimeClickListener(this));
		view.findViewById(R.id.reveil_web).setOnClickListener(new ReveilWebClickListener(this));
		carrousselHelper = new ReveilCarrousselHelper(this, view.findViewById(R.id.reveil_carroussel), new ReveilRadioClickListener(this));

		// The message is queued, so the first redraw runs after onCreateView returns and the
		// fields above are set.
		handler.sendEmptyMessage(0);
		return view;
	}

	/**
	 * L'heure choisie ; la nouvelle heure reprogramme le réveil s'il est actif. Un champ, pour que
	 * le choix recréé par le système la donne à l'écran recréé avec lui.
	 */
	final TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener()
	{
		@Override
		public void onTimeSet(TimePicker picker, int hourOfDay, int minute)
		{
			// For example, 7:30 is stored as 7 * 60 + 30 = 450.
			Utils.config.setAlarmValue(hourOfDay * 60 + minute);
			// The timestamp is set to 0 before the simulated click, so the toggle listener runs as
			// if the alarm were off and sets it again from the new time.
			if (Utils.config.getAlarmTimestamp() > 0) {
				// réveil actif : le reprogramme à la nouvelle heure
				Utils.config.setAlarmTimestamp(0);
				toggleButton.performClick();
			}
			else {
				// When the alarm is off, only the screen is redrawn.
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Ouvre le choix de l'heure.
	 */
	void showTimePickerDialog()
	{
		long alarmValue = Utils.config.getAlarmValue();
		// The stored minutes are split back into hour and minute, so 450 gives 450 / 60 = 7 and
		// 450 % 60 = 30.
		ReveilPickerFragment picker = new ReveilPickerFragment(listener, (int) (alarmValue / 60), (int) (alarmValue % 60));
		// Links the picker to this fragment. Request code 0 is not read in this class.
		picker.setTargetFragment(this, 0);
		picker.show(getFragmentManager(), "reveil_picker");
	}

	/**
	 * Package-private accessors for the handler, listeners and carousel helper in this package.
	 */
	ReveilFragmentHandler getHandler()
	{
		return handler;
	}

	String getRadioId()
	{
		return radioId;
	}

	void setRadioId(String radioId)
	{
		this.radioId = radioId;
	}

	Button getToggleButton()
	{
		return toggleButton;
	}

	TextView getRadioNameView()
	{
		return radioNameView;
	}

	View getRadioInfoView()
	{
		return radioInfoView;
	}

	ImageView getLogoView()
	{
		return logoView;
	}

	View getIdleView()
	{
		return idleView;
	}

	View getFirstAlarmView()
	{
		return firstAlarmView;
	}

	View getSecondAlarmView()
	{
		return secondAlarmView;
	}

	TextView getHoursView()
	{
		return hoursView;
	}

	TextView getMinutesView()
	{
		return minutesView;
	}
}
