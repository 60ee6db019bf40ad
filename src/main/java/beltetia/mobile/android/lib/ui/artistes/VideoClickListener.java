/*
 * Opens a video in the dedicated player activity when clicked.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.datas.artiste.VideoArtiste;
import beltetia.mobile.android.lib.ui.video.YoutubeActivity;

class VideoClickListener implements OnClickListener {

    VideoClickListener(ArtisteFicheFragment fragment, VideoArtiste video) {
        this.fragment = fragment;
        this.video = video;
    }

    final ArtisteFicheFragment fragment;
    
    final VideoArtiste video;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), YoutubeActivity.class);
        Bundle b = new Bundle();
        // The YouTube id travels under the "idVideo" extra key, and the receiving activity must
        // read that exact key.
        b.putString("idVideo", video.getIdYoutube());
        intent.putExtras(b);
        fragment.startActivity(intent);
    }

}
