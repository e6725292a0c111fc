/*
 * Backs a local SQLite store through Room. It hands out one DAO object per DAO interface, creating
 * each lazily, defines a seventeen-table schema and checks an existing file against it, wipes
 * every table on request, and reports table names and DAO converter needs to the superclass. Each
 * getter uses double-checked locking on this object with a volatile field, so the first call
 * builds the matching *_Impl with this database and later calls return that same instance without
 * locking. j connects schema work to a v2_2 helper through an anonymous callback: a creates the
 * tables and the master row, b drops them, d records the opened database, and g compares every
 * table's columns and indexes with the expected layout. Table names appear in five places
 * (creation, dropping, clearing, validation and the InvalidationTracker list), so a new or renamed
 * table must be changed in all of them.
 */
package com.pridario.xxys.db;

import androidx.room.InvalidationTracker;

import dao.AdDao;
import dao.AdDao_Impl;
import dao.AlbumDao;
import dao.AlbumDao_Impl;
import dao.AppConfigDao;
import dao.AppConfigDao_Impl;
import dao.AppDao;
import dao.AppDao_Impl;
import dao.CacheDao;
import dao.CacheDao_Impl;
import dao.DownloadDao;
import dao.DownloadDao_Impl;
import dao.FavoriteDao;
import dao.FavoriteDao_Impl;
import dao.GenreDao;
import dao.GenreDao_Impl;
import dao.HistoryDao;
import dao.HistoryDao_Impl;
import dao.HomeDao;
import dao.HomeDao_Impl;
import dao.NoticeDao;
import dao.NoticeDao_Impl;
import dao.RecommendDao;
import dao.RecommendDao_Impl;
import dao.SearchDao;
import dao.SearchDao_Impl;
import dao.UnlockDao;
import dao.UnlockDao_Impl;
import dao.VersionDao;
import dao.VersionDao_Impl;
import dao.VideoDetailDao;
import dao.VideoDetailDao_Impl;
import dao.VideoVersionDao;
import dao.VideoVersionDao_Impl;

import f.o0_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o3.m0_2;
import o3.t2_2;
import o3.v2_2;

import u3.h_2;

/**
 * Concrete subclass of RoomDatabaseUtils that overrides its DAO getters and answers the t2_2 hooks
 * marked on the single-letter methods further down.
 */
public final class RoomDatabaseUtils_Impl extends RoomDatabaseUtils {
    /**
     * Each of the seventeen DAO fields stays null until its getter first runs; volatile lets the
     * unlocked fast-path read in a getter see a fully constructed instance that another thread
     * published inside the synchronized block.
     */
    public volatile AdDao adDao;
    public volatile AlbumDao albumDao;
    public volatile CacheDao cacheDao;
    public volatile AppConfigDao appConfigDao;
    public volatile VideoDetailDao videoDetailDao;
    public volatile GenreDao genreDao;
    public volatile SearchDao searchDao;
    public volatile HomeDao homeDao;
    public volatile AppDao appDao;
    public volatile HistoryDao historyDao;
    public volatile DownloadDao downloadDao;
    public volatile NoticeDao noticeDao;
    public volatile UnlockDao unlockDao;
    public volatile VideoVersionDao videoVersionDao;
    public volatile FavoriteDao favoriteDao;
    public volatile VersionDao versionDao;
    public volatile RecommendDao recommendDao;

