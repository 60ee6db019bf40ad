/*
 * Tests the alarm clock and the sleep timer against ShadowAlarmManager. The alarm tests set a time
 * through TimePickerDialog and pick a carousel radio, then switch the alarm on or off. They
 * compare the config's stored values with the alarm scheduled, then fire its PendingIntent and
 * watch the player. The timer test starts playback, sets the minutes wheel, starts the timer,
 * fires its alarm and checks that the player stops. Starting and stopping the timer again leaves
 * no alarm scheduled.
 */
package beltetia.mobile.android.lib.ui.reveil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import beltetia.mobile.android.lib.AppTestBase;
import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.murduson.widgets.carroussel.Adapter;
import beltetia.mobile.android.lib.ui.timer.TimerFragment;
import beltetia.mobile.android.lib.utils.Utils;
import kankan.wheel.widget.WheelView;

public class ReveilTimerTest extends AppTestBase {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private String openReveilAndPickRadio() {
        activity.findViewById(R.id.menu_reveil).performClick();
        idle();
        ReveilFragment f = (ReveilFragment) Utils.gotoUtils.getCurrent();
        // heure : 07:30 par le sélecteur
        f.getView().findViewById(R.id.reveil_heure).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's positive button stores the time as minutes since midnight; 07:30 becomes 7
        // * 60 + 30 = 450.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // radio : la deuxième du carroussel "toutes"
        AdapterView<?> all = (AdapterView<?>) f.getView().findViewById(R.id.carroussel_gvAll);
        // The radio id at carousel position 1 is read before the click, so the caller can compare
        // it with the stored alarm radio.
        String radioId = ((Adapter) all.getAdapter()).getRadioId(1);
        all.performItemClick(null, 1, 1);
        idle();
        return radioId;
    }

    @Test
    public void alarmIsStoredScheduledAndPlaysTheRadio() throws Exception {
        String radioId = openReveilAndPickRadio();
        activity.findViewById(R.id.reveil_toggle).performClick();
        idle();

        assertEquals(7 * 60 + 30, Utils.config.getAlarmValue());
        assertEquals(radioId, Utils.config.getAlarmRadioId());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The stored timestamp must equal the trigger time of the scheduled alarm and lie in the
        // future.
        assertEquals(Utils.config.getAlarmTimestamp(), alarm.triggerAtTime);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // Sending the PendingIntent does what the alarm would do when it fires. A non-zero player
        // status on the chosen radio shows that playback started.
        alarm.operation.send();
        assertTrue(waitFor(() -> radioId.equals(Utils.player.getRadioId()) && Utils.player.getStatus() != 0));
    }

    @Test
    public void alarmSwitchedOffDoesNotPlay() throws Exception {
        openReveilAndPickRadio();
        activity.findViewById(R.id.reveil_toggle).performClick();
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The second toggle switches the alarm off and resets the timestamp to 0. The
        // PendingIntent captured earlier is still sent, but the player stays at status 0.
        activity.findViewById(R.id.reveil_toggle).performClick();
        idle();

        assertEquals(0L, Utils.config.getAlarmTimestamp());
        alarm.operation.send();
        idle();
        assertEquals(0, Utils.player.getStatus());
    }

    @Test
    public void timePickerReCreatedWithTheActivityStillSetsTheTime() {
        activity.findViewById(R.id.menu_reveil).performClick();
        idle();
        Utils.gotoUtils.getCurrent().getView().findViewById(R.id.reveil_heure).performClick();
        idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(6, 45);

        // After the activity is recreated, the picker shows again with 06:45 kept, and confirming
        // it stores 6 * 60 + 45 = 405.
        controller.recreate();
        activity = controller.get();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(6 * 60 + 45, Utils.config.getAlarmValue());
    }

    @Test
    public void timerExpiryStopsThePlayerAndStopCancels() throws Exception {
        String radioId = Utils.datas.getRadios().getRadios().get(0).getId();
        Utils.player.setRadioId(radioId);
        Utils.player.playStart();
        // Status 1 is waited for, so the timer test begins with the radio playing.
        assertTrue(waitFor(() -> Utils.player.getStatus() == 1));

        activity.findViewById(R.id.menu_timer).performClick();
        idle();
        TimerFragment f = (TimerFragment) Utils.gotoUtils.getCurrent();
        ((WheelView) f.getView().findViewById(R.id.timer_minutes)).setCurrentItem(10);
        assertEquals(600L, Utils.config.getTimerValue());
        f.getView().findViewById(R.id.timer_btStopStart).performClick();
        idle();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(Utils.config.getTimerExpire(), alarm.triggerAtTime);
        // Firing the timer alarm stops the player and resets the expiry to 0.
        alarm.operation.send();
        assertTrue(waitFor(() -> Utils.player.getStatus() == 0));
        assertEquals(0L, Utils.config.getTimerExpire());
        // Advances the main looper by one second before the timer is restarted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // relancé puis arrêté : l'alarme est annulée
        f.getView().findViewById(R.id.timer_btStopStart).performClick();
        idle();
        assertNotEquals(0L, Utils.config.getTimerExpire());
        f.getView().findViewById(R.id.timer_btStopStart).performClick();
        idle();
        assertNull(alarms().getNextScheduledAlarm());
        assertFalse(Utils.config.getTimerExpire() > 0);
    }
}
