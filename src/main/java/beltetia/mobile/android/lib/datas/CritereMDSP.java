package beltetia.mobile.android.lib.datas;

/**
 * A criterion of the personal wall (a radio, an ambiance or an artist): its id, its image and its
 * label.
 */
public interface CritereMDSP {

	/**
	 * Radio returns its id here, its logo id as the image and its name as the label.
	 */
	public String getMdspId();

	public String getMdspImage();

	public String getMdspLabel();
}
