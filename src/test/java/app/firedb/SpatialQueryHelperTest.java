/*
 * Checks SpatialQueryHelper's city lookup and nearby-hospital search on a database file in the
 * Robolectric app's files directory. The test writes rows through its own SQLiteDatabase handle
 * after helper.openDatabase, so the citydata and hospitals tables must already exist once that
 * call returns. The handle is closed before the helper queries.
 */
package app.firedb;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpatialQueryHelperTest {

    @Test
    public void findsTheCityAroundOrNearestAndOnlyHospitalsWithin5Km() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qoo.db").getPath();
        SpatialQueryHelper helper = new SpatialQueryHelper();
        helper.openDatabase(path);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Both areas are one-degree squares: Taipei covers 121–122 E and Keelung 123–124 E, each
        // at 25–26 N.
        db.execSQL("INSERT INTO citydata VALUES ('Taipei','63','MULTIPOLYGON(((121 25, 122 25, 122 26, 121 26, 121 25)))')");
        db.execSQL("INSERT INTO citydata VALUES ('Keelung','17','MULTIPOLYGON(((123 25, 124 25, 124 26, 123 26, 123 25)))')");
        db.execSQL("INSERT INTO hospitals VALUES ('Near','1','a',121.51,25.5,'','')");
        db.execSQL("INSERT INTO hospitals VALUES ('Far','2','b',121.6,25.5,'','')");
        db.close();

        // Coordinates go in as strings. (121.5, 25.5) lies inside Taipei's square, while 124.2 is
        // 0.2 degree east of Keelung's edge and 2.2 degrees from Taipei's.
        assertEquals("63", helper.findCityByCoordinate("121.5", "25.5").getCode());
        // Outside every area: the nearest one.
        assertEquals("17", helper.findCityByCoordinate("124.2", "25.5").getCode());
        // 0.01 degree of longitude at 25.5 N is about 1 km, 0.1 degree about 10 km.
        assertEquals(1, helper.findNearbyHospitals("121.5", "25.5").size());
        assertEquals("Near", helper.findNearbyHospitals("121.5", "25.5").get(0).getName());
    }
}
