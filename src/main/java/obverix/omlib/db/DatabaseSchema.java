/*
 * Builds and migrates the SQLite schema of the local store: thirteen tables and three join views
 * over them. createTables runs the full CREATE script on an empty database, seeds the single sync
 * row and then calls ensureTablesForVersion with -1 so that every index is made. onUpgrade either
 * wipes and rebuilds a database older than version 9, or applies each versioned step in ascending
 * order and then calls ensureTablesForVersion with the old version, which adds only the indexes
 * that version lacked. The view builders serve both paths, so a rebuilt view matches a freshly
 * created one.
 */
package obverix.omlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import obverix.omlib.Logger;
import obverix.omlib.client.ClientFeedUtils;

class DatabaseSchema {

    /**
     * The WHERE clause is an inner join, so objects whose senderId matches no accounts._id do not
     * appear at all. Sender columns get sender-prefixed aliases so they don't clash with names
     * from o.*, such as thumbnailHash.
     */
    static String buildObjectsWithSenderViewSql() {
        return String.format("CREATE VIEW %s AS SELECT %s FROM %s WHERE %s",
                "objects_with_sender",
                "o.*, a.name as senderName, a.thumbnailHash as senderThumbnailHash, a.Account as senderAccount, a.Owned as senderOwned",
                "accounts a, objects o",
                "o.senderId = a._id");
    }