    /**
     * Returns the single HistoryDao_Impl tied to this database and creates it on first use; every
     * other DAO getter in this class repeats the steps below.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public HistoryDao getHistoryDao() {
        HistoryDao dao;
        // Fast path: no code here sets the field back to null, so a non-null read can be returned
        // without taking the lock.
        if (this.historyDao != null) {
            return this.historyDao;
        }
        // The lock is this object and all DAO getters share it, so concurrent first calls for
        // different DAOs wait on each other, though only until each field is filled.
        synchronized (this) {
            // Re-check under the lock, because another thread may have created the DAO between the
            // unlocked check and acquiring the monitor; without it a second instance would be
            // built and would overwrite the first.
            if (this.historyDao == null) {
                // Passing this ties the DAO to the instance that created it, and a different
                // RoomDatabaseUtils_Impl holds its own DAO objects in its own fields.
                this.historyDao = new HistoryDao_Impl(this);
            }
            // Copying into a local inside the lock returns the value seen under the monitor
            // instead of reading the volatile field again after the lock is released.
            dao = this.historyDao;
        }
        return dao;
    }

    /**
     * Same lazy, locked creation as getHistoryDao, producing one AlbumDao_Impl per database
     * instance.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public AlbumDao getAlbumDao() {
        AlbumDao dao;
        if (this.albumDao != null) {
            return this.albumDao;
        }
        synchronized (this) {
            // Removing this null check under the lock would let two racing first callers each
            // build an AlbumDao_Impl.
            if (this.albumDao == null) {
                this.albumDao = new AlbumDao_Impl(this);
            }
            dao = this.albumDao;
        }
        return dao;
    }

    /**
     * Lazily builds and caches the CacheDao_Impl; concurrent first callers all receive the same
     * object.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public CacheDao getCacheDao() {
        CacheDao dao;
        if (this.cacheDao != null) {
            return this.cacheDao;
        }
        synchronized (this) {
            if (this.cacheDao == null) {
                this.cacheDao = new CacheDao_Impl(this);
            }
            dao = this.cacheDao;
        }
        return dao;
    }

    /**
     * Gives out the AppConfigDao_Impl, built once under the shared lock and returned directly
     * afterwards.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public AppConfigDao getAppConfigDao() {
        AppConfigDao dao;
        if (this.appConfigDao != null) {
            return this.appConfigDao;
        }
        synchronized (this) {
            if (this.appConfigDao == null) {
                this.appConfigDao = new AppConfigDao_Impl(this);
            }
            dao = this.appConfigDao;
        }
        return dao;
    }

    /**
     * Creates the AdDao_Impl at most once per database instance; calls after the first never touch
     * the monitor.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public AdDao getAdDao() {
        AdDao dao;
        if (this.adDao != null) {
            return this.adDao;
        }
        synchronized (this) {
            if (this.adDao == null) {
                this.adDao = new AdDao_Impl(this);
            }
            dao = this.adDao;
        }
        return dao;
    }

    /**
     * Same double-checked pattern for DownloadDao; the returned object is the one stored in
     * downloadDao.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public DownloadDao getDownloadDao() {
        DownloadDao dao;
        if (this.downloadDao != null) {
            return this.downloadDao;
        }
        synchronized (this) {
            if (this.downloadDao == null) {
                this.downloadDao = new DownloadDao_Impl(this);
            }
            dao = this.downloadDao;
        }
        return dao;
    }

    /**
     * Lazily creates RecommendDao_Impl; a caller that arrives while another thread holds the lock
     * gets that thread's instance after the re-check.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public RecommendDao getRecommendDao() {
        RecommendDao dao;
        if (this.recommendDao != null) {
            return this.recommendDao;
        }
        synchronized (this) {
            if (this.recommendDao == null) {
                this.recommendDao = new RecommendDao_Impl(this);
            }
            dao = this.recommendDao;
        }
        return dao;
    }

    /**
     * Returns the cached AppDao_Impl, or builds it under the lock the first time.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public AppDao getAppDao() {
        AppDao dao;
        if (this.appDao != null) {
            return this.appDao;
        }
        synchronized (this) {
            if (this.appDao == null) {
                this.appDao = new AppDao_Impl(this);
            }
            dao = this.appDao;
        }
        return dao;
    }

    /**
     * Lazily creates NoticeDao_Impl on first request and keeps it in noticeDao for every later
     * call.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public NoticeDao getNoticeDao() {
        NoticeDao dao;
        if (this.noticeDao != null) {
            return this.noticeDao;
        }
        synchronized (this) {
            if (this.noticeDao == null) {
                this.noticeDao = new NoticeDao_Impl(this);
            }
            dao = this.noticeDao;
        }
        return dao;
    }

    /**
     * One UnlockDao_Impl per database instance, built under this object's monitor on first use.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public UnlockDao getUnlockDao() {
        UnlockDao dao;
        if (this.unlockDao != null) {
            return this.unlockDao;
        }
        synchronized (this) {
            if (this.unlockDao == null) {
                this.unlockDao = new UnlockDao_Impl(this);
            }
            dao = this.unlockDao;
        }
        return dao;
    }

    /**
     * Built as VideoVersionDao_Impl; it is separate from the VersionDao returned by getVersionDao,
     * and each has its own field and instance.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public VideoVersionDao getVideoVersionDao() {
        VideoVersionDao dao;
        if (this.videoVersionDao != null) {
            return this.videoVersionDao;
        }
        synchronized (this) {
            if (this.videoVersionDao == null) {
                this.videoVersionDao = new VideoVersionDao_Impl(this);
            }
            dao = this.videoVersionDao;
        }
        return dao;
    }

    /**
     * Lazily creates FavoriteDao_Impl with the same fast-path read and locked re-check as the
     * other getters.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public FavoriteDao getFavoriteDao() {
        FavoriteDao dao;
        if (this.favoriteDao != null) {
            return this.favoriteDao;
        }
        synchronized (this) {
            if (this.favoriteDao == null) {
                this.favoriteDao = new FavoriteDao_Impl(this);
            }
            dao = this.favoriteDao;
        }
        return dao;
    }

    /**
     * Returns the VersionDao_Impl cached in versionDao, creating it under the lock only while the
     * field is still null.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public VersionDao getVersionDao() {
        VersionDao dao;
        if (this.versionDao != null) {
            return this.versionDao;
        }
        synchronized (this) {
            if (this.versionDao == null) {
                this.versionDao = new VersionDao_Impl(this);
            }
            dao = this.versionDao;
        }
        return dao;
    }

    /**
     * Lazily builds VideoDetailDao_Impl; after the first call the getter is a plain volatile read.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public VideoDetailDao getVideoDetailDao() {
        VideoDetailDao dao;
        if (this.videoDetailDao != null) {
            return this.videoDetailDao;
        }
        synchronized (this) {
            if (this.videoDetailDao == null) {
                this.videoDetailDao = new VideoDetailDao_Impl(this);
            }
            dao = this.videoDetailDao;
        }
        return dao;
    }

    /**
     * One GenreDao_Impl per database instance, created on first request.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public GenreDao getGenreDao() {
        GenreDao dao;
        if (this.genreDao != null) {
            return this.genreDao;
        }
        synchronized (this) {
            if (this.genreDao == null) {
                this.genreDao = new GenreDao_Impl(this);
            }
            dao = this.genreDao;
        }
        return dao;
    }

    /**
     * Lazily creates SearchDao_Impl under the shared lock and caches it in searchDao.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public SearchDao getSearchDao() {
        SearchDao dao;
        if (this.searchDao != null) {
            return this.searchDao;
        }
        synchronized (this) {
            if (this.searchDao == null) {
                this.searchDao = new SearchDao_Impl(this);
            }
            dao = this.searchDao;
        }
        return dao;
    }

    /**
     * Returns the cached HomeDao_Impl, or creates it under this object's monitor the first time.
     */
    @Override // com.pridario.xxys.db.RoomDatabaseUtils
    public HomeDao getHomeDao() {
        HomeDao dao;
        if (this.homeDao != null) {
            return this.homeDao;
        }
        synchronized (this) {
            if (this.homeDao == null) {
                this.homeDao = new HomeDao_Impl(this);
            }
            dao = this.homeDao;
        }
        return dao;
    }

