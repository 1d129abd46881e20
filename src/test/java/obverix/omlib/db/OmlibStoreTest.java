/*
 * Exercises OmlibDatabaseHelper over a real SQLite file under Robolectric. setUp resets the store
 * before each test, and open() fetches the helper singleton into a field that count() and the test
 * bodies use, so each test calls open() before touching it. The tests check the schema a new file
 * gets, an upgrade from a hand-built version-14 file, inserts and updates of entities by row id
 * and by key, and the writer-thread guard.
 */
package obverix.omlib.db;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obverix.longdan.Feed;
import obverix.omlib.ChatTestSupport;
import obverix.longdan.TypedId;
import obverix.omlib.client.ClientFeedUtils;
import obverix.omlib.db.model.FeedMemberRecord;
import obverix.omlib.db.model.Settings;
import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

/** omlib.db opens at its version, upgrades older files, and maps entities to rows. */
@RunWith(RobolectricTestRunner.class)
public class OmlibStoreTest {
    /**
     * Null until open() runs; count() and the direct helper calls dereference it.
     */
    OmlibDatabaseHelper helper;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.freshStore();
    }

    OmlibDatabaseHelper open() {
        helper = OmlibDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        return helper;
    }

    /**
     * longForQuery returns the first column of the first row, so the SQL passed in must select a
     * single number.
     */
    long count(String sql) {
        return DatabaseUtils.longForQuery(helper.getReadableDatabase(), sql, null);
    }

    @Test
    public void newStoreOpensAtVersion21WithTablesAndViews() {
        assertEquals(21, open().getReadableDatabase().getVersion());
        // Android adds android_metadata and SQLite adds its own sqlite_ tables, so both are
        // excluded and 13 counts only the schema's tables.
        assertEquals(13, count("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%' AND name != 'android_metadata'"));
        assertEquals(3, count("SELECT COUNT(*) FROM sqlite_master WHERE type='view'"));
        // A new store is expected to hold exactly one sync row, with feed_sync_time set to -1.
        assertEquals(1, count("SELECT COUNT(*) FROM sync WHERE feed_sync_time=-1"));
    }

    @Test
    public void version14StoreUpgradesAndBackfillsMessageFeeds() {
        File path = RuntimeEnvironment.getApplication().getDatabasePath("omlib.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Builds the current schema and then reshapes it: stickers is dropped, and messages and
        // device are recreated without later columns, so the upgrade has to restore them.
        DatabaseSchema.createTables(old);
        old.execSQL("DROP TABLE stickers");
        old.execSQL("DROP TABLE messages");
        old.execSQL("CREATE TABLE messages (_id integer PRIMARY KEY AUTOINCREMENT, skHash integer, feedIdTypedId blob, timestamp integer, lastHashForSend integer)");
        old.execSQL("DROP TABLE device");
        old.execSQL("CREATE TABLE device(_id integer primary key autoincrement not null, deviceKey blob not null, account varchar(100))");
        Feed feed = new Feed();
        feed.account = "alice";
        TypedId id = new TypedId();
        id.type = "text";
        id.data = new byte[] { 1 };
        ContentValues row = new ContentValues();
        // The feed row is keyed by feed.toString(), and the message row holds only feedIdTypedId,
        // so the upgrade must find the feed from that value to fill feedId.
        row.put("identifier", feed.toString());
        long feedId = old.insert("feeds", null, row);
        row = new ContentValues();
        row.put("feedIdTypedId", ClientFeedUtils.feedIdTypedId(feed, id));
        old.insert("messages", null, row);
        // Marking the file as version 14 makes the helper run its upgrade path from 14 to 21 when
        // it opens the file.
        old.setVersion(14);
        old.close();

        assertEquals(21, open().getReadableDatabase().getVersion());
        assertEquals(feedId, count("SELECT feedId FROM messages"));
        // A count over stickers fails if the table is missing, so 0 shows that the upgrade
        // recreated it empty.
        assertEquals(0, count("SELECT COUNT(*) FROM stickers"));
        // COUNT(appId) errors if the column does not exist, and the device table has no rows, so 0
        // shows that the column was added.
        assertEquals(0, count("SELECT COUNT(appId) FROM device"));
    }

    @Test
    public void rowsWithoutSecondaryKeyUpdateThroughTheirRowId() {
        open();
        FeedMemberRecord member = new FeedMemberRecord();
        member.accountFeedKey = new byte[] { 4, 2 };
        // insert2 fills in member.rowId, which the assertion after it and getById below depend on.
        helper.insert2(member);
        assertNotNull(member.rowId);
        FeedMemberRecord read = helper.queryBySecondaryKey(FeedMemberRecord.class, new byte[] { 4, 2 });
        read.lastAck = 99L;
        // update2 on the copy read back by key must write lastAck to the same row, as the read by
        // id confirms.
        helper.update2(read);
        assertEquals(99L, helper.getById(FeedMemberRecord.class, member.rowId).lastAck.longValue());

        Settings setting = new Settings();
        setting.key = "k";
        setting.value = true;
        helper.insert2(setting);
        setting.value = false;
        helper.update2(setting);
        assertFalse(helper.queryBySecondaryKey(Settings.class, "k").value);
    }

    @Table(alias="tags")
    public static class Tag extends Entity {
        @Column(name="_id", unique=true)
        public Long rowId;
        @Column(name="name", primaryKey=true)
        public String name;
        @Column(name="nameHash", indexed=true)
        public Long nameHash;
    }

    @Test
    public void renamedRowIsFoundByItsNewKey() {
        // tags is not in the schema, so the test creates it by hand before using Tag.
        open().getWritableDatabase().execSQL("CREATE TABLE tags (_id integer primary key autoincrement, name text, nameHash integer)");
        Tag tag = new Tag();
        tag.name = "old";
        helper.insert2(tag);
        tag.name = "new";
        // After the rename, update2 must find the row by rowId, since the stored name is still
        // "old"; the lookup by "new" then returns the same row id.
        helper.update2(tag);
        assertEquals(tag.rowId, helper.queryBySecondaryKey(Tag.class, "new").rowId);
    }

    @Test
    public void writesOffTheWriterThreadAreRefused() {
        // Once a writer thread name is set, a write from the test thread, which has another name,
        // must throw IllegalStateException; fail() catches a write that goes through silently.
        open().setWriterThreadName("omlib-db-writer");
        try {
            helper.insert2(new Settings());
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
