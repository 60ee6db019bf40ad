package beltetia.mobile.android.lib.datas;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The channel's video list, in the shape of a YouTube search answer ({"items":[...]}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YoutubeVideoResponse {
	/**
	 * Null when the answer has no items key. Other top-level keys are skipped through
	 * ignoreUnknown.
	 */
	private List<YoutubeVideo> items;

	public List<YoutubeVideo> getItems() {
		return items;
	}

	public void setItems(List<YoutubeVideo> items) {
		this.items = items;
	}
}
