package beltetia.mobile.android.lib.ui.murduson.widgets.carroussel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Logos d'une liste de radios dans un carroussel; les radios autres que la radio sélectionnée sont
 * estompées.
 */
public class Adapter extends BaseAdapter {

	/**
	 * Appelé quand une radio du carroussel est choisie.
	 */
	public interface OnCarrousselClickListener {
		void onRadioClick(String radioId);
	}

	private final AdapterView<?> gallery;
	private final List<String> radioIds;
	/** Logo local affiché faute de logo de la radio; 0 pour aucun */
	private final int defaultLogoId;
	private final int layoutId;
	/**
	 * Null until a radio is chosen. While it matches no id in the list, every logo is dimmed.
	 */
	private String selectedId;

	public Adapter(AdapterView<?> gallery, List<String> radioIds, int defaultLogoId, int layoutId) {
		this.gallery = gallery;
		this.radioIds = radioIds;
		this.defaultLogoId = defaultLogoId;
		this.layoutId = layoutId;
	}

	/**
	 * Marque la radio comme sélectionnée et la place au centre du carroussel si elle y est.
	 */
	public void setSelectedId(String radioId) {
		this.selectedId = radioId;
		// indexOf gives -1 for a radio not in this list. The gallery position is then left
		// unchanged, but the redraw still dims every item.
		int position = radioIds.indexOf(radioId);
		if (position >= 0) {
			gallery.setSelection(position);
		}
		notifyDataSetChanged();
	}

	public String getRadioId(int position) {
		return radioIds.get(position);
	}

	@Override
	public int getCount() {
		return radioIds.size();
	}

	@Override
	public Object getItem(int position) {
		return radioIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GALERY_ITEM item;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
			item = new GALERY_ITEM();
			item.iv = (ImageView) view.findViewById(R.id.carroussel_item_logo);
			view.setTag(item);
		} else {
			item = (GALERY_ITEM) view.getTag();
		}
		String radioId = radioIds.get(position);
		Radio radio = Utils.datas.getRadioOrWebRadio(radioId);
		if (radio != null && radio.getLogoId() != null) {
			Utils.imageLoader.loadRadioLogo(item.iv, radioId, radio.getLogoId());
		} else if (defaultLogoId != 0) {
			item.iv.setImageResource(defaultLogoId);
		}
		// isoff is boxed so that it can be compared with the item's null state. The first bind
		// therefore always sets the alpha.
		Boolean isoff = !radioId.equals(selectedId);
		if (!isoff.equals(item.isoff)) {
			// Non-selected logos are drawn at 40% opacity. The alpha is only touched when the
			// state changes.
			item.iv.setAlpha(isoff ? 0.4f : 1f);
			item.isoff = isoff;
		}
		return view;
	}

	static class GALERY_ITEM {
		ImageView iv;
		/**
		 * Null until a value is assigned, separate from true and false.
		 */
		Boolean isoff = null;
	}
}
