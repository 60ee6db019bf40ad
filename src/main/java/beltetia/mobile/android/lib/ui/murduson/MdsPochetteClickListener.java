/*
 * Handles a tap on a wall cell. It posts a click event, counts the click and marks inactivity as
 * elapsed. It then plays the cell's radio and shows its super-cover, either in place or animated
 * from the tapped cell. It reads the CELL_INFOS that MdsAdapter refreshes on each bind.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.util.Log;
import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.events.EstatClickEvent;
import beltetia.mobile.android.lib.ui.MainActivity;
import beltetia.mobile.android.lib.ui.murduson.MdsAdapter.CELL_INFOS;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.Utils;

class MdsPochetteClickListener implements View.OnClickListener {

	private AbstractMurDuSonFragment owner;

	MdsPochetteClickListener(AbstractMurDuSonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CELL_INFOS cInf = (CELL_INFOS) v.getTag(R.id.direct_radio_id);

		Utils.events.post(new EstatClickEvent("mur du son", "pochettes", null));
		Utils.config.incrementNotationClicsCovers();

		// à -1, le délai d'inactivité est considéré comme écoulé pour la
		// supercover automatique.
		owner.autoSuperCoverLastTouch = -1;

		// A blank cell has a null radioId, so its click is still counted but nothing plays.
		if (cInf != null && cInf.radioId != null) {
			Radio radio = Utils.datas.getRadioOrWebRadio(cInf.radioId);
			if (radio == null) {
				Log.e(AbstractMurDuSonFragment.getLogTag(), "Radio " + cInf.radioId + " inconnue ?");
				return;
			}
			TrackingUtils.prepareStreaming(TrackingUtils.STREAMING_OBJET.MurDuSon);
			((MainActivity) owner.getActivity()).play(radio.getId());

			// Binding owner.scu to the played radio means MdsHandler's radio check in message 2
			// treats it as current.
			owner.scu = new SuperCoverUtils(
				owner.getActivity().findViewById(R.id.main), owner.root, radio);

			// When isOnCoupDoeil is true the cover is shown in place; otherwise it is animated
			// from the tapped view v.
			if (owner.isOnCoupDoeil()) {
				owner.scu.displayCover(cInf.coverId, "pochette");
			}
			else {
				owner.scu.animCover(v, cInf.coverId);
			}
		}

	}
}