    /**
     * Deletes every row from all seventeen tables and then compacts the file; the tables cleared
     * here must match the CREATE statements in j.
     */
    @Override // o3.t2_2
    public void f() {
        // super.c() and the fetch of the writable database both run before the try, so if either
        // throws, none of the cleanup in finally runs.
        super.c();
        // The handle is obtained before the try so the finally block can use it for the checkpoint
        // and VACUUM.
        h_2 writableDatabase = super.p().getWritableDatabase();
        try {
            // The DELETE statements sit between super.e() and super.H(); if any DELETE throws, H
            // is skipped, k still runs in finally, and the exception propagates once the finally
            // steps finish.
            super.e();
            // No CREATE statement declares a FOREIGN KEY, so the order of these deletes carries no
            // constraint; a table added to the schema needs its own DELETE here, or its rows
            // survive a clear.
            writableDatabase.K("DELETE FROM `favorite`");
            writableDatabase.K("DELETE FROM `history`");
            writableDatabase.K("DELETE FROM `downloadBean`");
            writableDatabase.K("DELETE FROM `AdEntity`");
            writableDatabase.K("DELETE FROM `AppConfigEntity`");
            // DELETE does not reset SQLite's sqlite_sequence entry for AUTOINCREMENT tables such
            // as searchKeywords, so after a clear new keys continue above the highest value ever
            // used instead of restarting at 1.
            writableDatabase.K("DELETE FROM `searchKeywords`");
            writableDatabase.K("DELETE FROM `VersionEntity`");
            writableDatabase.K("DELETE FROM `homeTab`");
            writableDatabase.K("DELETE FROM `album`");
            writableDatabase.K("DELETE FROM `videoDetailTable`");
            writableDatabase.K("DELETE FROM `VideoVersionEntity`");
            writableDatabase.K("DELETE FROM `videoRecommend`");
            writableDatabase.K("DELETE FROM `unlockMore`");
            writableDatabase.K("DELETE FROM `hotSearchTable`");
            writableDatabase.K("DELETE FROM `homeGenre`");
            writableDatabase.K("DELETE FROM `limitTable`");
            writableDatabase.K("DELETE FROM `notice`");
            super.H();
        } finally {
            // Runs whether the deletes succeeded or threw.
            super.k();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM rebuilds the file so the space freed by the deletes is returned to the
            // filesystem; it runs only when I1() returns false, and because it sits in finally it
            // also runs after a failed delete.
            if (!writableDatabase.I1()) {
                writableDatabase.K("VACUUM");
            }
        }
    }

    /**
     * Builds the tracker over the same seventeen table names used by the schema; the two empty
     * maps add no extra table mappings or views, and a table left out of this list would not be
     * watched for changes.
     */
    @Override // o3.t2_2
    public InvalidationTracker i() {
        // Both maps are created with capacity 0 because nothing is put into them.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "favorite", "history", "downloadBean", "AdEntity", "AppConfigEntity", "searchKeywords", "VersionEntity", "homeTab", "album", "videoDetailTable", "VideoVersionEntity", "videoRecommend", "unlockMore", "hotSearchTable", "homeGenre", "limitTable", "notice");
    }

