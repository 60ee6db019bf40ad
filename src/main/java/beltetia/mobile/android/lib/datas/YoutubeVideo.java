/*
 * Jackson mapping of one YouTube item: the nested classes follow the JSON nesting, so each value
 * binds to a field through its setter. Every class ignores unknown properties, so extra keys in
 * the answer don't make parsing fail.
 */
package beltetia.mobile.android.lib.datas;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One item of a YouTube search answer: {"id":{"videoId"},"snippet":{"title","thumbnails":{"medium":{"url"}}}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YoutubeVideo {
	private Id id;
	private Snippet snippet;

	public Id getId() {
		return id;
	}

	public Snippet getSnippet() {
		return snippet;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public void setSnippet(Snippet snippet) {
		this.snippet = snippet;
	}

	/**
	 * A missing object leaves its field null, so a caller walking
	 * getSnippet().getThumbnails().getMediumThumbnail() must check for null at each level.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Id {
		private String videoId;

		public String getVideoId() {
			return videoId;
		}

		public void setVideoId(String videoId) {
			this.videoId = videoId;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Snippet {
		private String title;
		private Thumbnails thumbnails;

		public String getTitle() {
			return title;
		}

		public Thumbnails getThumbnails() {
			return thumbnails;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setThumbnails(Thumbnails thumbnails) {
			this.thumbnails = thumbnails;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Thumbnails {
		private Thumbnail mediumThumbnail;

		@JsonProperty("medium")
		public Thumbnail getMediumThumbnail() {
			return mediumThumbnail;
		}

		@JsonProperty("medium")
		public void setMediumThumbnail(Thumbnail mediumThumbnail) {
			this.mediumThumbnail = mediumThumbnail;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Thumbnail {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
