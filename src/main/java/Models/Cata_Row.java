/*
 * Holds one category's id and three Android resource ids, all as ints.
 */
package Models;

public class Cata_Row {
	public int Id;
	public int Name;
	public int Color;
	public int Smallicon;

	public Cata_Row(int id ,int smallicon , int Categoryname ,int color ) {
		this.Id=id;
		this.Name=Categoryname;
		this.Color = color;
		this.Smallicon=smallicon;
	}

}
