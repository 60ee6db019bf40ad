package beltetia.mobile.android.lib.ui.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cardiweb.cardidroid.ui.utils.CardiHandler;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Gestion de la veille.
 */
public class TimerFragment extends LesIndesFragment
{	
	/**
	 * Ticks the countdown display once per second while the timer runs.
	 */
	private static final int MSG_UPDATE_TIMER = 0;
	/**
	 * Resets the wheels and the start button from the stored timer duration.
	 */
	private static final int MSG_INIT_TIMER = 1;
	private View affichageHeure;
	private Button btStopStart;
	private TextView label;
	private WheelView heures;
	private WheelView minutes;
	private View reglageHeure;
	private TextView heuresTxt;
	private TextView minutesTxt;
	private TextView secondsTxt;
	
	/** Handler de communication entre la gestion du timer et l'affichage. */
	private CardiHandler<TimerFragment> h = new CardiHandler<TimerFragment>(this)
	{
		@Override
		public void handleMessage(Message msg, TimerFragment fragment)
		{
			switch (msg.what) {
			case MSG_INIT_TIMER:
				// The stored duration is in seconds, e.g. 5400 sets the wheels to 1 h and 30 min.
				long value = Utils.config.getTimerValue();
				// A zero duration cannot be started, so the button is disabled.
				btStopStart.setEnabled(value != 0L);
				btStopStart.setSelected(started);
				int heures = (int) (value / 3600);
				int minutes = (int) (value / 60 % 60);
				TimerFragment.this.heures.setCurrentItem(heures);
				TimerFragment.this.minutes.setCurrentItem(minutes);
				break;
				
			case MSG_UPDATE_TIMER:
				// le minuteur est-il lancé ?
				if (started) {
					long expiration = Utils.config.getTimerExpire();
					long now = System.currentTimeMillis();
					
					// calcule si le timer n'a pas expiré
					started = now < expiration;
					
					// encore lancé ?
					if (started) {
						// le minuteur affiche le temps restant
						label.setText(R.string.timer_on);
						
						// le bouton affiche donc stop
						TimerFragment.this.btStopStart.setText(R.string.timer_stop);
						TimerFragment.this.btStopStart.setSelected(true);
						
						// il faut afficher l'affichage de la durée
						affichageHeure.setVisibility(View.VISIBLE);
						reglageHeure.setVisibility(View.GONE);
						
						// calcule le nombre d'heure et de minutes restantes
						int reste = (int) ((expiration - now) / 1000);
						int h = reste / 3600;
						int m = reste / 60 % 60;
						int s = reste % 60;
						
						heuresTxt.setText((h < 10 ? "0" : "")+h);
						minutesTxt.setText((m < 10 ? "0" : "")+m);
						secondsTxt.setText((s < 10 ? "0" : "")+s);
						
						// planifie la prochaine mise à jour
						sendEmptyMessageDelayed(MSG_UPDATE_TIMER, 1000L);
					}
					else {
						// plus lancé, réinitialise les molettes
						sendEmptyMessage(MSG_INIT_TIMER);
					}
				}
				
				// Reached both when the timer was already stopped and when it has just expired.
				if ( ! started) {
					// afficheur en OFF
					label.setText(R.string.timer_off);
					
					// le bouton permet de le lancer
					TimerFragment.this.btStopStart.setText(R.string.timer_start);
					TimerFragment.this.btStopStart.setSelected(false);
					
					// il faut masquer l'affichage de la durée
					affichageHeure.setVisibility(View.GONE);
					reglageHeure.setVisibility(View.VISIBLE);
				}
				
				break;
				
			default:
				break;
			}
		}
	};
	/**
	 * Mirrors whether the stored expiry lies in the future. It is set in onCreateView, on clicks
	 * and at each tick.
	 */
	private boolean started;
	
	@Override
	public String getTitle()
	{
		return getString(R.string.menu_services_veille);
	}
	
	@Override
	public STREAMING_ECRAN getEstatStreamingEcran()
	{
		return STREAMING_ECRAN.Veille;
	}
	
