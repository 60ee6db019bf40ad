/*
 * Redraws the alarm screen from the stored configuration when message 0 arrives after the alarm or
 * the radio changes: it shows or hides the chosen radio and writes the alarm time as two
 * zero-padded fields.
 */
package beltetia.mobile.android.lib.ui.reveil;

import android.os.Message;
import android.view.View;

import com.cardiweb.cardidroid.ui.utils.CardiHandler;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.utils.Utils;

class ReveilFragmentHandler extends CardiHandler<ReveilFragment>
{
	/** Référence au fragment contenant le handler. */
	private final ReveilFragment f;

	ReveilFragmentHandler(ReveilFragment f, ReveilFragment contained)
	{
		super(contained);
		this.f = f;
	}

	@Override
	public void handleMessage(Message msg, ReveilFragment fragment)
	{
		switch (msg.what) {
		case 0:
			// A timestamp of zero means the alarm is off; the alarm click listener stores zero on
			// cancel and the next ring time when it turns the alarm on.
			boolean isOn = Utils.config.getAlarmTimestamp() > 0;
			long alarmValue = Utils.config.getAlarmValue();
			f.getToggleButton().setSelected(isOn);
			Radio r = Utils.datas.getRadioOrWebRadio(f.getRadioId());
			f.getRadioNameView().setText(r.getNom());
			
			// calcule l'heure et les minutes du réveil
			int minutes = (int) (alarmValue % 60);
			// The alarm value counts minutes from midnight, so 450 splits into 7 hours and 30
			// minutes.
			int hours = (int) (alarmValue / 60);
			
			// configure l'interface
			if (isOn) {
				// réveil actif : affiche la radio choisie
				f.getToggleButton().setText(R.string.reveil_stop);
				f.getRadioNameView().setVisibility(View.VISIBLE);
				f.getRadioInfoView().setVisibility(View.VISIBLE);
				f.getLogoView().setVisibility(View.VISIBLE);
				f.getIdleView().setVisibility(View.INVISIBLE);
				Utils.imageLoader.loadRadioLogo(f.getLogoView(), r.getId(), r.getLogoId());
				f.getFirstAlarmView().setVisibility(View.VISIBLE);
				f.getSecondAlarmView().setVisibility(View.VISIBLE);
			}
			else {
				// réveil inactif : masque la radio choisie
				f.getToggleButton().setText(R.string.reveil_start);
				// INVISIBLE keeps these views' space in the layout, so the screen does not shift
				// when toggled; the two alarm views use GONE and give up their space.
				f.getRadioNameView().setVisibility(View.INVISIBLE);
				f.getRadioInfoView().setVisibility(View.INVISIBLE);
				f.getLogoView().setVisibility(View.INVISIBLE);
				f.getIdleView().setVisibility(View.VISIBLE);
				f.getFirstAlarmView().setVisibility(View.GONE);
				f.getSecondAlarmView().setVisibility(View.GONE);
			}
			
			// Pads to two digits, so 7 and 5 show as "07" and "05".
			f.getHoursView().setText((hours < 10 ? "0" : "")+hours);
			f.getMinutesView().setText((minutes < 10 ? "0" : "")+minutes);
			
		default:
			break;
		}
	}
}
