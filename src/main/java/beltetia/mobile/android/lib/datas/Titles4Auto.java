/*
 * Plain holder for car-display titles: two lists of nested Title4Auto entries, each carrying
 * artist, title, cover id and the radio's id and name.
 */
package beltetia.mobile.android.lib.datas;

import java.util.List;

/**
 * Titles for car displays: the top titles and a random selection.
 */
public class Titles4Auto {
    /**
     * Both lists are stored by reference as passed and stay null until their setter runs.
     */
    private List<Title4Auto> random;
    private List<Title4Auto> top;

    public void setRandom(List<Title4Auto> random) {
        this.random = random;
    }

    public void setTop(List<Title4Auto> top) {
        this.top = top;
    }

    /**
     * Static nested, so entries are built without a Titles4Auto instance.
     */
    public static class Title4Auto {
        private String artist;
        private String coverId;
        private String nomRadio;
        private String radioId;
        private String title;

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public void setCoverId(String coverId) {
            this.coverId = coverId;
        }

        public void setNomRadio(String nomRadio) {
            this.nomRadio = nomRadio;
        }

        public void setRadioId(String radioId) {
            this.radioId = radioId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
