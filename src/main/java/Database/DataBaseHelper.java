/*
 * Creates the local SQLite file that holds saved wallpapers as one table named by TABLE_Wallpaper.
 * The column names are exposed as constants so that readers, such as query projections, use the
 * same strings.
 */
package Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Wallpapers.db";

    public static final String TABLE_Wallpaper = "Wallpaper";
    public static final String Title_COLUMN = "Title";
    public static final String Wallpapername_COLUMN = "Wallpapername";
    public static final String height_COLUMN = "height";
    public static final String size_COLUMN = "size";
    public static final String views_COLUMN="views";
    public static final String width_COLUMN = "width";
    public static final String Tag_COLUMN = "Tag";
    public static final String FullScreen_ColUMN = "FullScreen";
    public static final String Preview_COLUMN = "Preview";
    public static final String Thumbnails_COLUMN = "Thumbnails";
    public static final String Datalink_COLUMN = "Datalink";
    public static final String capation_COLUMN = "capation";
    public static final String license_COLUMN = "license";
    public static final String SourceUrl_COLUMN = "SourceUrl";
    public static final String artist_COLUMN = "artist";


    public DataBaseHelper(Context c) {
        // Schema version 1; the helper compares it with the stored version to decide whether
        // onCreate or onUpgrade runs.
        super(c, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fifteen columns: height, size, views and width are INTEGER and the rest are TEXT, with
        // no key or constraint declared.
        String makeTable =
                "CREATE TABLE " + TABLE_Wallpaper +
                        "(" + Title_COLUMN + " TEXT," + Wallpapername_COLUMN + " TEXT,"
                        + height_COLUMN + " INTEGER," + size_COLUMN + " INTEGER,"+views_COLUMN+" INTEGER,"+width_COLUMN+" INTEGER,"+Tag_COLUMN+" TEXT,"
                        +FullScreen_ColUMN+" TEXT," +Preview_COLUMN+" TEXT," +Thumbnails_COLUMN+" TEXT,"+Datalink_COLUMN+" TEXT,"+capation_COLUMN+" TEXT,"
                        +license_COLUMN+" TEXT,"+SourceUrl_COLUMN+" TEXT,"+artist_COLUMN+" TEXT"
                        + ")";

        db.execSQL(makeTable);
        // Logged at error level, so the full CREATE statement appears in the log each time the
        // table is made.
        Log.e("MakeTable", makeTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