    /**
     * Run this only on a database that has none of these tables: the CREATE statements lack IF NOT
     * EXISTS and throw if a table already exists. onUpgrade calls it after dropping tables for
     * versions below 9.
     */
    public static void createTables(SQLiteDatabase db) {
        // appId and scopes are also added by the version-20 step of onUpgrade, so fresh and
        // upgraded databases end up with the same device columns.
        db.execSQL("CREATE TABLE device( " +
                "_id integer primary key autoincrement not null, " +
                "deviceKey blob not null, " +
                "initialInstallTime integer, " +
                "feedSyncStart integer, " +
                "feedSyncSplit integer, " +
                "feedSyncEnd integer, " +
                "appId blob, " +
                "account varchar(100), " +
                "cluster varchar(100), " +
                "closestCluster varchar(100), " +
                "scopes varchar(32), " +
                "ModifiedTimestamp integer" +
                ")");

        // Name uses NOCASE collation, so equality tests and ORDER BY on Name ignore ASCII letter
        // case; feeds.Name does the same.
        db.execSQL("CREATE TABLE accounts (" +
                "_id integer primary key autoincrement not null, " +
                "Account varchar(140), " +
                "skHash integer, " +
                "Name varchar(140) collate NOCASE, " +
                "ThumbnailHash blob, " +
                "ProfileVersion integer, " +
                "Blocked integer, " +
                "Favorite integer, " +
                "HasAppDate integer, " +
                "MessageCount integer, " +
                "Owned integer, " +
                "DateAdded integer, " +
                "Display integer, " +
                "ModifiedTimestamp integer, " +
                "UpToDate integer)");

        // No index is made here; idx_objects_feed_data on (feedId, serverTimestamp) comes from
        // ensureTablesForVersion. AggregateLikeCount and EncodedAggregateLikes are also added by
        // the version-16 upgrade step.
        db.execSQL("CREATE TABLE objects( _id integer primary key autoincrement not null, " +
                "FeedId integer, " +
                "SenderId integer, " +
                "Timestamp integer, " +
                "ServerTimestamp integer, " +
                "serverMetadata blob, " +
                "messageId integer, " +
                "Type varchar(140), " +
                "UniversalId blob, " +
                "IdHash integer, " +
                "MessageStatus integer, " +
                "OutgoingId integer, " +
                "ParentId integer, " +
                "EncodedLikes blob, " +
                "LikeCount integer, " +
                "EncodedAggregateLikes blob, " +
                "AggregateLikeCount integer, " +
                "CommentCount integer, " +
                "Renderable integer, " +
                "RequiredBlobHash blob, " +
                "RequiredBlobShortHash integer, " +
                "Deleted integer, " +
                "Callback varchar(140), " +
                "Payload blob, " +
                "Hidden integer, " +
                "Silent integer, " +
                "Ack integer, " +
                "AllowsCopy integer, " +
                "Emote integer, " +
                "Height integer, " +
                "Width integer, " +
                "GifHash blob, " +
                "ThumbnailHeight integer, " +
                "ThumbnailWidth integer, " +
                "AppName varchar(140), " +
                "AppIdentifier varchar(140), " +
                "DisplayCaption varchar(140), " +
                "DisplayText varchar(140), " +
                "DisplayThumbnailHash blob, " +
                "DisplayTitle varchar(140), " +
                "DisplayHtmlSmall varchar(140), " +
                "IosBundleID varchar(140), " +
                "Json varchar(140), " +
                "Noun varchar(140), " +
                "LocalizedNoun varchar(140), " +
                "Platform varchar(140), " +
                "WebCallback varchar(140), " +
                "FullSizeWidth integer, " +
                "FullSizeHeight integer, " +
                "Caption varchar(140), " +
                "FullSizeHash blob, " +
                "ThumbnailHash blob, " +
                "HdHash blob, " +
                "EditorAppName varchar(140), " +
                "EditorFormatHash blob, " +
                "ParentObjId blob, " +
                "ReferenceId blob, " +
                "FileHash blob, " +
                "Filename varchar(140), " +
                "MimeType varchar(140), " +
                "Duration float, " +
                "AudioHash blob, " +
                "Latitude float, " +
                "Longitude float, " +
                "CustomName varchar(140), " +
                "PlaceName varchar(140), " +
                "Expiration integer, " +
                "Pin varchar(140), " +
                "Uuid varchar(140), " +
                "Text varchar(140), " +
                "EncodedGameId blob, " +
                "Score integer, " +
                "ModifiedTimestamp integer)");

        db.execSQL("CREATE TABLE feedMembers( " +
                "_id integer primary key autoincrement not null, " +
                "FeedId integer, " +
                "accountFeedKey blob, " +
                "skHash integer, " +
                "AccountId integer, " +
                "LastRead integer, " +
                "LastAck integer, " +
                "ModifiedTimestamp integer)");

        db.execSQL("CREATE TABLE identities( _id integer primary key autoincrement not null, " +
                "identityHash blob, " +
                "skHash integer, " +
                "accountid integer, " +
                "type text, " +
                "value text, " +
                "rawContactID integer, " +
                "modifiedTimestamp integer)");

        db.execSQL("CREATE TABLE settings( _id integer primary key autoincrement not null," +
                    " key varchar(32), skHash integer, intValue integer, longValue integer, stringValue text, byteArrayValue blob, booleanValue integer)");
        // This definition is repeated in the version-18 step of onUpgrade; keep the two identical
        // when changing columns.
        db.execSQL("CREATE TABLE stickers( " +
                "_id integer primary key autoincrement not null, " +
                "skHash integer, " +
                "modifiedTimestamp integer, " +
                "thumbnailHash blob, " +
                "itemId blob, " +
                "json text, " +
                "placeable integer, " +
                "chattable integer" +
                ")");

        db.execSQL("CREATE TABLE sync (object_sync_time integer, feed_sync_time integer, feed_members_sync_time integer, account_sync_time integer)");

        // RenderableId points at objects._id. Together with RenderableTime, Kind and Name, it
        // decides whether a feed appears in the chats view.
        db.execSQL("CREATE TABLE feeds( _id integer primary key autoincrement not null, " +
                "Kind varchar(140), " +
                "Identifier varchar(140), " +
                "skHash integer, " +
                "FullHistorySynced integer, " +
                "HasWriteAccess integer, " +
                "SpecifiedName varchar(140), " +
                "SpecifiedThumbnailHash blob, " +
                "Favorite integer, " +
                "Expired integer, " +
                "LastReadTime integer, " +
                "MembershipTime integer, " +
                "Name varchar(140) collate NOCASE, " +
                "ThumbnailHash blob, " +
                "NumUnread integer, " +
                "MemberCount integer, " +
                "RenderableTime integer, " +
                "RenderableId integer, " +
                "ModifiedTimestamp integer, " +
                "Acceptance integer, " +
                "SyncMask integer, " +
                "ApproximateDirtyTime integer, " +
                "NewestFromService integer, " +
                "OldestFromService integer)");

        db.execSQL("CREATE TABLE durableJob (_id integer primary key autoincrement not null, " +
                "type varchar(30), request text)");

        db.execSQL("CREATE TABLE blobs (_id integer PRIMARY KEY AUTOINCREMENT, blobHash blob, skHash integer, size integer)");
        db.execSQL("CREATE TABLE blobSource (_id integer PRIMARY KEY AUTOINCREMENT, blobId text, source text, skHash integer, failures integer, firstFail integer, lastFail integer, timestamp integer, mimeType varchar(40), category varchar(40), feedId integer, encrypted integer)");
        // feedId is part of the fresh schema; databases older than version 15 get it from the
        // ALTER and backfill in onUpgrade.
        db.execSQL("CREATE TABLE messages (_id integer PRIMARY KEY AUTOINCREMENT, skHash integer, feedIdTypedId blob, timestamp integer, feedId integer, lastHashForSend integer)");

        // The views are created only after the tables they select from.
        db.execSQL(buildObjectsWithSenderViewSql());

        db.execSQL(buildMembersViewSql());

        db.execSQL(buildChatsViewSql());


        // Seeds the only row of sync, a table with no key, setting each of its four sync times to
        // -1. Nothing else in this class inserts into sync, so a database wiped below version 9
        // gets its row back here.
        ContentValues initVals = new ContentValues();
        initVals.put("feed_sync_time", -1L);
        initVals.put("object_sync_time", -1L);
        initVals.put("feed_members_sync_time", -1L);
        initVals.put("account_sync_time", -1L);
        db.insert("sync", null, initVals);

        // -1 is below every version threshold in ensureTablesForVersion, so all of its index
        // blocks run on a fresh database.
        ensureTablesForVersion(db, -1);
    }

