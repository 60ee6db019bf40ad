/*
 * Shares an artist. The photo shown in the given image view is saved as a PNG file in the external
 * storage root, then the share helper receives the artist name, the photo id and that file's path.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import beltetia.mobile.android.lib.datas.artiste.Artiste;
import beltetia.mobile.android.lib.ui.utils.ShareUtils;

class SharePhotoClickListener implements OnClickListener {

    SharePhotoClickListener(ArtisteFicheFragment fragment, ImageView viewPhoto, Artiste artiste) {
        this.fragment = fragment;
        this.viewPhoto = viewPhoto;
        this.artiste = artiste;
    }

    final ArtisteFicheFragment fragment;
    
    final ImageView viewPhoto;
    
    final Artiste artiste;

    @Override
    public void onClick(View v) {
        String chemin = null;
        try {
            // The same fixed file name is used every time, so each share overwrites the previous
            // image.
            File file = new File(Environment.getExternalStorageDirectory() + "/artiste.png");
            FileOutputStream outStream = new FileOutputStream(file); 
            try {
                // Assumes the photo's drawable is a BitmapDrawable; any other type throws and is
                // caught below, once the file is closed.
                Bitmap bitmap = ((BitmapDrawable) viewPhoto.getDrawable()).getBitmap();
                // PNG is lossless, so the quality value 50 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, outStream);
                outStream.flush();
            } finally {
                // Closed in finally so the stream is released even when the cast or the
                // compression fails.
                outStream.close();
            }
            chemin = file.toString();
        } catch (Exception e) {
            Log.e(ArtisteFicheFragment.TAG, "Echec lecture image", e);
        }
        // If anything above failed, chemin stays null and the share still goes ahead with no file
        // path.
        ShareUtils shareUtils = new ShareUtils(fragment.getActivity());
        shareUtils.shareArtist(artiste.getNomArtiste(), artiste.getIidPhoto(), chemin);
    }

}
