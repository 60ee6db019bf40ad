package beltetia.mobile.android.lib.ui.utils;

import android.util.Log;

import beltetia.mobile.android.lib.datas.StreamingDiffere;
import beltetia.mobile.android.lib.player.impl.PlayerMetadatasImpl;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Loads the delayed-stream data and starts the matching bulletin, then frees the utility's thread
 * slot.
 */
class StreamingDiffereUtils$1 extends Thread
{

	final StreamingDiffereUtils streamingDiffereUtils;

	public void run()
	{
		try
		{
			StreamingDiffere sd = Utils.datas.getStreamingDiffere(StreamingDiffereUtils._access$000(streamingDiffereUtils), StreamingDiffereUtils._access$100(streamingDiffereUtils), false);
			if(sd != null)
			{
				StreamingDiffere.Metas metas;
				// Mode 2 plays the weather bulletin, any other mode the news bulletin
				if(StreamingDiffereUtils._access$200(streamingDiffereUtils) == 2)
					metas = sd.getMeteoMetas();
				else
					metas = sd.getInfosMetas();
				if(metas != null)
				{
					PlayerMetadatasImpl meta = new PlayerMetadatasImpl(StreamingDiffereUtils._access$100(streamingDiffereUtils), metas.getArtist(), metas.getTitle(), null, null);
					Utils.player.setRadioId(StreamingDiffereUtils._access$100(streamingDiffereUtils));
					// The last argument is true only for mode 1; mode 2 and other modes pass
					// false.
					Utils.player.playBulletin(metas.getFluxUrl(), meta, StreamingDiffereUtils._access$200(streamingDiffereUtils) == 1);
				}
			}
		}
		catch(Throwable throwable1)
		{
			// Any failure, including a missing player or datas, is logged so the finally block
			// still runs.
			Log.e(StreamingDiffereUtils._access$300(), "", throwable1);
		}
		finally
		{
			// Release the current thread slot if it is still held by this thread
			synchronized(StreamingDiffereUtils.class)
			{
				// Synchronised on the class and checked against this, so a newer thread already
				// stored in the slot is not cleared by an older one finishing.
				if(StreamingDiffereUtils._access$400(streamingDiffereUtils) == this)
					StreamingDiffereUtils._access$402(streamingDiffereUtils, null);
			}
		}
	}

	StreamingDiffereUtils$1(StreamingDiffereUtils streamingdiffereutils)
	{
		super();
		this.streamingDiffereUtils = streamingdiffereutils;
	}
}