    /**
     * Adds the indexes that a database at fromVersion lacks; each block runs when fromVersion is
     * below its threshold. For example, fromVersion 16 skips the skHash block and runs only the
     * version-17 and version-18 blocks. Every statement uses IF NOT EXISTS, so repeating a block
     * is harmless, but each table it names must already exist.
     */
    static void ensureTablesForVersion(SQLiteDatabase db, int fromVersion) {
        if(fromVersion < 15) {
            createSkHashIndex(db, "messages");
            createSkHashIndex(db, "blobs");
            createSkHashIndex(db, "blobSource");
            createSkHashIndex(db, "settings");
            createSkHashIndex(db, "accounts");
            createSkHashIndex(db, "feeds");
            createSkHashIndex(db, "identities");
            createSkHashIndex(db, "feedMembers");
        }
        if(fromVersion < 17) {
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_objects_feed_data ON objects(feedId,serverTimestamp)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_feedMembers ON feedMembers(feedId,accountId)");
        }
        if(fromVersion < 18) {
            // Needs the stickers table, which onUpgrade creates in its version-18 step before
            // calling this method.
            createSkHashIndex(db, "stickers");
        }
    }


    /**
     * The steps are cumulative and ordered. A database at version 14, for example, runs the 15,
     * 16, 18, 20 and 21 steps in that order and then calls ensureTablesForVersion(db, 14).
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 9 no migration is attempted: the listed tables and the objects_with_sender
        // view are dropped and the schema is rebuilt, so their stored rows are lost.
        if(oldVersion < 9) {
            // Do a full wipe.
            db.execSQL("DROP TABLE IF EXISTS feeds");
            db.execSQL("DROP TABLE IF EXISTS objects");
            db.execSQL("DROP TABLE IF EXISTS feedMembers");
            db.execSQL("DROP TABLE IF EXISTS accounts");
            db.execSQL("DROP TABLE IF EXISTS identities");
            db.execSQL("DROP TABLE IF EXISTS settings");
            db.execSQL("DROP TABLE IF EXISTS sync");
            db.execSQL("DROP TABLE IF EXISTS device");
            db.execSQL("DROP TABLE IF EXISTS durableJob");
            db.execSQL("DROP TABLE IF EXISTS blobs");
            db.execSQL("DROP TABLE IF EXISTS blobSource");
            db.execSQL("DROP TABLE IF EXISTS messages");
            db.execSQL("DROP  VIEW IF EXISTS objects_with_sender");
            createTables(db);
        } else {
            if(oldVersion < 13) {
                // SQLite has no ALTER VIEW, so a changed view is dropped and created again from
                // the shared builder.
                db.execSQL("DROP  VIEW IF EXISTS chats");
                db.execSQL(buildChatsViewSql());
                db.execSQL("DROP  VIEW IF EXISTS members");
                db.execSQL(buildMembersViewSql());
            }

            if(oldVersion < 15) {
                // The exception is ignored so that the backfill still runs when the ALTER fails,
                // for instance when feedId already exists.
                try {
                    db.execSQL("ALTER TABLE messages ADD COLUMN feedId INTEGER");
                } catch(Exception e) {}
                Cursor cursor = db.query("messages", new String[] {"_id", "feedIdTypedId"},
                        null, null, null, null, null);
                String[] idColumn = new String[] {"_id"};
                // One ContentValues is reused for every row; each put replaces feedId, so no value
                // carries over from an earlier row.
                ContentValues values = new ContentValues();
                // All backfill updates share one transaction. setTransactionSuccessful is reached
                // only after every row is processed, and endTransaction in the finally block then
                // commits; if any parse, query or update throws, it rolls back every update.
                db.beginTransaction();
                try {
                    while (cursor.moveToNext()) {
                        // Decodes the stored feedIdTypedId blob and takes its feedId as a string.
                        // It then looks for the feeds row whose identifier equals that string, and
                        // the matched _id becomes messages.feedId.
                        Cursor fCursor = db.query("feeds", idColumn, "identifier=?",
                                new String[] {ClientFeedUtils.parseFeedIdTypedId(cursor.getBlob(
                                        cursor.getColumnIndex("feedIdTypedId"))).feedId.toString()
                        }, null, null, null);
                        try {
                            if (fCursor.moveToFirst()) {
                                values.put("feedId", fCursor.getLong(0));
                                db.update("messages", values, "_id=?", new String[]{
                                        Integer.toString(
                                                cursor.getInt(cursor.getColumnIndex("_id")))
                                });
                            } else {
                                // A message with no matching feed keeps its current feedId; it is
                                // only logged.
                                Logger.warn("SqlModelBuilder",
                                        "Couldn't find feed matching for messageid: " + cursor.getInt(cursor.getColumnIndex("_id")));
                            }
                        } finally {
                            if (fCursor != null) {
                                fCursor.close();
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    if(cursor != null) cursor.close();
                    db.endTransaction();
                }
            }

            if(oldVersion < 16) {
                // Both columns are added in one try block. If the first ALTER throws, the second
                // is skipped and the failure is only logged, so the upgrade continues.
                try {
                    db.execSQL("ALTER TABLE objects ADD COLUMN aggregateLikeCount INTEGER");
                    db.execSQL("ALTER TABLE objects ADD COLUMN encodedAggregateLikes BLOB");
                } catch (Exception e) {
                    Logger.warn("SqlModelBuilder", "Failed to add column", e);
                }
            }
            if(oldVersion < 18) {
                db.execSQL("CREATE TABLE stickers( " +
                        "_id integer primary key autoincrement not null, " +
                        "skHash integer, " +
                        "modifiedTimestamp integer, " +
                        "thumbnailHash blob, " +
                        "itemId blob, " +
                        "json text, " +
                        "placeable integer, " +
                        "chattable integer" +
                        ")");
            }
            if(oldVersion < 20) {
                db.execSQL("ALTER TABLE device ADD COLUMN appId BLOB");
                db.execSQL("ALTER TABLE device ADD COLUMN scopes varchar(32)");
            }
            if(oldVersion < 21) {
                // chats is rebuilt again at version 21, so databases already past the version-13
                // step still get the current definition.
                db.execSQL("DROP VIEW IF EXISTS chats");
                db.execSQL(buildChatsViewSql());
            }
            // This runs last so that the stickers table from the version-18 step exists before its
            // skHash index is made.
            ensureTablesForVersion(db, oldVersion);
        }
    }

    /**
     * tableName goes into the SQL unquoted, so pass only fixed table names. For example, "feeds"
     * gives CREATE INDEX IF NOT EXISTS idx_feeds_sk ON feeds(skHash).
     */
    static void createSkHashIndex(SQLiteDatabase db, String tableName) {
        db.execSQL(String.format("CREATE INDEX IF NOT EXISTS idx_%s_sk ON %s(skHash)", tableName, tableName));
    }

