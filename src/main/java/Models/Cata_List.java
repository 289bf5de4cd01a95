/*
 * Builds a static, ordered list of wallpaper categories and finds one by id. Each Cata_Row pairs
 * an id with a drawable, a string and a color resource. loaditems must run before getbyid, because
 * items is null until it does.
 */
package Models;

import java.util.ArrayList;
import java.util.Iterator;

import sad.wallpaper.R;

public class Cata_List {

	/**
	 * Shared by every caller; each loaditems call replaces it with a new list of fourteen rows.
	 */
	public static ArrayList<Cata_Row> items;
	public static void loaditems() {
		items = new ArrayList<Cata_Row>();
		// Ids 0 to 13 equal each row's list position; rows 0 and 9 use the same color.
		items.add(new Cata_Row(0,R.drawable.ic_recommended,R.string.Category_recommended,R.color.Category9));
		items.add(new Cata_Row(1,R.drawable.bird,R.string.Category_Birds,R.color.Category1));
		items.add(new Cata_Row(2,R.drawable.car,R.string.Category_Cars,R.color.Category2));
		items.add(new Cata_Row(3,R.drawable.flower,R.string.Category_Flowers,R.color.Category3));
		items.add(new Cata_Row(4,R.drawable.food,R.string.Category_Food,R.color.Category4));
		items.add(new Cata_Row(5,R.drawable.music,R.string.Category_Abstract,R.color.Category5));
		items.add(new Cata_Row(6,R.drawable.nature,R.string.Category_Natrual,R.color.Category6));
		items.add(new Cata_Row(7,R.drawable.people,R.string.Category_People,R.color.Category7));
		items.add(new Cata_Row(8,R.drawable.love,R.string.Category_Love,R.color.Category8));
		items.add(new Cata_Row(9,R.drawable.water,R.string.Category_leafsWater,R.color.Category9));
		items.add(new Cata_Row(10,R.drawable.animal,R.string.Category_Animals,R.color.Category10));
		items.add(new Cata_Row(11,R.drawable.ic_life,R.string.Category_Life,R.color.Category11));
		items.add(new Cata_Row(12,R.drawable.ic_3d,R.string.Category_3dFantsy,R.color.Category12));
		items.add(new Cata_Row(13,R.drawable.ic_others,R.string.Category_Others,R.color.Category13));
		
		
	}
	
	/**
	 * Linear scan that returns the first row whose Id matches, or null when none does, e.g.
	 * getbyid(14).
	 */
	public static Cata_Row getbyid(int id){
		Cata_Row item=null;
		for (Iterator<Cata_Row> iterator = items.iterator(); iterator.hasNext();) {
			Cata_Row cata_Row = iterator.next();
            if (cata_Row.Id==id) {
            	item= cata_Row;
				break;
			}
		}
		return item;
	}
}
