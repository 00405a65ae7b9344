/*
 * Builds a version 1 asset database file by hand and opens it through a new DbManager, so that its
 * migrations run, then works both DAOs on the result. Each check covers a later schema: the old
 * row keeps its values, the added columns read as their defaults, and the TimelineEntity table
 * that version 1 lacked accepts inserts, updates and deletes. The database is closed at the end so
 * the file is not held open past this test.
 */
package com.veltatix.engine.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltatix.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void upgradesAVersion1DatabaseAndKeepsAssetsAndUndoSnapshots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // The asset database as version 1 had it: no TimelineEntity, no columns of the later migrations.
        SQLiteDatabase old = app.openOrCreateDatabase("nv_asset_database", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE `AssetEntity` (`id` TEXT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL,"
                + " `packageId` TEXT, `assetPath` TEXT, `coverPath` TEXT, `version` INTEGER NOT NULL,"
                + " `supportedAspectRatio` INTEGER NOT NULL, `ratioFlag` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `UserAssetsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " `token` TEXT, `paramKey` TEXT, `assetsId` TEXT)");
        // One type-2 row in the old shape, which the migrations must carry over.
        old.execSQL("INSERT INTO AssetEntity VALUES ('rain', 'Rain', 2, 'PKG-RAIN', '/a/rain.videofx', '/c/rain.png', 3, 7, 0)");
        // The stored version number tells the migrations where to start.
        old.setVersion(1);
        old.close();

        // get() is one instance per process and may hold an earlier test's database, so this test
        // builds its own through the same constructor. Room runs the migrations 1->4 and rejects the
        // open if the result differs from the schema AssetDatabase_Impl expects.
        Constructor<DbManager> constructor = DbManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        DbManager manager = constructor.newInstance();
        AssetDao assets = manager.getAssetDao();

        AssetEntity rain = assets.getAssetByPackageId("PKG-RAIN");
        assertEquals("Rain", rain.getName());
        // Columns added by the migrations read as 0 and null on a row older than they are.
        assertEquals(0, rain.getIsPostPackage());
        assertNull(rain.getLicPath());
        // One column from the old schema and one added later are both changed, so updateAsset must
        // write both.
        rain.setVersion(4);
        rain.setLicPath("/a/rain.lic");
        assets.updateAsset(rain);
        AssetEntity snow = new AssetEntity();
        snow.setId("snow");
        snow.setType(2);
        // defaultAspectRatio is not among the version 1 columns.
        snow.setDefaultAspectRatio(16);
        assets.insertAsset(snow);
        List<AssetEntity> effects = assets.getAssetList(2);
        // Both rows are of type 2: the migrated one and the new one.
        assertEquals(2, effects.size());
        assertEquals("/a/rain.lic", assets.getAsset("rain").getLicPath());
        assertEquals(4, assets.getAsset("rain").getVersion());
        assertEquals(16, assets.getAsset("snow").getDefaultAspectRatio());
        assets.deleteAsset(snow);
        assertNull(assets.getAsset("snow"));

        TimelineDataDao snapshots = manager.getTimelineDao();
        TimelineEntity step = new TimelineEntity();
        step.setId("step-1");
        step.setJson("{\"clips\":1}");
        // The same row is inserted and then updated, so the read must return the second JSON.
        snapshots.insertAsset(step);
        step.setJson("{\"clips\":2}");
        snapshots.updateAsset(step);
        assertEquals("{\"clips\":2}", snapshots.getTimelineData("step-1").getJson());
        snapshots.deleteAsset(step);
        assertNull(snapshots.getTimelineData("step-1"));

        // mDatabase is private; reflection reaches it to close this manager's database.
        Field database = DbManager.class.getDeclaredField("mDatabase");
        database.setAccessible(true);
        ((AssetDatabase) database.get(manager)).close();
    }
}