    /**
     * Yields one row per feedMembers row joined to its account: an account in three feeds appears
     * three times, and an account with no membership does not appear.
     */
    static String buildMembersViewSql() {
        return String.format("CREATE VIEW %s AS SELECT %s FROM %s WHERE %s",
                "members",
                "a.*, fm.feedId as feedId, fm.accountId as accountId, fm.lastRead as lastRead, fm.lastAck as lastAck",
                "accounts a, feedMembers fm",
                "fm.accountId = a._id");
    }

    /**
     * Lists feeds with their last renderable object and that object's sender. A feed appears only
     * if its RenderableId matches an object whose senderId matches an account, its kind is null or
     * 'd', renderableTime is above 0 and name is not null. For example, a feed with renderableTime
     * 0 or no name is left out.
     */
    static String buildChatsViewSql() {
        return String.format("CREATE VIEW %s AS SELECT %s FROM %s WHERE %s",
                "chats",
                "o.text as lastRenderableText, o.type as lastRenderableType, a._id as lastSenderId, a.Owned as lastSenderOwned, a.name as lastSenderName, a.thumbnailHash as lastSenderThumbnailHash, f.*",
                "feeds f, objects o, accounts a",
                "f.RenderableId = o._id AND o.senderId = a._id AND (f.kind IS NULL OR f.kind = 'd') AND f.renderableTime > 0 AND f.name IS NOT NULL");
    }
}
