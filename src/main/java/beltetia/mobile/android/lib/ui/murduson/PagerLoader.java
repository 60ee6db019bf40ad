/*
 * Loader used by the pager screen: on each data change it commits both grids of the shared loader
 * in Utils, not necessarily this instance, and posts an update event so the views redraw.
 */
package beltetia.mobile.android.lib.ui.murduson;

import beltetia.mobile.android.lib.events.UpdateMdsEvent;
import beltetia.mobile.android.lib.utils.Datas;
import beltetia.mobile.android.lib.utils.Utils;

class PagerLoader extends MurDuSonLoader
{
    final MurDuSonPagerFragment fragment;

    PagerLoader(MurDuSonPagerFragment fragment, Datas datas, int top, int nbcols)
    {
        super(datas, top, nbcols);
        this.fragment = fragment;
    }

    @Override
    public void changed()
    {
        // Runs on the polling thread; committing before posting the event lets listeners read the
        // new grids.
        Utils.mdsLoader.commit();
        Utils.mdsLoader.commitPerso();
        Utils.events.post( new UpdateMdsEvent() );
    }

}