	/**
	 * Démarrage du minuteur.
	 */
	private void startTimer()
	{
		AlarmManager alarme = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getActivity(), TimerReceiver.class);
		// Request code 123456 and the TimerReceiver intent must match in stopTimer, or cancel will
		// not find this alarm.
		PendingIntent op = PendingIntent.getBroadcast(getActivity(), 123456, intent, 0);
		// RTC_WAKEUP fires at the absolute expiry time even if the device is asleep.
		alarme.set(AlarmManager.RTC_WAKEUP, Utils.config.getTimerExpire(), op);
		Utils.datas.getRadioOrWebRadio(Utils.player.getRadioId());
	}
	
	/**
	 * Arrête le minuteur.
	 */
	private void stopTimer()
	{
		AlarmManager alarme = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getActivity(), TimerReceiver.class);
		PendingIntent op = PendingIntent.getBroadcast(getActivity(), 123456, intent, 0);
		// Cancels the alarm set in startTimer because the PendingIntent matches.
		alarme.cancel(op);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		trackPage("menu", "services", "veille");
		View view = inflater.inflate(R.layout.timer, container, false);
		label = (TextView) view.findViewById(R.id.timer_label);
		
		// quand on clique sur start/stop ...
		btStopStart = (Button) view.findViewById(R.id.timer_btStopStart);
		btStopStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if ( ! started) {
					// minuteur arrêté => on le démarre
					Utils.config.setTimerExpire(System.currentTimeMillis() + Utils.config.getTimerValue() * 1000L);
					started = true;
					startTimer();
				}
				else {
					// minuteur lancé => on l'arrête
					Utils.config.setTimerExpire(0L);
					started = false;
					// After stopping, the wheels are reset to the stored duration before the
					// display refresh.
					TimerFragment.this.h.sendEmptyMessage(MSG_INIT_TIMER);
					stopTimer();
				}
				TimerFragment.this.h.sendEmptyMessage(MSG_UPDATE_TIMER);
			}
		});
		
		// quand on tourne une molette ...
		OnWheelChangedListener listener = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// Converts the wheels to seconds, e.g. 1 h and 30 min gives 5400.
				long duree = minutes.getCurrentItem() *60 + heures.getCurrentItem() * 3600;
				Utils.config.setTimerValue(duree);
				btStopStart.setEnabled(duree != 0);
			}
		};
		
		// configuration des molettes
		reglageHeure = view.findViewById(R.id.veille_reglage_heure);
		affichageHeure = view.findViewById(R.id.veille_affichage_heure);
		heures = (WheelView) view.findViewById(R.id.timer_heures);
		// Hours range from 0 to 23 and minutes from 0 to 59, so the longest timer is 23 h 59 min.
		NumericWheelAdapter heuresAdapter = new NumericWheelAdapter(getActivity(), 0, 23, "%02d");
		heuresAdapter.setItemResource(R.layout.wheel_text_item);
		heuresAdapter.setItemTextResource(R.id.text);
		heures.setViewAdapter(heuresAdapter);
		heures.setCyclic(false);
		heures.addChangingListener(listener);
		minutes = (WheelView) view.findViewById(R.id.timer_minutes);
		NumericWheelAdapter minutesAdapter = new NumericWheelAdapter(getActivity(), 0, 59, "%02d");
		minutesAdapter.setItemResource(R.layout.wheel_text_item);
		minutesAdapter.setItemTextResource(R.id.text);
		minutes.setViewAdapter(minutesAdapter);
		minutes.setCyclic(false);
		minutes.addChangingListener(listener);
		heuresTxt = (TextView) view.findViewById(R.id.timer_heuresTxt);
		minutesTxt = (TextView) view.findViewById(R.id.timer_minutesTxt);
		secondsTxt = (TextView) view.findViewById(R.id.timer_secondsTxt);
		
		// est-ce que le minuteur est lancé ?
		long expirationTimestamp = Utils.config.getTimerExpire();
		long now = System.currentTimeMillis();
		
		// calcule si le timer n'a pas expiré
		started = now < expirationTimestamp;
		
		// met à jour l'affichage dès que possible
		h.sendEmptyMessage(MSG_INIT_TIMER);
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// envoie un message pour mettre à jour l'affichage du minuteur
		h.sendEmptyMessage(MSG_UPDATE_TIMER);
	}
}
