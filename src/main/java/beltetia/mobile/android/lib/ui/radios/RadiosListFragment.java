/*
 * Abstract base for the radio search lists: a subclass supplies rows through getItems and changes
 * behaviour through the protected hooks (fast scroll, logos, counters, regional streams, layout
 * and icon resources). onCreateView inflates the layout, fills or hides the description, then
 * calls init, which sorts the rows, shows either the empty message or the ListView, builds the
 * alphabet section maps and binds an adapter and an item click handler. Clicking a row can expand
 * its regional stream list; clicking one of those streams reaches onClick(View), which starts
 * playback for that radio and département through Utils.player.
 */
package beltetia.mobile.android.lib.ui.radios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Flux;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;
import beltetia.mobile.android.lib.utils.Utils;

public abstract class RadiosListFragment extends LesIndesFragment implements View.OnClickListener {
	private static final String TAG = LogUtils.getLogTag(RadiosListFragment.class);
	
	/**
	 * View holder stored as each row view's tag, so recycled rows skip the findViewById lookups; o
	 * is rebound to the current row's data on every getView.
	 */
	protected static class LIST_ITEM {
		ITEM_DATA o;
		TextView name;
		TextView header;
		View lisereSeparateur; 
		ImageView iv;
		View fv;
		TextView cpt;
	}
	/**
	 * Immutable row data. logoResourceId is used only when radioId or logoId is null, with 0
	 * meaning no image; cpt is shown only when useCpt is true; ficheRadioAutorisee sets the info
	 * icon's visibility; data is not read in this class.
	 */
	protected static class ITEM_DATA {
		final String radioId;
		final String logoId;
		final int logoResourceId;
		final String text;
		final int cpt;
		final boolean ficheRadioAutorisee;
		final Object data;
		public ITEM_DATA (String radioId, String logoId, int logoResourceId, String text, int cpt, boolean ficheRadioAutorisee, Object data) {
			this.radioId = radioId;
			this.logoId = logoId;
			this.logoResourceId = logoResourceId;
			this.text = text;
			this.cpt = cpt;
			this.data = data;
			this.ficheRadioAutorisee = ficheRadioAutorisee;
		}
	}

	private View root;
	/**
	 * Sorted rows from the last init; the adapter and the click handler both index this list by
	 * list position.
	 */
	private List<ITEM_DATA> items;

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran () {
		return STREAMING_ECRAN.Recherche;
	}

	/**
	 * Called once per init through getSortedItems, which sorts the returned list in place.
	 */
	protected abstract List<ITEM_DATA> getItems();
	protected boolean useFastScroll() { return false; }
	protected boolean showFluxRegionaux() { return false; }
	protected boolean useLogo() { return false; }
	protected boolean useCpt() { return false; }
	protected void completeView(View root, int position) {}
	protected String getEmptyMessage() { return null; }
	protected String getListDescription() { return null; }
	protected int getLayoutId() { return R.layout.radios; }
	protected int getArrowRessourceId() { return R.drawable.recherche_lecture; }
	protected int getInfoRessourceId() { return R.drawable.recherche_info; }
	protected int getBackgroundResourceId(int position) { return R.drawable.list_item_group_center_bg; }
	/**
	 * Hook run after every row click, after any regional streams have been expanded; it does
	 * nothing by default.
	 */
	public void onClick(ITEM_DATA item) {}
	protected String getHeader() { return "Radios"; }
	public String getTitle() { return getHeader(); }

	/**
	 * Default action of a row's info icon: opens the radio's detail screen by its id.
	 */
	protected void infoAction(String radioId) {
		FicheRadioFragment.openFicheRadio(radioId);
	}

	/**
	 * Sorts by text with a PRIMARY-strength collator for the default locale, so "émile", "Emile"
	 * and "emile" compare equal and keep their relative order, because Collections.sort is stable.
	 */
	public List<ITEM_DATA> getSortedItems() {
		List<ITEM_DATA> l = getItems();
		
		Collections.sort(l, new Comparator<ITEM_DATA>() {
			public int compare(ITEM_DATA o1, ITEM_DATA o2) {
				Collator c = Collator.getInstance();
				c.setStrength(Collator.PRIMARY); // ignores accentuated charachters (é=e) and uppercases
				return c.compare(o1.text, o2.text);
				
			}
		});
		return l;
	}
	
	/**
	 * The stream container expanded by the last row click, kept so a later click can collapse and
	 * empty it before expanding another.
	 */
	private ViewGroup previousListFluxView = null;
	/**
	 * Tracking is prepared first, then the player receives the radio id and département, and only
	 * then is playStart called.
	 */
	private void lectureFlux(String radioId, int departement) {
		TrackingUtils.prepareStreaming(STREAMING_OBJET.Recherche);
		Utils.player.setRadioId(radioId);
		Utils.player.setDepartement(departement);
		Utils.player.playStart();
	}

