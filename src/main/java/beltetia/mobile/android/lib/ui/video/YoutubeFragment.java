/*
 * Shows a list of YouTube videos taken from the app's shared data holder, with a thumbnail and
 * title on each row and a button that opens a channel page. onCreateView reads the cached video
 * response once and builds an adapter over its item list. Row taps go to onClick, which starts
 * YoutubeActivity for that video. When no response is cached, the list gets no adapter, and only
 * the button does anything.
 */
package beltetia.mobile.android.lib.ui.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.YoutubeVideo;
import beltetia.mobile.android.lib.datas.YoutubeVideoResponse;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

public class YoutubeFragment extends LesIndesFragment {
	private static final String TAG = LogUtils.getLogTag(YoutubeFragment.class);

	/**
	 * Filled from the cached response in onCreateView. It stays null when there is none, and then
	 * no adapter or item listener is set.
	 */
	private List<YoutubeVideo> videoList = null;

	public YoutubeFragment() {
		super();
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Videos;
	}

	@Override
	public String getTitle() {
		return getString(R.string.menu_video);
	}

	/**
	 * Only the video id is passed, under the "idVideo" extra, so the receiving activity must find
	 * the video by that id.
	 */
	protected void onClick(YoutubeVideo video) {

		Intent intent = new Intent(getActivity(), YoutubeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("idVideo", video.getId().getVideoId());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.youtube, container, false);
		
		// Read each time the view is created, so the list shows what the holder has at that moment
		// and does not follow later updates.
		YoutubeVideoResponse yvr = Utils.datas.getYoutubeVideos();
		if (yvr != null) {
			videoList = yvr.getItems();
		}
		
		Button btn_other_videos = (Button) v.findViewById(R.id.youtube_more_videos);
		btn_other_videos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Hands a fixed channel address to any app that handles ACTION_VIEW, such as a
				// browser or the YouTube app.
				intent.setData(Uri.parse("https://m.youtube.com/user/BelteTia"));
				startActivity(intent);

			}
		});
		if (videoList != null) {
		ListView list = (ListView) v.findViewById(R.id.youtube_list);
			list.setAdapter(new BaseAdapter() {

				@Override
				public int getCount() {

					return videoList.size();
				}

				@Override
				public Object getItem(int pos) {

					return videoList.get(pos);
				}

				@Override
				public long getItemId(int arg0) {

					// The row id is just the position, so the third row has id 2.
					return arg0;
				}

				@Override
				public View getView(int position, View v, ViewGroup parent) {

					// Reuses the recycled row view when the list passes one and inflates
					// item_youtube only for new rows.
					if (v == null) v = inflater.inflate(R.layout.item_youtube, null);
					YoutubeVideo video = videoList.get(position);
					ImageView img = (ImageView) v.findViewById(R.id.item_youtube_img);
					Utils.imageLoader.loadUrl(img, video.getSnippet().getThumbnails().getMediumThumbnail().getUrl());
					TextView txt = (TextView) v.findViewById(R.id.item_youtube_txt);
					txt.setText(video.getSnippet().getTitle());
					return v;
				}
			});

			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> l, View arg1, int pos, long arg3) {
					// pos indexes videoList the same way getItem does.
					onClick(videoList.get(pos));
				}
			});
		}
		
		return v;
	}
}
