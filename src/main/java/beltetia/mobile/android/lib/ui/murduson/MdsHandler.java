/*
 * Dispatches the fragment's messages by code. Code 0 redraws the wall, code 2 decides whether to
 * show, keep or drop the automatic super-cover held in owner.scu, and codes 4 and 5 start
 * background threads. Code 2 is posted by MdsTouchListener and MdsOrientationRunnable. It reads
 * player metadata and owner.autoSuperCoverLastTouch, which the touch and click listeners set.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.os.Message;

import com.cardiweb.cardidroid.ui.utils.CardiHandler;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.utils.Utils;

class MdsHandler extends CardiHandler<AbstractMurDuSonFragment> {

	final AbstractMurDuSonFragment owner;

	MdsHandler(AbstractMurDuSonFragment owner, AbstractMurDuSonFragment pContext) {
		super(pContext);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg, AbstractMurDuSonFragment fragment) {
		switch (msg.what) {
			case 0:
				fragment.updateMDS();
				break;

			case 2: // auto super-covers
				IPlayerMetadatas metas = Utils.player.getMetadatas();
				if (metas != null) {
					// changement de radio => on force un reset de la supercover.
					if (owner.scu != null && !owner.scu.getRadio().getId()
						.equals(metas.getRadioId())) {
						owner.scu.hideAndCancel("handler-changement de radio");
						owner.scu = null;
					}
					Radio radio = Utils.datas.getRadioOrWebRadio(metas.getRadioId());

					// objet recherche : pochette
					boolean hasPochette =
						Utils.player.isPlayingBulletin()
							|| (radio != null && metas.getCoverId() != null);

					// conditions : bulletin
					if (!hasPochette) {
						if (owner.scu != null) {
							owner.scu.hideAndCancel("handler-bulletin");
							owner.scu = null;
						}
						break;
					}
					// conditions : inactivité de l'utilisateur.
					boolean hasInactivity =
						owner.autoSuperCoverLastTouch + 9000L < System
							.currentTimeMillis();
					if (!hasInactivity) {
						if (owner.scu != null) {
							owner.scu.hideAndCancel("handler-touch");
							owner.scu = null;
						}
						break;
					}

					// conditions : configuration pour afficher les super-covers
					if (AbstractMurDuSonFragment.isAutoSuperCover(owner)) {
						if (owner.scu == null) {
							// creation objet si condition [radio connue]
							if (radio != null) {
								owner.scu =
									new SuperCoverUtils(owner.getActivity().findViewById(R.id.main),
										owner.root, radio);
							}
						}
						if (owner.scu != null) {
							// During a bulletin the fixed id "COVER_ID_BULLETIN" replaces the
							// metadata cover id.
							owner.scu.displayCover(
								Utils.player.isPlayingBulletin() ? "COVER_ID_BULLETIN"
									: metas.getCoverId(), "handler");
						}
					}
				}
				break;

			case 4:// màj liens d'achats en tache de fond.
				// The update runs on its own thread and nothing is reported back through this
				// handler.
				new Thread() {
					@Override
					public void run() {
						Utils.datas.updateLienAchat();
					}
				}.start();
				break;

			case 5:
				// charge l'artiste courant en tâche de fond
				new Thread() {
					@Override
					public void run() {
						Utils.datas.loadCurrentArtiste();
					}
				}.start();
			default:
				break;
		}
	}

}
