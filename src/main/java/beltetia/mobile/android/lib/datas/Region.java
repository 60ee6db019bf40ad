/*
 * Builds a fixed list of named regions on first use, each holding a lookup table of the integer
 * department codes it covers. getRegions creates the thirteen entries on its first call and wraps
 * the list so it cannot be modified. Later calls return that same list, and callers then ask each
 * Region whether a code belongs to it through containsDept.
 */
package beltetia.mobile.android.lib.datas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe listant les régions géographiques françaises.
 * 
 */
public class Region {

	private String name;
	/**
	 * Cached result of getRegions, null until the first call and afterwards the unmodifiable
	 * wrapper.
	 */
	private static List<Region> regions;
	/**
	 * Indexed directly by department code, so a membership test is one array read; a slot is true
	 * only for codes passed to the constructor.
	 */
	private boolean[] departements;
	
	/**
	 * Construction d'un objet Region.
	 * @param name : Le nom de la region.
	 * @param departs : Les identifiants des départements de la région.
	 */
	private Region(String name, int[] departs){
		this.name = name;
		// Every code in departs must lie in 0..249, or the assignment below throws
		// ArrayIndexOutOfBoundsException; a duplicate code just sets the same slot again.
		this.departements = new boolean[250];
		for(int i = 0; i < departs.length; i++) {
			departements[departs[i]] = true;
		}
	}
	
	/**
	 * @return La liste non modifiable des régions.
	 */
	public static List<Region> getRegions() {
		if(regions == null) {
			regions = new ArrayList<Region>();
			
			regions.add(new Region("Auvergne-Rhône-Alpes", new int[] {1,3,7,15,26,38,42,43,63,69,73,74}));
			regions.add(new Region("Bourgogne-Franche-Comté", new int[] {21,25,39,58,70,71,89,90}));
			regions.add(new Region("Bretagne", new int[] {22,29,35,56}));
			regions.add(new Region("Centre-Val de Loire", new int[] {18,28,36,37,41,45}));
			regions.add(new Region("Corse", new int[] {20}));
			regions.add(new Region("Grand-Est", new int[] {8,10,51,52,54,55,57,67,68,88}));
			regions.add(new Region("Hauts-de-France", new int[] {2,59,60,62,80}));
			regions.add(new Region("Ile-de-France", new int[] {75,77,78,91,92,93,94,95}));
			regions.add(new Region("Normandie", new int[] {14,27,50,61,76}));
			regions.add(new Region("Nouvelle-Aquitaine", new int[] {16,17,19,23,24,33,40,47,64,79,86,87}));
			regions.add(new Region("Occitanie", new int[] {9,11,12,30,31,32,34,46,48,65,66,81,82}));
			regions.add(new Region("Pays de la Loire", new int[] {44,49,53,72,85}));
			regions.add(new Region("Provence-Alpes-Côte d'Azur", new int[] {4,5,6,13,83,84}));
			
			// Replacing the field with the wrapper makes later calls skip the build, and an add or
			// remove by a caller throws UnsupportedOperationException.
			regions = Collections.unmodifiableList(regions);
		}

		return regions;
	}
	
	public boolean containsDept(int dept) {
		// A code absent from every list gives false, and 20 is true only for Corse; a code outside
		// 0..249 throws instead of returning false.
		return departements[dept];
	}
	
	public String getName() {
		return name;
	}

}