	/**
	 * Needs root to have been set by onCreateView and an attached activity to supply the inflater.
	 */
	protected void init() {
		LayoutInflater inflater = getActivity().getLayoutInflater(); 

		items = getSortedItems();

        // Empty path: the list is hidden and the empty TextView, if the layout has one, shows
        // getEmptyMessage (null by default); no adapter is set.
        if (items == null || items.size() == 0) {
            root.findViewById(R.id.radios_list).setVisibility(View.GONE);
            TextView empty = (TextView)root.findViewById(R.id.radios_list_empty);
            if (empty != null) {
            	empty.setVisibility(View.VISIBLE);
            	String msg = getEmptyMessage();
            	empty.setText(msg);
            }        	
        	return;
        }
        {
        	// Non-empty path hides the empty view so it cannot overlap the list.
        	TextView empty = (TextView)root.findViewById(R.id.radios_list_empty);
        	if (empty != null)
        		empty.setVisibility(View.GONE);        	
        }
        
        ListView list = (ListView)root.findViewById(R.id.radios_list);
        list.setVisibility(View.VISIBLE);
        
        // Section data for the fast scroller is built only when useFastScroll is true; otherwise
        // sections stays null and both maps stay empty.
        final Object[] sections;
        final Map<Integer, Integer> sectionsToPosition = new HashMap<Integer, Integer>();
        final Map<Integer, Integer> positionToSection = new HashMap<Integer, Integer>();
        List<String> sectionList = new ArrayList<String>();
        
        if (useFastScroll()) {
	        list.setFastScrollEnabled(true);        
	        String str;
	        String section = null;
	        // Example with sorted texts Alpha, Beta, Bravo: sectionList becomes [A, B],
	        // sectionsToPosition {0→0, 1→1} and positionToSection {0→0, 1→1, 2→1}. A first letter
	        // outside A–Z after uppercasing, such as a digit or É, falls into the single "*"
	        // section.
	        for (int i = 0; i < items.size(); i++) {
	        	str = items.get(i).text;
	        	// A row with null or empty text creates no section and keeps the section value
	        	// left by the previous row.
	        	if (str != null && 0 < str.length()) {
		            str = str.substring(0, 1);
		            str = str.toUpperCase();
		            if (str.charAt(0) < 'A' || str.charAt(0) > 'Z')
		            	str = "*";
		            // A letter gets its section at its first row only, so sectionsToPosition
		            // points at where that letter first appears.
		            if (!sectionList.contains(str)) {
		                sectionsToPosition.put(sectionList.size(), i);
		                sectionList.add(str);
	            	}
		            section = str;
	        	}
	            
	            // Each row goes to its own letter's section, "*" rows included wherever they sort.
	            positionToSection.put(i, sectionList.indexOf(section));
	        }
	
	        sections = sectionList.toArray();
        }
        else
        	sections = null;

        list.setAdapter(new RadiosAdapter() {
        	@Override
        	public int getPositionForSection(int sectionIndex) {
        		// These three read the maps and array built above for the fast scroller.
        		return sectionsToPosition.get(sectionIndex);
        	}
        	@Override
        	public int getSectionForPosition(int position) {
        		return positionToSection.get(position);
        	}
        	@Override
        	public Object[] getSections() {
        		return sections;
        	}

        	@Override
        	public int getCount() {
        		return items.size(); 
        	}

        	@Override
        	public Object getItem(int arg0) {
        		// Rows are looked up in items by position instead, so no item object is returned
        		// here.
        		return null; 
        	}

        	@Override
        	public long getItemId(int arg0) {
        		return arg0; 
        	}

        	@Override
        	public View getView(int position, View view, ViewGroup parent) {
        		ImageView info;
        		final LIST_ITEM tag;
        		// A new row view gets its holder filled once; the icon resources and the hidden
        		// logo, counter and header views are set here and stay with the view through
        		// recycling.
        		if (view == null) {
	        		view = inflater.inflate(R.layout.radios__item, null);
        			tag = new LIST_ITEM();
        			tag.name = (TextView)view.findViewById(R.id.radiositem_txt);
        			tag.header = (TextView)view.findViewById(R.id.radiositem_header);
        			tag.lisereSeparateur = view.findViewById(R.id.radiositem_lisere_separateur);
        			tag.iv = (ImageView)view.findViewById(R.id.radiositem_img);
        			tag.fv = view.findViewById(R.id.radiositem_content);
        			tag.cpt = (TextView)view.findViewById(R.id.lists_cpt);
        			ImageView v = (ImageView)view.findViewById(R.id.lists_arrow);
        			v.setImageResource(getArrowRessourceId());
        			info = (ImageView)view.findViewById(R.id.lists_info);
        			info.setImageResource(getInfoRessourceId());
        			if (!useLogo())
        				tag.iv.setVisibility(View.GONE);
        			else if (!useCpt())
        				tag.cpt.setVisibility(View.GONE);
        			view.setTag(tag);
        			if (!useFastScroll())
        				tag.header.setVisibility(View.GONE);
        			// completeView runs only when a row view is created, not when a recycled view
        			// is rebound.
        			completeView(view, position);
        		}
        		else {
        			tag = (LIST_ITEM)view.getTag();
        			info = (ImageView)view.findViewById(R.id.lists_info);
        		}
        		
				final ViewGroup flux = (ViewGroup) view.findViewById(R.id.radiositem_liste_flux);
				
				// Suppression systématique de la liste des flux précédemment déployée
				flux.removeAllViews();
				// This also undoes an expansion left by an earlier row click, since the view may
				// have been recycled for another position.
				flux.setVisibility(View.GONE);
				
        		tag.o = items.get(position);
        		// The id is copied into a final local, so the listener keeps this row's id rather
        		// than whatever tag.o holds after the view is recycled.
        		final String radioIdForInfoAction = tag.o.radioId;
        		info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						infoAction(radioIdForInfoAction);
					}
				});
				// INVISIBLE rather than GONE keeps the row's layout the same width with or without
				// the icon.
				info.setVisibility(tag.o.ficheRadioAutorisee ? View.VISIBLE : View.INVISIBLE);
				
        		if (useFastScroll()) {
        			int section = getSectionForPosition(position);
        			// A header appears only on the first row of its section; with Alpha, Beta,
        			// Bravo, positions 0 and 1 show A and B and position 2 hides it.
        			if (getPositionForSection(section) == position) {
        				tag.header.setText(getSections()[section].toString());
        				tag.header.setVisibility(View.VISIBLE);
        			}
        			else {
        				tag.header.setVisibility(View.GONE);
        			}
        		}
        		
        		tag.name.setText(tag.o.text);
        		tag.fv.setBackgroundResource(getBackgroundResourceId(position));
        		if (useLogo()) {
        			// Without both ids the static resource is used, and 0 clears the image so a
        			// recycled row does not keep the previous logo.
        			if (tag.o.radioId == null || tag.o.logoId == null) {
        				if (tag.o.logoResourceId != 0)
        					tag.iv.setImageResource(tag.o.logoResourceId);
        				else
        					tag.iv.setImageDrawable(null);
        			}
        			else 
        				Utils.imageLoader.loadRadioLogo(tag.iv, tag.o.radioId, tag.o.logoId);
        		}
        		if (useCpt())
        			tag.cpt.setText(Integer.toString(tag.o.cpt));
        		
        		// The separator line is hidden above the first row and under a section header.
        		if (tag.header.getVisibility() == View.VISIBLE || position == 0)
        			tag.lisereSeparateur.setVisibility(View.GONE);
        		else
        			tag.lisereSeparateur.setVisibility(View.VISIBLE);
        		
        		return view;
        	}
        });
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View viewItem, int position, long arg3) {
				ITEM_DATA item = items.get(position);
				
				// Affichage des flux s'il y en a
				if (showFluxRegionaux()) {
					// The previous expansion is collapsed first, even when the newly clicked radio
					// turns out to have no streams.
					if (previousListFluxView != null) {
						previousListFluxView.setVisibility(View.GONE);
						previousListFluxView.removeAllViews();
					}
					Radio radio = Utils.datas.getRadio(item.radioId);
					if (radio != null) {
						List<Flux> fluxs = radio.getFluxDepartementaux();
						if (fluxs != null && 0 < fluxs.size()) {
							final ViewGroup flux = (ViewGroup) viewItem.findViewById(R.id.radiositem_liste_flux);
							flux.removeAllViews();
							for (Flux f : fluxs) {
								final String decrochage = f.getNomDecrochage();
								final String fluxHD = f.getFluxHD();
								final String fluxBD = f.getFluxBD();
								// Streams missing a name, an HD URL or a BD URL are skipped.
								if (decrochage != null && fluxHD != null && fluxBD != null) {
									View fluxView = inflater.inflate(R.layout.radios_flux_departement, flux, false);
									((TextView)fluxView.findViewById(R.id.fluxdepartement_txt)).setText(decrochage);
									flux.addView(fluxView);
									View flux_content = fluxView.findViewById(R.id.fluxdepartement_content);
									// The radio id and département travel as view tags to
									// onClick(View), which reads them back to start playback.
									flux_content.setTag(R.id.tag_radio_id, radio.getId());
									flux_content.setTag(R.id.tag_departement, f.getDept());
									flux_content.setOnClickListener(RadiosListFragment.this);
								}
							}								
							// Remembered so that the next row click can collapse it.
							previousListFluxView = flux; 
							flux.setVisibility(View.VISIBLE);
						}
					}
				}
				
				// The subclass hook runs for every row click, whether or not streams were shown.
				RadiosListFragment.this.onClick(item);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must contain radios_desc and radios_list, and may contain radios_list_empty;
		// init and the code below use these ids.
		root = inflater.inflate(getLayoutId(), container, false);
		TextView desc = (TextView)root.findViewById(R.id.radios_desc);
		String str = getListDescription();
		if (str == null)
			desc.setVisibility(View.GONE);
		else
			desc.setText(str);
		init();

		return root;
	}
	
	@Override
	public void onClick(View v) {
		// Library resource ids are not constants, so no switch here
		if (v.getId() == R.id.fluxdepartement_content) {
			// The département tag is unboxed to int here; only stream views set up in onItemClick
			// carry these tags.
			lectureFlux((String)v.getTag(R.id.tag_radio_id), (Integer)v.getTag(R.id.tag_departement));
		}
	}
}