    /**
     * Builds the u3.i_2 used to open the database: a v2_2 made from configuration, the anonymous
     * callback below and two hash strings, wrapped in a helper configuration and handed to
     * configuration.a.
     */
    @Override // o3.t2_2
    public u3.i_2 j(m0_2 configuration) {
        v2_2 openHelper = new v2_2(configuration, new v2_2.a_2(2) {
            // Creates every table, the one unique index on searchKeywords, and the
            // room_master_table row.
            @Override // o3.v2_2.a_2
            public void a(h_2 database) {
                // IF NOT EXISTS turns each statement into a no-op for a table that is already
                // present, so existing data and any differing layout are left as they are, and
                // only the comparison in g can reveal a mismatch.
                database.K("CREATE TABLE IF NOT EXISTS `favorite` (`videoId` INTEGER NOT NULL, `data` INTEGER NOT NULL, `name` TEXT, `year` TEXT, `actor` TEXT, `pic` TEXT, `episode` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
                database.K("CREATE TABLE IF NOT EXISTS `history` (`videoId` INTEGER NOT NULL, `data` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, `name` TEXT, `pic` TEXT, PRIMARY KEY(`videoId`))");
                // downloadBean is keyed by downloadUrl, so two downloads with the same URL cannot
                // exist as two rows, even when videoId or episodeIndex differ.
                database.K("CREATE TABLE IF NOT EXISTS `downloadBean` (`downloadUrl` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `episodeIndex` INTEGER NOT NULL, `episodeName` TEXT, `videoName` TEXT, `category` INTEGER NOT NULL, `playProgress` INTEGER NOT NULL, `filePath` TEXT, `fromUrl` TEXT, `state` INTEGER NOT NULL, `percentDownloaded` REAL NOT NULL, `bytesDownloaded` INTEGER NOT NULL, `contentLength` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, `albumImage` TEXT, `image` TEXT, `downloadHeight` INTEGER NOT NULL, PRIMARY KEY(`downloadUrl`))");
                database.K("CREATE TABLE IF NOT EXISTS `AdEntity` (`adTemplate` INTEGER NOT NULL, `adUnit` TEXT, `adType` INTEGER NOT NULL, `adInterval` INTEGER NOT NULL, `clearCache` INTEGER NOT NULL, `downloadDefaultCount` INTEGER NOT NULL, `downloadAddCount` INTEGER NOT NULL, `showTime` INTEGER NOT NULL, `txt` TEXT, PRIMARY KEY(`adTemplate`))");
                database.K("CREATE TABLE IF NOT EXISTS `AppConfigEntity` (`version` INTEGER NOT NULL, `analyses` TEXT, PRIMARY KEY(`version`))");
                // timestamp is the AUTOINCREMENT integer key, so SQLite assigns a rising value
                // when an insert leaves it null.
                database.K("CREATE TABLE IF NOT EXISTS `searchKeywords` (`timestamp` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keywords` TEXT)");
                // The unique index rejects a second row with the same keywords text; in SQLite
                // several rows with NULL keywords are still allowed, because NULLs count as
                // distinct in a unique index.
                database.K("CREATE UNIQUE INDEX IF NOT EXISTS `index_searchKeywords_keywords` ON `searchKeywords` (`keywords`)");
                database.K("CREATE TABLE IF NOT EXISTS `VersionEntity` (`type` INTEGER NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`type`))");
                // Unlike every other primary key in this schema, homeTab's _id omits NOT NULL, and
                // the expectation in g records false for that column to match.
                database.K("CREATE TABLE IF NOT EXISTS `homeTab` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `aoe` TEXT, `isOpenCheckIn` INTEGER NOT NULL, `genres` TEXT, `analysis` TEXT, `shareUrl` TEXT)");
                database.K("CREATE TABLE IF NOT EXISTS `album` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `data` TEXT)");
                database.K("CREATE TABLE IF NOT EXISTS `videoDetailTable` (`id` INTEGER NOT NULL, `update_progress` TEXT, `director` TEXT, `eps` INTEGER NOT NULL, `lockEps` INTEGER NOT NULL, `description` TEXT, `pic` TEXT, `actor` TEXT, `score` REAL NOT NULL, `subtitle` TEXT, `name` TEXT, `attributes` TEXT, `share_links` TEXT, `type_id` INTEGER NOT NULL, `version` TEXT, `category` INTEGER NOT NULL, `play_info` TEXT, PRIMARY KEY(`id`))");
                database.K("CREATE TABLE IF NOT EXISTS `VideoVersionEntity` (`videoId` INTEGER NOT NULL, `version` TEXT, PRIMARY KEY(`videoId`))");
                database.K("CREATE TABLE IF NOT EXISTS `videoRecommend` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `genreId` INTEGER NOT NULL, `data` TEXT)");
                database.K("CREATE TABLE IF NOT EXISTS `unlockMore` (`_id` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`_id`))");
                database.K("CREATE TABLE IF NOT EXISTS `hotSearchTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT)");
                database.K("CREATE TABLE IF NOT EXISTS `homeGenre` (`genreId` INTEGER NOT NULL, `version` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`genreId`))");
                // LIMIT is an SQL keyword, so the backquotes around the limit column are required
                // here and are not only a matter of style.
                database.K("CREATE TABLE IF NOT EXISTS `limitTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `av` TEXT, `limit` TEXT, `mv` INTEGER NOT NULL, `abc` INTEGER NOT NULL, `ip` INTEGER NOT NULL, `news` INTEGER NOT NULL)");
                database.K("CREATE TABLE IF NOT EXISTS `notice` (`version` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `waitingTime` INTEGER NOT NULL, `downloadApk` INTEGER NOT NULL, `neverNotify` INTEGER NOT NULL, `txt` TEXT, `url` TEXT, `title` TEXT, `btnTitle` TEXT, PRIMARY KEY(`version`))");
                // room_master_table holds a single row with the identity text; INSERT OR REPLACE
                // with a fixed id overwrites that row instead of adding another each time.
                database.K("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity text written here is identical to the first string passed to the
                // v2_2 constructor after this callback; keep the two the same when editing either.
                database.K("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0c2928ab42a43af47899c19841d25e8')");
            }

            // Drops all seventeen tables and then passes the database to b on each entry of h.
            @Override // o3.v2_2.a_2
            public void b(h_2 database) {
                // IF EXISTS keeps a drop from failing on a table that was never created.
                database.K("DROP TABLE IF EXISTS `favorite`");
                database.K("DROP TABLE IF EXISTS `history`");
                database.K("DROP TABLE IF EXISTS `downloadBean`");
                database.K("DROP TABLE IF EXISTS `AdEntity`");
                database.K("DROP TABLE IF EXISTS `AppConfigEntity`");
                database.K("DROP TABLE IF EXISTS `searchKeywords`");
                database.K("DROP TABLE IF EXISTS `VersionEntity`");
                database.K("DROP TABLE IF EXISTS `homeTab`");
                database.K("DROP TABLE IF EXISTS `album`");
                database.K("DROP TABLE IF EXISTS `videoDetailTable`");
                database.K("DROP TABLE IF EXISTS `VideoVersionEntity`");
                database.K("DROP TABLE IF EXISTS `videoRecommend`");
                database.K("DROP TABLE IF EXISTS `unlockMore`");
                database.K("DROP TABLE IF EXISTS `hotSearchTable`");
                database.K("DROP TABLE IF EXISTS `homeGenre`");
                database.K("DROP TABLE IF EXISTS `limitTable`");
                database.K("DROP TABLE IF EXISTS `notice`");
                // h may be null, in which case no entry is notified; size is read once, so the
                // loop expects the list not to change while it runs.
                if (RoomDatabaseUtils_Impl.this.h != null) {
                    int size = RoomDatabaseUtils_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((t2_2.b_2) RoomDatabaseUtils_Impl.this.h.get(i)).b(database);
                    }
                }
            }

            // Runs no SQL of its own and only passes the database to a on each entry of h, when h
            // is non-null.
            @Override // o3.v2_2.a_2
            public void c(h_2 database) {
                if (RoomDatabaseUtils_Impl.this.h != null) {
                    int size = RoomDatabaseUtils_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((t2_2.b_2) RoomDatabaseUtils_Impl.this.h.get(i)).a(database);
                    }
                }
            }

            // Stores the opened database in field a before calling A and the h entries, so all of
            // those calls run with the field already holding this handle.
            @Override // o3.v2_2.a_2
            public void d(h_2 database) {
                RoomDatabaseUtils_Impl.this.a = database;
                RoomDatabaseUtils_Impl.this.A(database);
                if (RoomDatabaseUtils_Impl.this.h != null) {
                    int size = RoomDatabaseUtils_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((t2_2.b_2) RoomDatabaseUtils_Impl.this.h.get(i)).c(database);
                    }
                }
            }

            // Passes the database straight to s3.c_2.b and does nothing else.
            @Override // o3.v2_2.a_2
            public void f(h_2 database) {
                s3.c_2.b(database);
            }

            // Checks the actual layout of each table against the expected one, in creation order,
            // and returns a v2_2.b_2 whose flag is false with a description of the first mismatch,
            // or true with a null message when all seventeen tables match.
            @Override // o3.v2_2.a_2
            public v2_2.b_2 g(h_2 database) {
                // Capacity 7 equals the number of favorite columns. In each s3.h_2.a_2 entry the
                // boolean mirrors the NOT NULL clause and the int is 1 only for the primary-key
                // column, so videoId gives (true, 1) and name gives (false, 0).
                HashMap hashMap = new HashMap(7);
                hashMap.put("videoId", new s3.h_2.a_2("videoId", "INTEGER", true, 1, null, 1));
                hashMap.put("data", new s3.h_2.a_2("data", "INTEGER", true, 0, null, 1));
                hashMap.put("name", new s3.h_2.a_2("name", "TEXT", false, 0, null, 1));
                hashMap.put("year", new s3.h_2.a_2("year", "TEXT", false, 0, null, 1));
                hashMap.put("actor", new s3.h_2.a_2("actor", "TEXT", false, 0, null, 1));
                hashMap.put("pic", new s3.h_2.a_2("pic", "TEXT", false, 0, null, 1));
                hashMap.put("episode", new s3.h_2.a_2("episode", "INTEGER", true, 0, null, 1));
                // Both sets stay empty for favorite; searchKeywords is the only table whose second
                // set receives an entry.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                s3.h_2 favoriteEntity = new s3.h_2("favorite", hashMap, hashSet, hashSet2);
                // s3.h_2.a builds the comparison object from database for the named table, and
                // equals alone decides the result, so any difference in columns or sets ends
                // validation here.
                s3.h_2 favoriteEntity2 = s3.h_2.a(database, "favorite");
                if (!favoriteEntity.equals(favoriteEntity2)) {
                    // The message carries the table name, the entity class name and both
                    // descriptions, so a mismatch can be diagnosed from the text alone.
                    return new v2_2.b_2(false, "favorite(com.pridario.xxys.db.entity.FavoriteEntity).\n Expected:\n" + favoriteEntity + "\n Found:\n" + favoriteEntity2);
                }
                HashMap hashMap2 = new HashMap(7);
                hashMap2.put("videoId", new s3.h_2.a_2("videoId", "INTEGER", true, 1, null, 1));
                hashMap2.put("data", new s3.h_2.a_2("data", "INTEGER", true, 0, null, 1));
                hashMap2.put("progress", new s3.h_2.a_2("progress", "INTEGER", true, 0, null, 1));
                hashMap2.put("episode", new s3.h_2.a_2("episode", "INTEGER", true, 0, null, 1));
                hashMap2.put("sourceId", new s3.h_2.a_2("sourceId", "INTEGER", true, 0, null, 1));
                hashMap2.put("name", new s3.h_2.a_2("name", "TEXT", false, 0, null, 1));
                hashMap2.put("pic", new s3.h_2.a_2("pic", "TEXT", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                // history shares favorite's videoId key, but its columns differ, so it gets its
                // own expected description.
                s3.h_2 historyEntity = new s3.h_2("history", hashMap2, hashSet3, hashSet4);
                s3.h_2 historyEntity2 = s3.h_2.a(database, "history");
                if (!historyEntity.equals(historyEntity2)) {
                    return new v2_2.b_2(false, "history(com.pridario.xxys.db.entity.HistoryEntity).\n Expected:\n" + historyEntity + "\n Found:\n" + historyEntity2);
                }
                // downloadBean has seventeen columns, hence capacity 17; its key is the TEXT
                // column downloadUrl, so the (true, 1) pair sits on a TEXT entry here instead of
                // an INTEGER one.
                HashMap hashMap3 = new HashMap(17);
                hashMap3.put("downloadUrl", new s3.h_2.a_2("downloadUrl", "TEXT", true, 1, null, 1));
                hashMap3.put("videoId", new s3.h_2.a_2("videoId", "INTEGER", true, 0, null, 1));
                hashMap3.put("episodeIndex", new s3.h_2.a_2("episodeIndex", "INTEGER", true, 0, null, 1));
                hashMap3.put("episodeName", new s3.h_2.a_2("episodeName", "TEXT", false, 0, null, 1));
                hashMap3.put("videoName", new s3.h_2.a_2("videoName", "TEXT", false, 0, null, 1));
                hashMap3.put("category", new s3.h_2.a_2("category", "INTEGER", true, 0, null, 1));
                hashMap3.put("playProgress", new s3.h_2.a_2("playProgress", "INTEGER", true, 0, null, 1));
                hashMap3.put("filePath", new s3.h_2.a_2("filePath", "TEXT", false, 0, null, 1));
                hashMap3.put("fromUrl", new s3.h_2.a_2("fromUrl", "TEXT", false, 0, null, 1));
                hashMap3.put("state", new s3.h_2.a_2("state", "INTEGER", true, 0, null, 1));
                // percentDownloaded is the only REAL column in this table, matching its REAL NOT
                // NULL declaration.
                hashMap3.put("percentDownloaded", new s3.h_2.a_2("percentDownloaded", "REAL", true, 0, null, 1));
                hashMap3.put("bytesDownloaded", new s3.h_2.a_2("bytesDownloaded", "INTEGER", true, 0, null, 1));
                hashMap3.put("contentLength", new s3.h_2.a_2("contentLength", "INTEGER", true, 0, null, 1));
                hashMap3.put("sourceId", new s3.h_2.a_2("sourceId", "INTEGER", true, 0, null, 1));
                hashMap3.put("albumImage", new s3.h_2.a_2("albumImage", "TEXT", false, 0, null, 1));
                hashMap3.put("image", new s3.h_2.a_2("image", "TEXT", false, 0, null, 1));
                hashMap3.put("downloadHeight", new s3.h_2.a_2("downloadHeight", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                s3.h_2 downloadBean = new s3.h_2("downloadBean", hashMap3, hashSet5, hashSet6);
                s3.h_2 downloadBean2 = s3.h_2.a(database, "downloadBean");
                if (!downloadBean.equals(downloadBean2)) {
                    return new v2_2.b_2(false, "downloadBean(com.pridario.xxys.db.entity.DownloadEntity).\n Expected:\n" + downloadBean + "\n Found:\n" + downloadBean2);
                }
                HashMap hashMap4 = new HashMap(9);
                hashMap4.put("adTemplate", new s3.h_2.a_2("adTemplate", "INTEGER", true, 1, null, 1));
                hashMap4.put("adUnit", new s3.h_2.a_2("adUnit", "TEXT", false, 0, null, 1));
                hashMap4.put("adType", new s3.h_2.a_2("adType", "INTEGER", true, 0, null, 1));
                hashMap4.put("adInterval", new s3.h_2.a_2("adInterval", "INTEGER", true, 0, null, 1));
                hashMap4.put("clearCache", new s3.h_2.a_2("clearCache", "INTEGER", true, 0, null, 1));
                hashMap4.put("downloadDefaultCount", new s3.h_2.a_2("downloadDefaultCount", "INTEGER", true, 0, null, 1));
                hashMap4.put("downloadAddCount", new s3.h_2.a_2("downloadAddCount", "INTEGER", true, 0, null, 1));
                hashMap4.put("showTime", new s3.h_2.a_2("showTime", "INTEGER", true, 0, null, 1));
                hashMap4.put("txt", new s3.h_2.a_2("txt", "TEXT", false, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                s3.h_2 adEntity = new s3.h_2("AdEntity", hashMap4, hashSet7, hashSet8);
                s3.h_2 adEntity2 = s3.h_2.a(database, "AdEntity");
                if (!adEntity.equals(adEntity2)) {
                    return new v2_2.b_2(false, "AdEntity(com.pridario.xxys.db.entity.AdEntity).\n Expected:\n" + adEntity + "\n Found:\n" + adEntity2);
                }
                HashMap hashMap5 = new HashMap(2);
                hashMap5.put("version", new s3.h_2.a_2("version", "INTEGER", true, 1, null, 1));
                hashMap5.put("analyses", new s3.h_2.a_2("analyses", "TEXT", false, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                s3.h_2 appConfigEntity = new s3.h_2("AppConfigEntity", hashMap5, hashSet9, hashSet10);
                s3.h_2 appConfigEntity2 = s3.h_2.a(database, "AppConfigEntity");
                if (!appConfigEntity.equals(appConfigEntity2)) {
                    return new v2_2.b_2(false, "AppConfigEntity(com.pridario.xxys.db.entity.AppConfigEntity).\n Expected:\n" + appConfigEntity + "\n Found:\n" + appConfigEntity2);
                }
                HashMap hashMap6 = new HashMap(2);
                // timestamp is declared INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, so it appears
                // as (true, 1).
                hashMap6.put("timestamp", new s3.h_2.a_2("timestamp", "INTEGER", true, 1, null, 1));
                hashMap6.put("keywords", new s3.h_2.a_2("keywords", "TEXT", false, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                // searchKeywords expects exactly one index, the unique
                // index_searchKeywords_keywords on keywords in ascending order, matching the
                // CREATE UNIQUE INDEX statement; removing it on either side makes validation fail.
                HashSet hashSet12 = new HashSet(1);
                hashSet12.add(new s3.h_2.d_2("index_searchKeywords_keywords", true, Arrays.asList("keywords"), Arrays.asList("ASC")));
                s3.h_2 searchKeywords = new s3.h_2("searchKeywords", hashMap6, hashSet11, hashSet12);
                s3.h_2 searchKeywords2 = s3.h_2.a(database, "searchKeywords");
                if (!searchKeywords.equals(searchKeywords2)) {
                    return new v2_2.b_2(false, "searchKeywords(com.pridario.xxys.db.entity.SearchHistoryEntity).\n Expected:\n" + searchKeywords + "\n Found:\n" + searchKeywords2);
                }
                HashMap hashMap7 = new HashMap(2);
                hashMap7.put("type", new s3.h_2.a_2("type", "INTEGER", true, 1, null, 1));
                hashMap7.put("version", new s3.h_2.a_2("version", "INTEGER", true, 0, null, 1));
                HashSet hashSet13 = new HashSet(0);
                HashSet hashSet14 = new HashSet(0);
                s3.h_2 versionEntity = new s3.h_2("VersionEntity", hashMap7, hashSet13, hashSet14);
                s3.h_2 versionEntity2 = s3.h_2.a(database, "VersionEntity");
                if (!versionEntity.equals(versionEntity2)) {
                    return new v2_2.b_2(false, "VersionEntity(com.pridario.xxys.db.entity.VersionEntity).\n Expected:\n" + versionEntity + "\n Found:\n" + versionEntity2);
                }
                HashMap hashMap8 = new HashMap(6);
                // homeTab's _id is (false, 1), a primary key without NOT NULL, the only such key
                // in this schema.
                hashMap8.put("_id", new s3.h_2.a_2("_id", "INTEGER", false, 1, null, 1));
                hashMap8.put("aoe", new s3.h_2.a_2("aoe", "TEXT", false, 0, null, 1));
                hashMap8.put("isOpenCheckIn", new s3.h_2.a_2("isOpenCheckIn", "INTEGER", true, 0, null, 1));
                hashMap8.put("genres", new s3.h_2.a_2("genres", "TEXT", false, 0, null, 1));
                hashMap8.put("analysis", new s3.h_2.a_2("analysis", "TEXT", false, 0, null, 1));
                hashMap8.put("shareUrl", new s3.h_2.a_2("shareUrl", "TEXT", false, 0, null, 1));
                HashSet hashSet15 = new HashSet(0);
                HashSet hashSet16 = new HashSet(0);
                s3.h_2 homeModel = new s3.h_2("homeTab", hashMap8, hashSet15, hashSet16);
                s3.h_2 homeModel2 = s3.h_2.a(database, "homeTab");
                if (!homeModel.equals(homeModel2)) {
                    return new v2_2.b_2(false, "homeTab(com.pridario.xxys.db.entity.HomeModel).\n Expected:\n" + homeModel + "\n Found:\n" + homeModel2);
                }
                HashMap hashMap9 = new HashMap(4);
                // album has both an AUTOINCREMENT _id key and a separate non-key id column; only
                // _id carries position 1.
                hashMap9.put("_id", new s3.h_2.a_2("_id", "INTEGER", true, 1, null, 1));
                hashMap9.put("id", new s3.h_2.a_2("id", "INTEGER", true, 0, null, 1));
                hashMap9.put("version", new s3.h_2.a_2("version", "INTEGER", true, 0, null, 1));
                hashMap9.put("data", new s3.h_2.a_2("data", "TEXT", false, 0, null, 1));
                HashSet hashSet17 = new HashSet(0);
                HashSet hashSet18 = new HashSet(0);
                s3.h_2 albumModel = new s3.h_2("album", hashMap9, hashSet17, hashSet18);
                s3.h_2 albumModel2 = s3.h_2.a(database, "album");
                if (!albumModel.equals(albumModel2)) {
                    return new v2_2.b_2(false, "album(com.pridario.xxys.db.entity.AlbumModel).\n Expected:\n" + albumModel + "\n Found:\n" + albumModel2);
                }
                // videoDetailTable mixes naming styles such as update_progress, type_id and
                // lockEps, so the expected keys must be spelled exactly as in the CREATE
                // statement.
                HashMap hashMap10 = new HashMap(17);
                hashMap10.put("id", new s3.h_2.a_2("id", "INTEGER", true, 1, null, 1));
                hashMap10.put("update_progress", new s3.h_2.a_2("update_progress", "TEXT", false, 0, null, 1));
                hashMap10.put("director", new s3.h_2.a_2("director", "TEXT", false, 0, null, 1));
                hashMap10.put("eps", new s3.h_2.a_2("eps", "INTEGER", true, 0, null, 1));
                hashMap10.put("lockEps", new s3.h_2.a_2("lockEps", "INTEGER", true, 0, null, 1));
                hashMap10.put("description", new s3.h_2.a_2("description", "TEXT", false, 0, null, 1));
                hashMap10.put("pic", new s3.h_2.a_2("pic", "TEXT", false, 0, null, 1));
                hashMap10.put("actor", new s3.h_2.a_2("actor", "TEXT", false, 0, null, 1));
                hashMap10.put("score", new s3.h_2.a_2("score", "REAL", true, 0, null, 1));
                hashMap10.put("subtitle", new s3.h_2.a_2("subtitle", "TEXT", false, 0, null, 1));
                hashMap10.put("name", new s3.h_2.a_2("name", "TEXT", false, 0, null, 1));
                hashMap10.put("attributes", new s3.h_2.a_2("attributes", "TEXT", false, 0, null, 1));
                hashMap10.put("share_links", new s3.h_2.a_2("share_links", "TEXT", false, 0, null, 1));
                hashMap10.put("type_id", new s3.h_2.a_2("type_id", "INTEGER", true, 0, null, 1));
                // version is TEXT here, as in VideoVersionEntity, while in AppConfigEntity,
                // VersionEntity, album, homeGenre and notice it is INTEGER; each table's
                // expectation stands on its own.
                hashMap10.put("version", new s3.h_2.a_2("version", "TEXT", false, 0, null, 1));
                hashMap10.put("category", new s3.h_2.a_2("category", "INTEGER", true, 0, null, 1));
                hashMap10.put("play_info", new s3.h_2.a_2("play_info", "TEXT", false, 0, null, 1));
                HashSet hashSet19 = new HashSet(0);
                HashSet hashSet20 = new HashSet(0);
                s3.h_2 videoDetailModel = new s3.h_2("videoDetailTable", hashMap10, hashSet19, hashSet20);
                s3.h_2 videoDetailModel2 = s3.h_2.a(database, "videoDetailTable");
                if (!videoDetailModel.equals(videoDetailModel2)) {
                    return new v2_2.b_2(false, "videoDetailTable(com.pridario.xxys.db.entity.VideoDetailModel).\n Expected:\n" + videoDetailModel + "\n Found:\n" + videoDetailModel2);
                }
                HashMap hashMap11 = new HashMap(2);
                hashMap11.put("videoId", new s3.h_2.a_2("videoId", "INTEGER", true, 1, null, 1));
                hashMap11.put("version", new s3.h_2.a_2("version", "TEXT", false, 0, null, 1));
                HashSet hashSet21 = new HashSet(0);
                HashSet hashSet22 = new HashSet(0);
                s3.h_2 videoVersionEntity = new s3.h_2("VideoVersionEntity", hashMap11, hashSet21, hashSet22);
                s3.h_2 videoVersionEntity2 = s3.h_2.a(database, "VideoVersionEntity");
                if (!videoVersionEntity.equals(videoVersionEntity2)) {
                    return new v2_2.b_2(false, "VideoVersionEntity(com.pridario.xxys.db.entity.VideoVersionEntity).\n Expected:\n" + videoVersionEntity + "\n Found:\n" + videoVersionEntity2);
                }
                HashMap hashMap12 = new HashMap(3);
                hashMap12.put("_id", new s3.h_2.a_2("_id", "INTEGER", true, 1, null, 1));
                hashMap12.put("genreId", new s3.h_2.a_2("genreId", "INTEGER", true, 0, null, 1));
                hashMap12.put("data", new s3.h_2.a_2("data", "TEXT", false, 0, null, 1));
                HashSet hashSet23 = new HashSet(0);
                HashSet hashSet24 = new HashSet(0);
                s3.h_2 videoRecommendModel = new s3.h_2("videoRecommend", hashMap12, hashSet23, hashSet24);
                s3.h_2 videoRecommendModel2 = s3.h_2.a(database, "videoRecommend");
                if (!videoRecommendModel.equals(videoRecommendModel2)) {
                    return new v2_2.b_2(false, "videoRecommend(com.pridario.xxys.db.entity.VideoRecommendModel).\n Expected:\n" + videoRecommendModel + "\n Found:\n" + videoRecommendModel2);
                }
                HashMap hashMap13 = new HashMap(2);
                hashMap13.put("_id", new s3.h_2.a_2("_id", "INTEGER", true, 1, null, 1));
                hashMap13.put("data", new s3.h_2.a_2("data", "TEXT", false, 0, null, 1));
                HashSet hashSet25 = new HashSet(0);
                HashSet hashSet26 = new HashSet(0);
                s3.h_2 unlockMoreModel = new s3.h_2("unlockMore", hashMap13, hashSet25, hashSet26);
                s3.h_2 unlockMoreModel2 = s3.h_2.a(database, "unlockMore");
                if (!unlockMoreModel.equals(unlockMoreModel2)) {
                    return new v2_2.b_2(false, "unlockMore(com.pridario.xxys.db.entity.UnlockMoreModel).\n Expected:\n" + unlockMoreModel + "\n Found:\n" + unlockMoreModel2);
                }
                HashMap hashMap14 = new HashMap(2);
                hashMap14.put("_id", new s3.h_2.a_2("_id", "INTEGER", true, 1, null, 1));
                hashMap14.put("data", new s3.h_2.a_2("data", "TEXT", false, 0, null, 1));
                HashSet hashSet27 = new HashSet(0);
                HashSet hashSet28 = new HashSet(0);
                s3.h_2 hotSearchModel = new s3.h_2("hotSearchTable", hashMap14, hashSet27, hashSet28);
                s3.h_2 hotSearchModel2 = s3.h_2.a(database, "hotSearchTable");
                if (!hotSearchModel.equals(hotSearchModel2)) {
                    return new v2_2.b_2(false, "hotSearchTable(com.pridario.xxys.db.entity.HotSearchModel).\n Expected:\n" + hotSearchModel + "\n Found:\n" + hotSearchModel2);
                }
                HashMap hashMap15 = new HashMap(3);
                hashMap15.put("genreId", new s3.h_2.a_2("genreId", "INTEGER", true, 1, null, 1));
                hashMap15.put("version", new s3.h_2.a_2("version", "INTEGER", true, 0, null, 1));
                hashMap15.put("data", new s3.h_2.a_2("data", "TEXT", false, 0, null, 1));
                HashSet hashSet29 = new HashSet(0);
                HashSet hashSet30 = new HashSet(0);
                s3.h_2 homeGenreModel = new s3.h_2("homeGenre", hashMap15, hashSet29, hashSet30);
                s3.h_2 homeGenreModel2 = s3.h_2.a(database, "homeGenre");
                if (!homeGenreModel.equals(homeGenreModel2)) {
                    return new v2_2.b_2(false, "homeGenre(com.pridario.xxys.db.entity.HomeGenreModel).\n Expected:\n" + homeGenreModel + "\n Found:\n" + homeGenreModel2);
                }
                HashMap hashMap16 = new HashMap(7);
                hashMap16.put("_id", new s3.h_2.a_2("_id", "INTEGER", true, 1, null, 1));
                hashMap16.put("av", new s3.h_2.a_2("av", "TEXT", false, 0, null, 1));
                // limit needs no quoting here because it only appears as a map key and a string
                // argument, not as SQL text.
                hashMap16.put("limit", new s3.h_2.a_2("limit", "TEXT", false, 0, null, 1));
                hashMap16.put("mv", new s3.h_2.a_2("mv", "INTEGER", true, 0, null, 1));
                hashMap16.put("abc", new s3.h_2.a_2("abc", "INTEGER", true, 0, null, 1));
                hashMap16.put("ip", new s3.h_2.a_2("ip", "INTEGER", true, 0, null, 1));
                hashMap16.put("news", new s3.h_2.a_2("news", "INTEGER", true, 0, null, 1));
                HashSet hashSet31 = new HashSet(0);
                HashSet hashSet32 = new HashSet(0);
                s3.h_2 limitEntity = new s3.h_2("limitTable", hashMap16, hashSet31, hashSet32);
                s3.h_2 limitEntity2 = s3.h_2.a(database, "limitTable");
                if (!limitEntity.equals(limitEntity2)) {
                    return new v2_2.b_2(false, "limitTable(com.pridario.xxys.db.entity.LimitEntity).\n Expected:\n" + limitEntity + "\n Found:\n" + limitEntity2);
                }
                HashMap hashMap17 = new HashMap(9);
                // notice is keyed by version, so it holds at most one row per version value.
                hashMap17.put("version", new s3.h_2.a_2("version", "INTEGER", true, 1, null, 1));
                hashMap17.put("mode", new s3.h_2.a_2("mode", "INTEGER", true, 0, null, 1));
                hashMap17.put("waitingTime", new s3.h_2.a_2("waitingTime", "INTEGER", true, 0, null, 1));
                hashMap17.put("downloadApk", new s3.h_2.a_2("downloadApk", "INTEGER", true, 0, null, 1));
                hashMap17.put("neverNotify", new s3.h_2.a_2("neverNotify", "INTEGER", true, 0, null, 1));
                hashMap17.put("txt", new s3.h_2.a_2("txt", "TEXT", false, 0, null, 1));
                hashMap17.put("url", new s3.h_2.a_2("url", "TEXT", false, 0, null, 1));
                hashMap17.put("title", new s3.h_2.a_2("title", "TEXT", false, 0, null, 1));
                hashMap17.put("btnTitle", new s3.h_2.a_2("btnTitle", "TEXT", false, 0, null, 1));
                HashSet hashSet33 = new HashSet(0);
                HashSet hashSet34 = new HashSet(0);
                s3.h_2 noticeDetailEntity = new s3.h_2("notice", hashMap17, hashSet33, hashSet34);
                s3.h_2 noticeDetailEntity2 = s3.h_2.a(database, "notice");
                if (!noticeDetailEntity.equals(noticeDetailEntity2)) {
                    return new v2_2.b_2(false, "notice(com.pridario.xxys.db.entity.NoticeDetailEntity).\n Expected:\n" + noticeDetailEntity + "\n Found:\n" + noticeDetailEntity2);
                }
                // Reached only when every table compared equal.
                return new v2_2.b_2(true, null);
            }

            // Left empty, so this hook has no effect for this database.
            @Override // o3.v2_2.a_2
            public void e(h_2 database) {
            }
        }, "b0c2928ab42a43af47899c19841d25e8", "b127979db47c682ec8ac8b6342413c80");
        // The helper configuration combines configuration.b, configuration.c and the open helper
        // built above, and configuration.a turns it into the returned u3.i_2.
        u3.i_2.b_2 helperConfig = u3.i_2.b_2.a(configuration.b).c(configuration.c).b(openHelper).a();
        return configuration.a.a(helperConfig);
    }

    /**
     * Returns an empty list whatever the map argument holds, so no p3.c_2 entries are contributed.
     */
    @Override // o3.t2_2
    public List<p3.c_2> l(@o0_2 Map<Class<? extends p3.b_2>, p3.b_2> map) {
        return Arrays.asList(new p3.c_2[0]);
    }

    /**
     * Returns a new empty set on every call, so no p3.b_2 class is listed.
     */
    @Override // o3.t2_2
    public Set<Class<? extends p3.b_2>> r() {
        return new HashSet();
    }

    /**
     * Maps each of the seventeen DAO interfaces to the list its Impl class reports from
     * getRequiredConverters; a DAO added without an entry here is left out of this map.
     */
    @Override // o3.t2_2
    public Map<Class<?>, List<Class<?>>> s() {
        HashMap hashMap = new HashMap();
        hashMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
        hashMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
        hashMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
        hashMap.put(AdDao.class, AdDao_Impl.getRequiredConverters());
        hashMap.put(AppConfigDao.class, AppConfigDao_Impl.getRequiredConverters());
        hashMap.put(AlbumDao.class, AlbumDao_Impl.getRequiredConverters());
        hashMap.put(VideoDetailDao.class, VideoDetailDao_Impl.getRequiredConverters());
        hashMap.put(UnlockDao.class, UnlockDao_Impl.getRequiredConverters());
        hashMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
        hashMap.put(CacheDao.class, CacheDao_Impl.getRequiredConverters());
        hashMap.put(HomeDao.class, HomeDao_Impl.getRequiredConverters());
        hashMap.put(GenreDao.class, GenreDao_Impl.getRequiredConverters());
        hashMap.put(SearchDao.class, SearchDao_Impl.getRequiredConverters());
        hashMap.put(NoticeDao.class, NoticeDao_Impl.getRequiredConverters());
        hashMap.put(VersionDao.class, VersionDao_Impl.getRequiredConverters());
        hashMap.put(RecommendDao.class, RecommendDao_Impl.getRequiredConverters());
        hashMap.put(VideoVersionDao.class, VideoVersionDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
