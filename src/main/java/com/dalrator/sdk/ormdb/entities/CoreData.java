/*
 * Each entity class is a plain holder whose fields map one to one onto the columns of its table,
 * and each DAO converts between rows and entities purely by column position: createTable fixes the
 * column order, Properties gives every column its ordinal and name, bindValues writes field k at
 * SQLite index k+1, and readEntity reads it at cursor position offset+k. DaoMaster registers the
 * eight DAO classes against an open SQLiteDatabase and hands their configurations to each
 * DaoSession, which clones them and builds its own DAO instances. The order of use is: open the
 * database through an OpenHelper, construct DaoMaster on it, call newSession, then take the DAOs
 * from the session. Adding or moving a column means changing the entity constructor, Properties,
 * createTable, bindValues and both readEntity methods together.
 */
package com.dalrator.sdk.ormdb.entities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The app's local database ("spotlive.db", opened by AppConfig2.initDatabase): the entities, their
 * DAOs, DaoMaster and DaoSession, written by hand in the form that the greenDAO 1.3 generator
 * produces, nested in this one class because the callers import CoreData.Item, CoreData.ItemDao ...
 * Item is the content-tree node that JsonParser.parseItem fills; Favorite backs
 * engine.FavoriteManager; VarSetting backs tools.SettingStore; History backs tools.HistoryManager.
 */
public final class CoreData {

    /** Module types opened by ShopDetailsSimpleModule: the pay (cart) page and the rating page. */
    public static final String ITEM_TYPE_11 = "100000033";
    public static final String ITEM_TYPE_49_REVIEW_INFO = "100000073";

    /**
     * Private, so CoreData only groups the nested types and is never instantiated.
     */
    private CoreData() {
    }

    /**
     * One row of table ITEM. id is the local primary key, filled in by
     * ItemDao.updateKeyAfterInsert, and is separate from itemId, which descFile builds the
     * description file name from. The nine Long fields are INTEGER columns and all the others are
     * TEXT.
     */
    public static class Item {

        /**
         * Null until the row is inserted: bindValues then binds nothing for _id, SQLite assigns
         * the next rowid, and updateKeyAfterInsert copies it back here.
         */
        private Long id;
        /**
         * Kept apart from id; createTable puts no unique constraint on ITEM_ID, so the table
         * itself does not stop two rows from sharing an itemId.
         */
        private Long itemId;
        private Long parentId;
        private String title;
        private String subtitle;
        private String screentitle;
        private String type;
        private String hideTitle;
        private String appName;
        private String screen_dpi;
        private String hood_type;
        private String desc_url;
        private String description;
        private String content;
        private String latitude;
        private String longitude;
        private String options;
        private String option0;
        private String option1;
        private String option2;
        private String option3;
        private String option4;
        private String option5;
        private String option6;
        private String option7;
        private String option8;
        private String option9;
        private String time;
        private String childChangedDate;
        private String rating;
        private String image;
        private String socialUser;
        private String useAsMacro;
        private String touchSetItemType;
        private String tapImg;
        /**
         * Stored in a column named ORDER, an SQL keyword, which works as a column name only
         * because createTable quotes every name.
         */
        private Long order;
        private Long next_access_level;
        private Long browse;
        private Long hoodTag;
        private Long spotLayout;
        /**
         * Holds toModify (1) or completeModify (0) below, or null for a row whose sync state was
         * never set; it is stored as INTEGER in column SYNCING.
         */
        private Long syncing;

        // KEEP FIELDS - put your custom fields here
        /** Values of syncing: parsed from the server and still to be synced, or synced. */
        public static final Long toModify = Long.valueOf(1);
        /**
         * Boxed Long. A value read back by readEntity is autoboxed through Long.valueOf, so for 0
         * and 1 it is the same cached instance, but equals is the comparison that does not depend
         * on that cache.
         */
        public static final Long completeModify = Long.valueOf(0);
        // KEEP FIELDS END

        public Item() {
        }

        /**
         * Parameters follow the column order 0 to 40 exactly; ItemDao.readEntity passes cursor
         * columns positionally, so swapping two parameters of the same type would compile and
         * silently store values in the wrong fields.
         */
        public Item(Long id, Long itemId, Long parentId, String title, String subtitle,
                String screentitle, String type, String hideTitle, String appName,
                String screen_dpi, String hood_type, String desc_url, String description,
                String content, String latitude, String longitude, String options,
                String option0, String option1, String option2, String option3, String option4,
                String option5, String option6, String option7, String option8, String option9,
                String time, String childChangedDate, String rating, String image,
                String socialUser, String useAsMacro, String touchSetItemType, String tapImg,
                Long order, Long next_access_level, Long browse, Long hoodTag, Long spotLayout,
                Long syncing) {
            this.id = id;
            this.itemId = itemId;
            this.parentId = parentId;
            this.title = title;
            this.subtitle = subtitle;
            this.screentitle = screentitle;
            this.type = type;
            this.hideTitle = hideTitle;
            this.appName = appName;
            this.screen_dpi = screen_dpi;
            this.hood_type = hood_type;
            this.desc_url = desc_url;
            this.description = description;
            this.content = content;
            this.latitude = latitude;
            this.longitude = longitude;
            this.options = options;
            this.option0 = option0;
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            this.option4 = option4;
            this.option5 = option5;
            this.option6 = option6;
            this.option7 = option7;
            this.option8 = option8;
            this.option9 = option9;
            this.time = time;
            this.childChangedDate = childChangedDate;
            this.rating = rating;
            this.image = image;
            this.socialUser = socialUser;
            this.useAsMacro = useAsMacro;
            this.touchSetItemType = touchSetItemType;
            this.tapImg = tapImg;
            this.order = order;
            this.next_access_level = next_access_level;
            this.browse = browse;
            this.hoodTag = hoodTag;
            this.spotLayout = spotLayout;
            this.syncing = syncing;
        }

        public Long getId() {
            return id;
        }

        /**
         * Also called by ItemDao.updateKeyAfterInsert with the new rowid. An id set by hand before
         * insert is bound as the _id value, so the row gets that key instead of a fresh one.
         */
        public void setId(Long id) {
            this.id = id;
        }

        public Long getItemId() {
            return itemId;
        }

        public void setItemId(Long itemId) {
            this.itemId = itemId;
        }

        public Long getParentId() {
            return parentId;
        }

        public void setParentId(Long parentId) {
            this.parentId = parentId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getScreentitle() {
            return screentitle;
        }

        public void setScreentitle(String screentitle) {
            this.screentitle = screentitle;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHideTitle() {
            return hideTitle;
        }

        public void setHideTitle(String hideTitle) {
            this.hideTitle = hideTitle;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getScreen_dpi() {
            return screen_dpi;
        }

        public void setScreen_dpi(String screen_dpi) {
            this.screen_dpi = screen_dpi;
        }

        public String getHood_type() {
            return hood_type;
        }

        public void setHood_type(String hood_type) {
            this.hood_type = hood_type;
        }

        public String getDesc_url() {
            return desc_url;
        }

        public void setDesc_url(String desc_url) {
            this.desc_url = desc_url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getOption0() {
            return option0;
        }

        public void setOption0(String option0) {
            this.option0 = option0;
        }

        public String getOption1() {
            return option1;
        }

        public void setOption1(String option1) {
            this.option1 = option1;
        }

        public String getOption2() {
            return option2;
        }

        public void setOption2(String option2) {
            this.option2 = option2;
        }

        public String getOption3() {
            return option3;
        }

        public void setOption3(String option3) {
            this.option3 = option3;
        }

        public String getOption4() {
            return option4;
        }

        public void setOption4(String option4) {
            this.option4 = option4;
        }

        public String getOption5() {
            return option5;
        }

        public void setOption5(String option5) {
            this.option5 = option5;
        }

        public String getOption6() {
            return option6;
        }

        public void setOption6(String option6) {
            this.option6 = option6;
        }

        public String getOption7() {
            return option7;
        }

        public void setOption7(String option7) {
            this.option7 = option7;
        }

        public String getOption8() {
            return option8;
        }

        public void setOption8(String option8) {
            this.option8 = option8;
        }

        public String getOption9() {
            return option9;
        }

        public void setOption9(String option9) {
            this.option9 = option9;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getChildChangedDate() {
            return childChangedDate;
        }

        public void setChildChangedDate(String childChangedDate) {
            this.childChangedDate = childChangedDate;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSocialUser() {
            return socialUser;
        }

        public void setSocialUser(String socialUser) {
            this.socialUser = socialUser;
        }

        public String getUseAsMacro() {
            return useAsMacro;
        }

        public void setUseAsMacro(String useAsMacro) {
            this.useAsMacro = useAsMacro;
        }

        public String getTouchSetItemType() {
            return touchSetItemType;
        }

        public void setTouchSetItemType(String touchSetItemType) {
            this.touchSetItemType = touchSetItemType;
        }

        public String getTapImg() {
            return tapImg;
        }

        public void setTapImg(String tapImg) {
            this.tapImg = tapImg;
        }

        public Long getOrder() {
            return order;
        }

        public void setOrder(Long order) {
            this.order = order;
        }

        public Long getNext_access_level() {
            return next_access_level;
        }

        public void setNext_access_level(Long next_access_level) {
            this.next_access_level = next_access_level;
        }

        public Long getBrowse() {
            return browse;
        }

        public void setBrowse(Long browse) {
            this.browse = browse;
        }

        public Long getHoodTag() {
            return hoodTag;
        }

        public void setHoodTag(Long hoodTag) {
            this.hoodTag = hoodTag;
        }

        public Long getSpotLayout() {
            return spotLayout;
        }

        public void setSpotLayout(Long spotLayout) {
            this.spotLayout = spotLayout;
        }

        public Long getSyncing() {
            return syncing;
        }

        /**
         * Passing null writes NULL to SYNCING on the next insert or update, because bindValues
         * clears all bindings first and then skips null fields.
         */
        public void setSyncing(Long syncing) {
            this.syncing = syncing;
        }

        // KEEP METHODS - put your custom methods here
        /** The file that writeItemDesc2SdCard keeps an item's HTML description in. */
        private static File descFile(Long itemId) {
            // Builds the path from the external storage root, the folder acme_html and the item's
            // itemId: for itemId 42 it is <root>/acme_html/item_42.html. Both writeItemDesc2SdCard
            // and getShowDescFromItem go through here, so writer and reader always agree on the
            // file, and a second write for the same itemId replaces the first.
            return new File(Environment.getExternalStorageDirectory().getPath() + "/acme_html/", "item_" + itemId + ".html");
        }

        /** Keeps the HTML description of an item on the SD card for getShowDescFromItem. */
        public static void writeItemDesc2SdCard(Item item, String html) {
            // Keyed by itemId rather than the local id, so the file does not depend on the ITEM
            // row and stays when the row is deleted or reinserted.
            File file = descFile(item.getItemId());
            // Creates acme_html on first use, since FileOutputStream cannot create a file in a
            // folder that does not exist. The boolean result is ignored because an existing folder
            // also returns false.
            file.getParentFile().mkdirs();
            try {
                // Opening truncates any earlier page for this item, so a shorter new page leaves
                // no tail of the old one behind.
                OutputStream out = new FileOutputStream(file);
                try {
                    // Encoded as UTF-8, the charset getShowDescFromItem decodes with; a different
                    // charset on either side would garble non-ASCII text.
                    out.write(html.getBytes("UTF-8"));
                } finally {
                    // Closed in finally so the file handle is released even when write throws; an
                    // exception from close still reaches the catch below.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written file, so getShowDescFromItem finds no file and falls
                // back to the item's plain description instead of showing truncated HTML.
                file.delete();
            }
        }

        /**
         * The HTML to show as the item's description: the page kept by writeItemDesc2SdCard, laid
         * out for a screen screenWidth pixels wide, or else the item's plain description ("" if none).
         */
        public static String getShowDescFromItem(Item item, Context context, int screenWidth) {
            File file = descFile(item.getItemId());
            // With no stored page the plain description is used, and a null description becomes ""
            // so the result is never null on this path.
            if (!file.exists()) {
                return item.getDescription() == null ? "" : item.getDescription();
            }
            String html;
            try {
                InputStream in = new FileInputStream(file);
                // Collects the whole file in memory before decoding; the 4096-byte buffer only
                // sets how much each read call takes.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[4096];
                    int count;
                    // read returns -1 only at end of file, so the loop copies every byte, however
                    // many reads that takes.
                    while ((count = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, count);
                    }
                } finally {
                    // Closed in finally, before decoding, so the handle is released even if a read
                    // throws.
                    in.close();
                }
                // Decoded once over all the bytes rather than per chunk, so a multi-byte UTF-8
                // character split across two 4096-byte reads still decodes correctly.
                html = bytes.toString("UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure yields "" rather than the plain description, unlike the
                // missing-file case above.
                return "";
            }
            // Converts device pixels to CSS pixels by dividing by the display density and
            // truncating: 1080 px at density 3.0 gives 360, and 1080 px at density 2.625 gives
            // 411.43, cut to 411.
            int cssWidth = (int) (screenWidth / context.getResources().getDisplayMetrics().density);
            // Wraps the stored fragment in a page whose viewport is cssWidth wide and caps every
            // img at the page width, with height following the picture's aspect ratio, so wide
            // pictures do not force sideways scrolling. The fragment goes inside body unchanged.
            return "<html><head><meta name=\"viewport\" content=\"width=" + cssWidth + "\"/>"
                    + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
        }
        // KEEP METHODS END

    }

    /** DAO for table ITEM. */
    public static class ItemDao extends AbstractDao<Item, Long> {

        /**
         * greenDAO's DaoConfig reads this constant by reflection for the SQL it builds, so it has
         * to equal the name used in createTable and dropTable.
         */
        public static final String TABLENAME = "ITEM";

        /**
         * Properties of entity Item.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
            /**
             * The first argument is the column's position, which must equal its place in
             * createTable, its bind index minus one in bindValues and its cursor offset in
             * readEntity. true marks the primary key, and the last argument is the exact column
             * name queries use.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property ItemId = new Property(1, Long.class, "itemId", false, "ITEM_ID");
            public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
            public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
            public final static Property Subtitle = new Property(4, String.class, "subtitle", false, "SUBTITLE");
            public final static Property Screentitle = new Property(5, String.class, "screentitle", false, "SCREENTITLE");
            public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
            public final static Property HideTitle = new Property(7, String.class, "hideTitle", false, "HIDE_TITLE");
            public final static Property AppName = new Property(8, String.class, "appName", false, "APP_NAME");
            public final static Property Screen_dpi = new Property(9, String.class, "screen_dpi", false, "SCREEN_DPI");
            public final static Property Hood_type = new Property(10, String.class, "hood_type", false, "HOOD_TYPE");
            public final static Property Desc_url = new Property(11, String.class, "desc_url", false, "DESC_URL");
            public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
            public final static Property Content = new Property(13, String.class, "content", false, "CONTENT");
            public final static Property Latitude = new Property(14, String.class, "latitude", false, "LATITUDE");
            public final static Property Longitude = new Property(15, String.class, "longitude", false, "LONGITUDE");
            public final static Property Options = new Property(16, String.class, "options", false, "OPTIONS");
            public final static Property Option0 = new Property(17, String.class, "option0", false, "OPTION0");
            public final static Property Option1 = new Property(18, String.class, "option1", false, "OPTION1");
            public final static Property Option2 = new Property(19, String.class, "option2", false, "OPTION2");
            public final static Property Option3 = new Property(20, String.class, "option3", false, "OPTION3");
            public final static Property Option4 = new Property(21, String.class, "option4", false, "OPTION4");
            public final static Property Option5 = new Property(22, String.class, "option5", false, "OPTION5");
            public final static Property Option6 = new Property(23, String.class, "option6", false, "OPTION6");
            public final static Property Option7 = new Property(24, String.class, "option7", false, "OPTION7");
            public final static Property Option8 = new Property(25, String.class, "option8", false, "OPTION8");
            public final static Property Option9 = new Property(26, String.class, "option9", false, "OPTION9");
            public final static Property Time = new Property(27, String.class, "time", false, "TIME");
            public final static Property ChildChangedDate = new Property(28, String.class, "childChangedDate", false, "CHILD_CHANGED_DATE");
            public final static Property Rating = new Property(29, String.class, "rating", false, "RATING");
            public final static Property Image = new Property(30, String.class, "image", false, "IMAGE");
            public final static Property SocialUser = new Property(31, String.class, "socialUser", false, "SOCIAL_USER");
            public final static Property UseAsMacro = new Property(32, String.class, "useAsMacro", false, "USE_AS_MACRO");
            public final static Property TouchSetItemType = new Property(33, String.class, "touchSetItemType", false, "TOUCH_SET_ITEM_TYPE");
            public final static Property TapImg = new Property(34, String.class, "tapImg", false, "TAP_IMG");
            /**
             * Ordinal 35, so bindValues binds it at index 36 and readEntity reads it at offset +
             * 35.
             */
            public final static Property Order = new Property(35, Long.class, "order", false, "ORDER");
            public final static Property Next_access_level = new Property(36, Long.class, "next_access_level", false, "NEXT_ACCESS_LEVEL");
            public final static Property Browse = new Property(37, Long.class, "browse", false, "BROWSE");
            public final static Property HoodTag = new Property(38, Long.class, "hoodTag", false, "HOOD_TAG");
            public final static Property SpotLayout = new Property(39, Long.class, "spotLayout", false, "SPOT_LAYOUT");
            /**
             * The last of 41 columns: ordinal 40 matches the final bind index 41 and the final
             * constructor argument.
             */
            public final static Property Syncing = new Property(40, Long.class, "syncing", false, "SYNCING");
        };

        /**
         * Builds the DAO without a session; DaoSession below always uses the two-argument form.
         */
        public ItemDao(DaoConfig config) {
            super(config);
        }

        public ItemDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            // false makes the statement fail when ITEM already exists, which OpenHelper.onCreate
            // uses on a fresh file; true skips creation quietly.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // Column names are quoted so ORDER can be used as a name. '_id' INTEGER PRIMARY KEY
            // makes _id the SQLite rowid, which is the value updateKeyAfterInsert receives. The
            // column order here defines the ordinals every other method in this DAO depends on.
            db.execSQL("CREATE TABLE " + constraint + "'ITEM' (" + //
                    "'_id' INTEGER PRIMARY KEY ," + // 0: id
                    "'ITEM_ID' INTEGER," + // 1: itemId
                    "'PARENT_ID' INTEGER," + // 2: parentId
                    "'TITLE' TEXT," + // 3: title
                    "'SUBTITLE' TEXT," + // 4: subtitle
                    "'SCREENTITLE' TEXT," + // 5: screentitle
                    "'TYPE' TEXT," + // 6: type
                    "'HIDE_TITLE' TEXT," + // 7: hideTitle
                    "'APP_NAME' TEXT," + // 8: appName
                    "'SCREEN_DPI' TEXT," + // 9: screen_dpi
                    "'HOOD_TYPE' TEXT," + // 10: hood_type
                    "'DESC_URL' TEXT," + // 11: desc_url
                    "'DESCRIPTION' TEXT," + // 12: description
                    "'CONTENT' TEXT," + // 13: content
                    "'LATITUDE' TEXT," + // 14: latitude
                    "'LONGITUDE' TEXT," + // 15: longitude
                    "'OPTIONS' TEXT," + // 16: options
                    "'OPTION0' TEXT," + // 17: option0
                    "'OPTION1' TEXT," + // 18: option1
                    "'OPTION2' TEXT," + // 19: option2
                    "'OPTION3' TEXT," + // 20: option3
                    "'OPTION4' TEXT," + // 21: option4
                    "'OPTION5' TEXT," + // 22: option5
                    "'OPTION6' TEXT," + // 23: option6
                    "'OPTION7' TEXT," + // 24: option7
                    "'OPTION8' TEXT," + // 25: option8
                    "'OPTION9' TEXT," + // 26: option9
                    "'TIME' TEXT," + // 27: time
                    "'CHILD_CHANGED_DATE' TEXT," + // 28: childChangedDate
                    "'RATING' TEXT," + // 29: rating
                    "'IMAGE' TEXT," + // 30: image
                    "'SOCIAL_USER' TEXT," + // 31: socialUser
                    "'USE_AS_MACRO' TEXT," + // 32: useAsMacro
                    "'TOUCH_SET_ITEM_TYPE' TEXT," + // 33: touchSetItemType
                    "'TAP_IMG' TEXT," + // 34: tapImg
                    "'ORDER' INTEGER," + // 35: order
                    "'NEXT_ACCESS_LEVEL' INTEGER," + // 36: next_access_level
                    "'BROWSE' INTEGER," + // 37: browse
                    "'HOOD_TAG' INTEGER," + // 38: hoodTag
                    "'SPOT_LAYOUT' INTEGER," + // 39: spotLayout
                    "'SYNCING' INTEGER);"); // 40: syncing
        }

        /** Drops the underlying database table. */
        public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            // With ifExists false, dropping a table that is not there throws; dropAllTables passes
            // true when DevOpenHelper upgrades.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ITEM'";
            db.execSQL(sql);
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, Item entity) {
            // greenDAO reuses compiled insert and update statements, so bindings from the previous
            // entity would otherwise remain; after clearing, each null field below is simply
            // skipped and so written as NULL.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                // SQLite bind indices start at 1, so each column binds at its Properties ordinal
                // plus one: _id (ordinal 0) at 1, up to syncing (ordinal 40) at 41.
                stmt.bindLong(1, id);
            }

            Long itemId = entity.getItemId();
            if (itemId != null) {
                stmt.bindLong(2, itemId);
            }

            Long parentId = entity.getParentId();
            if (parentId != null) {
                stmt.bindLong(3, parentId);
            }

            String title = entity.getTitle();
            if (title != null) {
                stmt.bindString(4, title);
            }

            String subtitle = entity.getSubtitle();
            if (subtitle != null) {
                stmt.bindString(5, subtitle);
            }

            String screentitle = entity.getScreentitle();
            if (screentitle != null) {
                stmt.bindString(6, screentitle);
            }

            String type = entity.getType();
            if (type != null) {
                stmt.bindString(7, type);
            }

            String hideTitle = entity.getHideTitle();
            if (hideTitle != null) {
                stmt.bindString(8, hideTitle);
            }

            String appName = entity.getAppName();
            if (appName != null) {
                stmt.bindString(9, appName);
            }

            String screen_dpi = entity.getScreen_dpi();
            if (screen_dpi != null) {
                stmt.bindString(10, screen_dpi);
            }

            String hood_type = entity.getHood_type();
            if (hood_type != null) {
                stmt.bindString(11, hood_type);
            }

            String desc_url = entity.getDesc_url();
            if (desc_url != null) {
                stmt.bindString(12, desc_url);
            }

            String description = entity.getDescription();
            if (description != null) {
                stmt.bindString(13, description);
            }

            String content = entity.getContent();
            if (content != null) {
                stmt.bindString(14, content);
            }

            String latitude = entity.getLatitude();
            if (latitude != null) {
                stmt.bindString(15, latitude);
            }

            String longitude = entity.getLongitude();
            if (longitude != null) {
                stmt.bindString(16, longitude);
            }

            String options = entity.getOptions();
            if (options != null) {
                stmt.bindString(17, options);
            }

            String option0 = entity.getOption0();
            if (option0 != null) {
                stmt.bindString(18, option0);
            }

            String option1 = entity.getOption1();
            if (option1 != null) {
                stmt.bindString(19, option1);
            }

            String option2 = entity.getOption2();
            if (option2 != null) {
                stmt.bindString(20, option2);
            }

            String option3 = entity.getOption3();
            if (option3 != null) {
                stmt.bindString(21, option3);
            }

            String option4 = entity.getOption4();
            if (option4 != null) {
                stmt.bindString(22, option4);
            }

            String option5 = entity.getOption5();
            if (option5 != null) {
                stmt.bindString(23, option5);
            }

            String option6 = entity.getOption6();
            if (option6 != null) {
                stmt.bindString(24, option6);
            }

            String option7 = entity.getOption7();
            if (option7 != null) {
                stmt.bindString(25, option7);
            }

            String option8 = entity.getOption8();
            if (option8 != null) {
                stmt.bindString(26, option8);
            }

            String option9 = entity.getOption9();
            if (option9 != null) {
                stmt.bindString(27, option9);
            }

            String time = entity.getTime();
            if (time != null) {
                stmt.bindString(28, time);
            }

            String childChangedDate = entity.getChildChangedDate();
            if (childChangedDate != null) {
                stmt.bindString(29, childChangedDate);
            }

            String rating = entity.getRating();
            if (rating != null) {
                stmt.bindString(30, rating);
            }

            String image = entity.getImage();
            if (image != null) {
                stmt.bindString(31, image);
            }

            String socialUser = entity.getSocialUser();
            if (socialUser != null) {
                stmt.bindString(32, socialUser);
            }

            String useAsMacro = entity.getUseAsMacro();
            if (useAsMacro != null) {
                stmt.bindString(33, useAsMacro);
            }

            String touchSetItemType = entity.getTouchSetItemType();
            if (touchSetItemType != null) {
                stmt.bindString(34, touchSetItemType);
            }

            String tapImg = entity.getTapImg();
            if (tapImg != null) {
                stmt.bindString(35, tapImg);
            }

            Long order = entity.getOrder();
            if (order != null) {
                // The Long is unboxed only after the null check; binding a null Long directly
                // would throw NullPointerException during unboxing.
                stmt.bindLong(36, order);
            }

            Long next_access_level = entity.getNext_access_level();
            if (next_access_level != null) {
                stmt.bindLong(37, next_access_level);
            }

            Long browse = entity.getBrowse();
            if (browse != null) {
                stmt.bindLong(38, browse);
            }

            Long hoodTag = entity.getHoodTag();
            if (hoodTag != null) {
                stmt.bindLong(39, hoodTag);
            }

            Long spotLayout = entity.getSpotLayout();
            if (spotLayout != null) {
                stmt.bindLong(40, spotLayout);
            }

            Long syncing = entity.getSyncing();
            if (syncing != null) {
                stmt.bindLong(41, syncing);
            }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
            // offset is where this entity's columns start in the cursor, 0 for a plain table
            // query. The isNull check keeps a NULL key as null instead of the 0 that getLong would
            // give.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        @Override
        public Item readEntity(Cursor cursor, int offset) {
            // Builds a new Item from one cursor row, passing columns to the constructor in
            // position order; each isNull check keeps NULL as null, because getLong would turn a
            // NULL into 0.
            Item entity = new Item( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // itemId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subtitle
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // screentitle
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hideTitle
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // screen_dpi
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hood_type
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // desc_url
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // description
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // content
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // latitude
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // longitude
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // options
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // option0
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // option1
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // option2
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // option3
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // option4
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // option5
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // option6
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // option7
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // option8
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // option9
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // time
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // childChangedDate
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // rating
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // image
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // socialUser
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // useAsMacro
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // touchSetItemType
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // tapImg
                cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // order
                cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // next_access_level
                cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37), // browse
                cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // hoodTag
                cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // spotLayout
                cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40) // syncing
            );
            return entity;
        }

        @Override
        public void readEntity(Cursor cursor, Item entity, int offset) {
            // Overwrites every field of an existing object from the row, so a reference already
            // handed out sees the database values; a NULL column sets its field back to null.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
            entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
            entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setScreentitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
            entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
            entity.setHideTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
            entity.setAppName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
            entity.setScreen_dpi(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
            entity.setHood_type(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
            entity.setDesc_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
            entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
            entity.setContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
            entity.setLatitude(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
            entity.setLongitude(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
            entity.setOptions(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
            entity.setOption0(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
            entity.setOption1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
            entity.setOption2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
            entity.setOption3(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
            entity.setOption4(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
            entity.setOption5(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
            entity.setOption6(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
            entity.setOption7(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
            entity.setOption8(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
            entity.setOption9(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
            entity.setTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
            entity.setChildChangedDate(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
            entity.setRating(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
            entity.setImage(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
            entity.setSocialUser(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
            entity.setUseAsMacro(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
            entity.setTouchSetItemType(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
            entity.setTapImg(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
            entity.setOrder(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
            entity.setNext_access_level(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
            entity.setBrowse(cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37));
            entity.setHoodTag(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
            entity.setSpotLayout(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
            entity.setSyncing(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        }

        @Override
        protected Long updateKeyAfterInsert(Item entity, long rowId) {
            // rowId is the SQLite rowid of the insert, which for this table is _id. Storing it
            // lets later update and delete calls find the row: an Item inserted with id null and
            // given rowid 7 then reports getId() 7.
            entity.setId(rowId);
            return rowId;
        }

        @Override
        public Long getKey(Item entity) {
            // Returns null for a null entity instead of throwing, and null for an entity whose id
            // was never set or assigned.
            if (entity != null) {
                return entity.getId();
            } else {
                return null;
            }
        }

        @Override
        protected boolean isEntityUpdateable() {
            // true because the table has a primary key that update statements can match on.
            return true;
        }

    }

    /**
     * One row of USER_MESSAGE. SpotliveModelHandler deletes it by key once the server accepted it,
     * so a row still present is a message the server has not taken yet.
     */
    public static class UserMessage {

        /**
         * The key an ActionEvent carries as its item id and that SpotliveModelHandler passes to
         * deleteByKey.
         */
        private Long id;
        private String operation;
        /**
         * Stored as TEXT unchanged; nothing here checks its format.
         */
        private String content;

        // KEEP FIELDS - put your custom fields here
        // KEEP FIELDS END

        public UserMessage() {
        }

        /**
         * Argument order id, operation, content matches the column order that
         * UserMessageDao.readEntity passes positionally.
         */
        public UserMessage(Long id, String operation, String content) {
            this.id = id;
            this.operation = operation;
            this.content = content;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        // KEEP METHODS - put your custom methods here
        // KEEP METHODS END

    }

    /** DAO for table USER_MESSAGE. */
    public static class UserMessageDao extends AbstractDao<UserMessage, Long> {

        public static final String TABLENAME = "USER_MESSAGE";

        /**
         * Properties of entity UserMessage.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
            /**
             * Three columns with ordinals 0 to 2, bound at indices 1 to 3 and read at offset + 0
             * to offset + 2.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property Operation = new Property(1, String.class, "operation", false, "OPERATION");
            public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        };

        public UserMessageDao(DaoConfig config) {
            super(config);
        }

        public UserMessageDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // No constraint besides the primary key, so operation and content may be null or
            // repeated across rows.
            db.execSQL("CREATE TABLE " + constraint + "'USER_MESSAGE' (" + //
                    "'_id' INTEGER PRIMARY KEY ," + // 0: id
                    "'OPERATION' TEXT," + // 1: operation
                    "'CONTENT' TEXT);"); // 2: content
        }

        /** Drops the underlying database table. */
        public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_MESSAGE'";
            db.execSQL(sql);
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, UserMessage entity) {
            // Clears the previous message's values; a null operation or content then stays NULL
            // rather than inheriting the last bound text.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                // A non-null id keeps the caller's key; left null, SQLite picks the next rowid.
                // Either way that key is what an ActionEvent later refers to.
                stmt.bindLong(1, id);
            }

            String operation = entity.getOperation();
            if (operation != null) {
                stmt.bindString(2, operation);
            }

            String content = entity.getContent();
            if (content != null) {
                stmt.bindString(3, content);
            }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
            // Reads only the key column at offset; greenDAO uses it to look the row up in the
            // identity scope before building a new object.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        @Override
        public UserMessage readEntity(Cursor cursor, int offset) {
            // Positional: column offset + 1 must be operation and offset + 2 content, the order
            // createTable declares.
            UserMessage entity = new UserMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // operation
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
            );
            return entity;
        }

        @Override
        public void readEntity(Cursor cursor, UserMessage entity, int offset) {
            // Refreshes an existing object in place, so a reference already handed out sees the
            // row's current values.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setOperation(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        }

        @Override
        protected Long updateKeyAfterInsert(UserMessage entity, long rowId) {
            // Receives the rowid of the insert; storing it lets a later deleteByKey with the same
            // key reach this row.
            entity.setId(rowId);
            return rowId;
        }

        @Override
        public Long getKey(UserMessage entity) {
            // A null message gives a null key rather than an exception.
            if (entity != null) {
                return entity.getId();
            } else {
                return null;
            }
        }

        @Override
        protected boolean isEntityUpdateable() {
            // Rows can be updated in place because _id identifies them.
            return true;
        }

    }

    /**
     * One row of VAR_SETTING: a name and value tagged with a domain. createTable puts no unique
     * constraint on NAME or DOMAIN, so the table itself does not stop two rows with the same name
     * and domain.
     */
    public static class VarSetting {

        private Long id;
        private String name;
        /**
         * Stored as TEXT, so a number or flag has to be turned into a string before saving and
         * parsed back after loading.
         */
        private String value;
        private String domain;

        // KEEP FIELDS - put your custom fields here
        // KEEP FIELDS END

        public VarSetting() {
        }

        /**
         * Argument order id, name, value, domain matches the column order used by
         * VarSettingDao.readEntity.
         */
        public VarSetting(Long id, String name, String value, String domain) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.domain = domain;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        // KEEP METHODS - put your custom methods here
        // KEEP METHODS END

    }

    /** DAO for table VAR_SETTING. */
    public static class VarSettingDao extends AbstractDao<VarSetting, Long> {

        public static final String TABLENAME = "VAR_SETTING";

        /**
         * Properties of entity VarSetting.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
            /**
             * Four columns, ordinals 0 to 3; bindValues binds them at 1 to 4.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property Name = new Property(1, String.class, "name", false, "NAME");
            public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
            public final static Property Domain = new Property(3, String.class, "domain", false, "DOMAIN");
        };

        public VarSettingDao(DaoConfig config) {
            super(config);
        }

        public VarSettingDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // Only _id is constrained; NAME, VALUE and DOMAIN are free TEXT columns.
            db.execSQL("CREATE TABLE " + constraint + "'VAR_SETTING' (" + //
                    "'_id' INTEGER PRIMARY KEY ," + // 0: id
                    "'NAME' TEXT," + // 1: name
                    "'VALUE' TEXT," + // 2: value
                    "'DOMAIN' TEXT);"); // 3: domain
        }

        /** Drops the underlying database table. */
        public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VAR_SETTING'";
            db.execSQL(sql);
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, VarSetting entity) {
            // Clears the previous setting's bindings, so a null value or domain is stored as NULL
            // and not as the last setting's text.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }

            String name = entity.getName();
            if (name != null) {
                stmt.bindString(2, name);
            }

            String value = entity.getValue();
            if (value != null) {
                stmt.bindString(3, value);
            }

            String domain = entity.getDomain();
            if (domain != null) {
                // DOMAIN is the fourth column, ordinal 3, so it binds at index 4.
                stmt.bindString(4, domain);
            }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
            // Key column only, read at offset; NULL stays null.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        @Override
        public VarSetting readEntity(Cursor cursor, int offset) {
            // Columns offset to offset + 3 map to id, name, value and domain in that order.
            VarSetting entity = new VarSetting( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // domain
            );
            return entity;
        }

        @Override
        public void readEntity(Cursor cursor, VarSetting entity, int offset) {
            // Refreshes a held VarSetting from its row; a NULL value column sets value back to
            // null.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setDomain(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        }

        @Override
        protected Long updateKeyAfterInsert(VarSetting entity, long rowId) {
            // The rowid SQLite assigned becomes the entity's id, so an update right after insert
            // finds the row.
            entity.setId(rowId);
            return rowId;
        }

        @Override
        public Long getKey(VarSetting entity) {
            // Null entity, or one not yet inserted, gives a null key.
            if (entity != null) {
                return entity.getId();
            } else {
                return null;
            }
        }

        @Override
        protected boolean isEntityUpdateable() {
            // Updates are allowed because _id identifies each row.
            return true;
        }

    }

    /**
     * One row of FAVORITE: the item's itemId and parentId plus its own type, title and image
     * columns. Nothing links these to an ITEM row, so they do not change when the item does.
     */
    public static class Favorite {

        private Long id;
        /**
         * No unique constraint on ITEM_ID in createTable, so the same item can be stored more than
         * once unless the caller checks first.
         */
        private Long itemId;
        private Long parentId;
        private String type;
        private String title;
        private String image;
        private String time;
        private String category;

        // KEEP FIELDS - put your custom fields here
        // KEEP FIELDS END

        public Favorite() {
        }

        /**
         * Argument order matches the eight columns, which FavoriteDao.readEntity passes
         * positionally.
         */
        public Favorite(Long id, Long itemId, Long parentId, String type, String title, String image,
                String time, String category) {
            this.id = id;
            this.itemId = itemId;
            this.parentId = parentId;
            this.type = type;
            this.title = title;
            this.image = image;
            this.time = time;
            this.category = category;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getItemId() {
            return itemId;
        }

        public void setItemId(Long itemId) {
            this.itemId = itemId;
        }

        public Long getParentId() {
            return parentId;
        }

        public void setParentId(Long parentId) {
            this.parentId = parentId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        // KEEP METHODS - put your custom methods here
        // KEEP METHODS END

    }

    /** DAO for table FAVORITE. */
    public static class FavoriteDao extends AbstractDao<Favorite, Long> {

        public static final String TABLENAME = "FAVORITE";

        /**
         * Properties of entity Favorite.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
            /**
             * Eight columns with ordinals 0 to 7; bindValues binds them at 1 to 8 and readEntity
             * reads offset + 0 to offset + 7.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property ItemId = new Property(1, Long.class, "itemId", false, "ITEM_ID");
            public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
            public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
            public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
            public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
            public final static Property Time = new Property(6, String.class, "time", false, "TIME");
            public final static Property Category = new Property(7, String.class, "category", false, "CATEGORY");
        };

        public FavoriteDao(DaoConfig config) {
            super(config);
        }

        public FavoriteDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // ITEM_ID and PARENT_ID are INTEGER like in ITEM, and the rest TEXT; no index or
            // constraint beyond _id.
            db.execSQL("CREATE TABLE " + constraint + "'FAVORITE' (" + //
                    "'_id' INTEGER PRIMARY KEY ," + // 0: id
                    "'ITEM_ID' INTEGER," + // 1: itemId
                    "'PARENT_ID' INTEGER," + // 2: parentId
                    "'TYPE' TEXT," + // 3: type
                    "'TITLE' TEXT," + // 4: title
                    "'IMAGE' TEXT," + // 5: image
                    "'TIME' TEXT," + // 6: time
                    "'CATEGORY' TEXT);"); // 7: category
        }

        /** Drops the underlying database table. */
        public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE'";
            db.execSQL(sql);
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, Favorite entity) {
            // Clears the last favorite's bindings, so a null title, image or category is written
            // as NULL.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }

            Long itemId = entity.getItemId();
            if (itemId != null) {
                // itemId is ordinal 1, bound at index 2.
                stmt.bindLong(2, itemId);
            }

            Long parentId = entity.getParentId();
            if (parentId != null) {
                stmt.bindLong(3, parentId);
            }

            String type = entity.getType();
            if (type != null) {
                stmt.bindString(4, type);
            }

            String title = entity.getTitle();
            if (title != null) {
                stmt.bindString(5, title);
            }

            String image = entity.getImage();
            if (image != null) {
                stmt.bindString(6, image);
            }

            String time = entity.getTime();
            if (time != null) {
                stmt.bindString(7, time);
            }

            String category = entity.getCategory();
            if (category != null) {
                stmt.bindString(8, category);
            }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
            // Key column only, read at offset; NULL stays null.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        @Override
        public Favorite readEntity(Cursor cursor, int offset) {
            // Columns offset to offset + 7 map to id, itemId, parentId, type, title, image, time
            // and category in that order.
            Favorite entity = new Favorite( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // itemId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // category
            );
            return entity;
        }

        @Override
        public void readEntity(Cursor cursor, Favorite entity, int offset) {
            // Refreshes a held Favorite from its row, field by field.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
            entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
            entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
            entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
            entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        }

        @Override
        protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
            // Copies the new rowid into the entity so it can be updated or deleted by key
            // afterwards.
            entity.setId(rowId);
            return rowId;
        }

        @Override
        public Long getKey(Favorite entity) {
            // Null entity, or one not yet inserted, gives a null key.
            if (entity != null) {
                return entity.getId();
            } else {
                return null;
            }
        }

        @Override
        protected boolean isEntityUpdateable() {
            // Updates are allowed because _id identifies each row.
            return true;
        }

    }

    /**
     * One row of HISTORY: a link together with the app name, key and icon URL stored with it, and
     * a logined marker. Every column but _id is TEXT.
     */
    public static class History {

        private Long id;
        private String historyLink;
        private String appName;
        private String secretKey;
        private String appIconUrl;
        /**
         * A String, not a boolean, so whatever marker callers store is compared as text.
         */
        private String logined;

        // KEEP FIELDS - put your custom fields here
        // KEEP FIELDS END

        public History() {
        }

        /**
         * Argument order id, historyLink, appName, secretKey, appIconUrl, logined matches the
         * column order of HistoryDao.readEntity.
         */
        public History(Long id, String historyLink, String appName, String secretKey, String appIconUrl,
                String logined) {
            this.id = id;
            this.historyLink = historyLink;
            this.appName = appName;
            this.secretKey = secretKey;
            this.appIconUrl = appIconUrl;
            this.logined = logined;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getHistoryLink() {
            return historyLink;
        }

        public void setHistoryLink(String historyLink) {
            this.historyLink = historyLink;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public void setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
        }

        public String getLogined() {
            return logined;
        }

        public void setLogined(String logined) {
            this.logined = logined;
        }

        // KEEP METHODS - put your custom methods here
        // KEEP METHODS END

    }

    /** DAO for table HISTORY. */
    public static class HistoryDao extends AbstractDao<History, Long> {

        public static final String TABLENAME = "HISTORY";

        /**
         * Properties of entity History.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
            /**
             * Six columns with ordinals 0 to 5, bound at 1 to 6.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property HistoryLink = new Property(1, String.class, "historyLink", false, "HISTORY_LINK");
            public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
            public final static Property SecretKey = new Property(3, String.class, "secretKey", false, "SECRET_KEY");
            public final static Property AppIconUrl = new Property(4, String.class, "appIconUrl", false, "APP_ICON_URL");
            public final static Property Logined = new Property(5, String.class, "logined", false, "LOGINED");
        };

        public HistoryDao(DaoConfig config) {
            super(config);
        }

        public HistoryDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // No unique constraint on HISTORY_LINK, so the same link can appear in several rows.
            db.execSQL("CREATE TABLE " + constraint + "'HISTORY' (" + //
                    "'_id' INTEGER PRIMARY KEY ," + // 0: id
                    "'HISTORY_LINK' TEXT," + // 1: historyLink
                    "'APP_NAME' TEXT," + // 2: appName
                    "'SECRET_KEY' TEXT," + // 3: secretKey
                    "'APP_ICON_URL' TEXT," + // 4: appIconUrl
                    "'LOGINED' TEXT);"); // 5: logined
        }

        /** Drops the underlying database table. */
        public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HISTORY'";
            db.execSQL(sql);
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, History entity) {
            // Clears the previous row's bindings so null fields are written as NULL.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }

            String historyLink = entity.getHistoryLink();
            if (historyLink != null) {
                stmt.bindString(2, historyLink);
            }

            String appName = entity.getAppName();
            if (appName != null) {
                stmt.bindString(3, appName);
            }

            String secretKey = entity.getSecretKey();
            if (secretKey != null) {
                stmt.bindString(4, secretKey);
            }

            String appIconUrl = entity.getAppIconUrl();
            if (appIconUrl != null) {
                stmt.bindString(5, appIconUrl);
            }

            String logined = entity.getLogined();
            if (logined != null) {
                // LOGINED is the last column, ordinal 5, bound at 6.
                stmt.bindString(6, logined);
            }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
            // Key column only, read at offset; NULL stays null.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        @Override
        public History readEntity(Cursor cursor, int offset) {
            // Columns offset to offset + 5 map to the six fields in declaration order.
            History entity = new History( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // historyLink
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // secretKey
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appIconUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // logined
            );
            return entity;
        }

        @Override
        public void readEntity(Cursor cursor, History entity, int offset) {
            // Refreshes a held History from its row.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setHistoryLink(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setSecretKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setAppIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setLogined(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        }

        @Override
        protected Long updateKeyAfterInsert(History entity, long rowId) {
            // The assigned rowid becomes the entity's id.
            entity.setId(rowId);
            return rowId;
        }

        @Override
        public Long getKey(History entity) {
            // Null entity, or one not yet inserted, gives a null key.
            if (entity != null) {
                return entity.getId();
            } else {
                return null;
            }
        }

        @Override
        protected boolean isEntityUpdateable() {
            // Updates are allowed because _id identifies each row.
            return true;
        }

    }

    /**
     * Holds only its id: the presence of a row in RATINGS is all it records. The id is whatever
     * the caller sets, or a new rowid when left null.
     */
    public static class Ratings {

        private Long id;

        // KEEP FIELDS - put your custom fields here
        // KEEP FIELDS END

        public Ratings() {
        }

        /**
         * With a single column, this id is both the row's content and its key.
         */
        public Ratings(Long id) {
            this.id = id;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        // KEEP METHODS - put your custom methods here
        // KEEP METHODS END

    }

    /** DAO for table RATINGS. */
    public static class RatingsDao extends AbstractDao<Ratings, Long> {

        public static final String TABLENAME = "RATINGS";

        /**
         * Properties of entity Ratings.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
            /**
             * The single column, ordinal 0, bound at index 1.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        };

        public RatingsDao(DaoConfig config) {
            super(config);
        }

        public RatingsDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // One INTEGER PRIMARY KEY column, so each id can be stored once; inserting an existing
            // id fails.
            db.execSQL("CREATE TABLE " + constraint + "'RATINGS' (" + //
                    "'_id' INTEGER PRIMARY KEY);"); // 0: id
        }

        /** Drops the underlying database table. */
        public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RATINGS'";
            db.execSQL(sql);
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, Ratings entity) {
            // With only the key to bind, clearing makes a null id insert as NULL, which lets
            // SQLite assign the rowid.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
            // Key column only, read at offset; NULL stays null.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        @Override
        public Ratings readEntity(Cursor cursor, int offset) {
            // The whole entity is its key, read from offset.
            Ratings entity = new Ratings( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
            );
            return entity;
        }

        @Override
        public void readEntity(Cursor cursor, Ratings entity, int offset) {
            // Only the id can be refreshed.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        }

        @Override
        protected Long updateKeyAfterInsert(Ratings entity, long rowId) {
            // Copies the assigned rowid back, which for an id given by the caller is that same id.
            entity.setId(rowId);
            return rowId;
        }

        @Override
        public Long getKey(Ratings entity) {
            // Null entity, or one without id, gives a null key.
            if (entity != null) {
                return entity.getId();
            } else {
                return null;
            }
        }

        @Override
        protected boolean isEntityUpdateable() {
            // Kept true like the other DAOs, though the only column is the key itself.
            return true;
        }

    }

    /**
     * Like Ratings, only an id; a row in PUSH_HISTORY records that this id was stored, nothing
     * else.
     */
    public static class PushHistory {

        private Long id;

        // KEEP FIELDS - put your custom fields here
        // KEEP FIELDS END

        public PushHistory() {
        }

        /**
         * The single value doubles as the primary key.
         */
        public PushHistory(Long id) {
            this.id = id;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        // KEEP METHODS - put your custom methods here
        // KEEP METHODS END

    }

    /** DAO for table PUSH_HISTORY. */
    public static class PushHistoryDao extends AbstractDao<PushHistory, Long> {

        public static final String TABLENAME = "PUSH_HISTORY";

        /**
         * Properties of entity PushHistory.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
            /**
             * The single column, ordinal 0, bound at index 1.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        };

        public PushHistoryDao(DaoConfig config) {
            super(config);
        }

        public PushHistoryDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // _id is INTEGER PRIMARY KEY, so a second insert with the same id fails instead of
            // adding a duplicate.
            db.execSQL("CREATE TABLE " + constraint + "'PUSH_HISTORY' (" + //
                    "'_id' INTEGER PRIMARY KEY);"); // 0: id
        }

        /** Drops the underlying database table. */
        public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_HISTORY'";
            db.execSQL(sql);
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, PushHistory entity) {
            // Clearing first means a null id is inserted as NULL and SQLite assigns the rowid.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
            // Key column only, read at offset; NULL stays null.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        @Override
        public PushHistory readEntity(Cursor cursor, int offset) {
            // Builds the entity from its key alone.
            PushHistory entity = new PushHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
            );
            return entity;
        }

        @Override
        public void readEntity(Cursor cursor, PushHistory entity, int offset) {
            // Only the id can be refreshed.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        }

        @Override
        protected Long updateKeyAfterInsert(PushHistory entity, long rowId) {
            // Copies the rowid back into the entity after insert.
            entity.setId(rowId);
            return rowId;
        }

        @Override
        public Long getKey(PushHistory entity) {
            // Null entity, or one without id, gives a null key.
            if (entity != null) {
                return entity.getId();
            } else {
                return null;
            }
        }

        @Override
        protected boolean isEntityUpdateable() {
            // Kept true like the other DAOs, though the only column is the key itself.
            return true;
        }

    }

    /**
     * Only an id again: a row in FOLLOWING records that id and nothing more.
     */
    public static class Following {

        private Long id;

        // KEEP FIELDS - put your custom fields here
        // KEEP FIELDS END

        public Following() {
        }

        /**
         * The single value doubles as the primary key.
         */
        public Following(Long id) {
            this.id = id;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        // KEEP METHODS - put your custom methods here
        // KEEP METHODS END

    }

    /** DAO for table FOLLOWING. */
    public static class FollowingDao extends AbstractDao<Following, Long> {

        public static final String TABLENAME = "FOLLOWING";

        /**
         * Properties of entity Following.<br/>
         * Can be used for QueryBuilder and for referencing column names.
        */
        public static class Properties {
            /**
             * The single column, ordinal 0, bound at index 1.
             */
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        };

        public FollowingDao(DaoConfig config) {
            super(config);
        }

        public FollowingDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // One INTEGER PRIMARY KEY column; each id can appear once.
            db.execSQL("CREATE TABLE " + constraint + "'FOLLOWING' (" + //
                    "'_id' INTEGER PRIMARY KEY);"); // 0: id
        }

        /** Drops the underlying database table. */
        public static void dropTable(SQLiteDatabase db, boolean ifExists) {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOLLOWING'";
            db.execSQL(sql);
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, Following entity) {
            // Clearing first means a null id is inserted as NULL and SQLite assigns the rowid.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }
        }

        @Override
        public Long readKey(Cursor cursor, int offset) {
            // Key column only, read at offset; NULL stays null.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

        @Override
        public Following readEntity(Cursor cursor, int offset) {
            // Builds the entity from its key alone.
            Following entity = new Following( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
            );
            return entity;
        }

        @Override
        public void readEntity(Cursor cursor, Following entity, int offset) {
            // Only the id can be refreshed.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        }

        @Override
        protected Long updateKeyAfterInsert(Following entity, long rowId) {
            // Copies the rowid back into the entity after insert.
            entity.setId(rowId);
            return rowId;
        }

        @Override
        public Long getKey(Following entity) {
            // Null entity, or one without id, gives a null key.
            if (entity != null) {
                return entity.getId();
            } else {
                return null;
            }
        }

        @Override
        protected boolean isEntityUpdateable() {
            // Kept true like the other DAOs, though the only column is the key itself.
            return true;
        }

    }

    /** Master of DAO (schema version 1): knows all DAOs. */
    public static class DaoMaster extends AbstractDaoMaster {
        /**
         * Passed to SQLiteOpenHelper by OpenHelper; opening a file stored with a lower version
         * makes Android call onUpgrade, so existing files keep their old tables until this number
         * changes.
         */
        public static final int SCHEMA_VERSION = 1;

        /** Creates underlying database table using DAOs. */
        public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
            // Creates the eight tables in the same order as dropAllTables and the DaoMaster
            // constructor; no table refers to another, so the order does not matter to SQLite.
            ItemDao.createTable(db, ifNotExists);
            UserMessageDao.createTable(db, ifNotExists);
            VarSettingDao.createTable(db, ifNotExists);
            FavoriteDao.createTable(db, ifNotExists);
            HistoryDao.createTable(db, ifNotExists);
            RatingsDao.createTable(db, ifNotExists);
            PushHistoryDao.createTable(db, ifNotExists);
            FollowingDao.createTable(db, ifNotExists);
        }

        /** Drops underlying database table using DAOs. */
        public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
            // Drops all eight tables; every stored row, including USER_MESSAGE rows that were
            // never sent, is lost.
            ItemDao.dropTable(db, ifExists);
            UserMessageDao.dropTable(db, ifExists);
            VarSettingDao.dropTable(db, ifExists);
            FavoriteDao.dropTable(db, ifExists);
            HistoryDao.dropTable(db, ifExists);
            RatingsDao.dropTable(db, ifExists);
            PushHistoryDao.dropTable(db, ifExists);
            FollowingDao.dropTable(db, ifExists);
        }

        /**
         * Leaves onUpgrade abstract, as SQLiteOpenHelper declares it, so each subclass such as
         * DevOpenHelper decides what happens to existing data on a version change.
         */
        public static abstract class OpenHelper extends SQLiteOpenHelper {

            public OpenHelper(Context context, String name, CursorFactory factory) {
                // SCHEMA_VERSION is the version SQLiteOpenHelper compares with the one stored in
                // the file to choose between onCreate and onUpgrade.
                super(context, name, factory, SCHEMA_VERSION);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Logs under the tag greenDAO, so table creation shows in logcat with the schema
                // version.
                Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
                // false because onCreate runs only for a database without a stored version, where
                // the tables cannot exist yet; a leftover table would surface as an error.
                createAllTables(db, false);
            }
        }

        /** WARNING: Drops all table on Upgrade! Use only during development. */
        public static class DevOpenHelper extends OpenHelper {
            public DevOpenHelper(Context context, String name, CursorFactory factory) {
                super(context, name, factory);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Runs when the stored version is lower than SCHEMA_VERSION: items, messages,
                // settings, favorites, history and the three id tables are all dropped.
                Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
                dropAllTables(db, true);
                // Recreates the eight tables empty through the same path as a first install.
                onCreate(db);
            }
        }

        /**
         * super records the database and schema version; each registerDaoClass call builds the
         * DaoConfig of one DAO into daoConfigMap. A DAO left out here has no entry there, and
         * DaoSession's daoConfigMap.get(...).clone() for it would throw NullPointerException.
         */
        public DaoMaster(SQLiteDatabase db) {
            super(db, SCHEMA_VERSION);
            registerDaoClass(ItemDao.class);
            registerDaoClass(UserMessageDao.class);
            registerDaoClass(VarSettingDao.class);
            registerDaoClass(FavoriteDao.class);
            registerDaoClass(HistoryDao.class);
            registerDaoClass(RatingsDao.class);
            registerDaoClass(PushHistoryDao.class);
            registerDaoClass(FollowingDao.class);
        }

        /**
         * IdentityScopeType.Session: within one session, loading the same key again returns the
         * same object instead of a new copy, until clear() empties the scope.
         */
        public DaoSession newSession() {
            return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        }

        /**
         * Lets the caller choose the scope type, for example IdentityScopeType.None to get a new
         * object on every load.
         */
        public DaoSession newSession(IdentityScopeType type) {
            return new DaoSession(db, type, daoConfigMap);
        }
    }

    /** Manages the entity DAOs of one session. */
    public static class DaoSession extends AbstractDaoSession {

        /**
         * noteDaoConfig and collectionDaoConfig belong to ItemDao and FavoriteDao; the other
         * configs follow their DAO's name.
         */
        private final DaoConfig noteDaoConfig;
        private final DaoConfig userMessageDaoConfig;
        private final DaoConfig varSettingDaoConfig;
        private final DaoConfig collectionDaoConfig;
        private final DaoConfig historyDaoConfig;
        private final DaoConfig ratingsDaoConfig;
        private final DaoConfig pushHistoryDaoConfig;
        private final DaoConfig followingDaoConfig;

        /**
         * noteDao is the ItemDao and collectionDao the FavoriteDao; getNoteDao and
         * getCollectionDao return them.
         */
        private final ItemDao noteDao;
        private final UserMessageDao userMessageDao;
        private final VarSettingDao varSettingDao;
        private final FavoriteDao collectionDao;
        private final HistoryDao historyDao;
        private final RatingsDao ratingsDao;
        private final PushHistoryDao pushHistoryDao;
        private final FollowingDao followingDao;

        public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                daoConfigMap) {
            super(db);

            // Each config is cloned so this session's identity scope is its own: two sessions from
            // one DaoMaster do not share cached objects, and initIdentityScope sets that scope up
            // for the given type.
            noteDaoConfig = daoConfigMap.get(ItemDao.class).clone();
            noteDaoConfig.initIdentityScope(type);

            userMessageDaoConfig = daoConfigMap.get(UserMessageDao.class).clone();
            userMessageDaoConfig.initIdentityScope(type);

            varSettingDaoConfig = daoConfigMap.get(VarSettingDao.class).clone();
            varSettingDaoConfig.initIdentityScope(type);

            collectionDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
            collectionDaoConfig.initIdentityScope(type);

            historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
            historyDaoConfig.initIdentityScope(type);

            ratingsDaoConfig = daoConfigMap.get(RatingsDao.class).clone();
            ratingsDaoConfig.initIdentityScope(type);

            pushHistoryDaoConfig = daoConfigMap.get(PushHistoryDao.class).clone();
            pushHistoryDaoConfig.initIdentityScope(type);

            followingDaoConfig = daoConfigMap.get(FollowingDao.class).clone();
            followingDaoConfig.initIdentityScope(type);

            // Each DAO gets its cloned config and this session, so objects it loads are cached in
            // this session's scope.
            noteDao = new ItemDao(noteDaoConfig, this);
            userMessageDao = new UserMessageDao(userMessageDaoConfig, this);
            varSettingDao = new VarSettingDao(varSettingDaoConfig, this);
            collectionDao = new FavoriteDao(collectionDaoConfig, this);
            historyDao = new HistoryDao(historyDaoConfig, this);
            ratingsDao = new RatingsDao(ratingsDaoConfig, this);
            pushHistoryDao = new PushHistoryDao(pushHistoryDaoConfig, this);
            followingDao = new FollowingDao(followingDaoConfig, this);

            // registerDao maps each entity class to its DAO, so the session's generic insert,
            // update, delete and load calls find the DAO from the entity's class.
            registerDao(Item.class, noteDao);
            registerDao(UserMessage.class, userMessageDao);
            registerDao(VarSetting.class, varSettingDao);
            registerDao(Favorite.class, collectionDao);
            registerDao(History.class, historyDao);
            registerDao(Ratings.class, ratingsDao);
            registerDao(PushHistory.class, pushHistoryDao);
            registerDao(Following.class, followingDao);
        }

        /**
         * Empties the cached objects of all eight DAOs, so later loads build objects from the
         * database again; rows are untouched, and objects already handed out keep their current
         * field values.
         */
        public void clear() {
            noteDaoConfig.getIdentityScope().clear();
            userMessageDaoConfig.getIdentityScope().clear();
            varSettingDaoConfig.getIdentityScope().clear();
            collectionDaoConfig.getIdentityScope().clear();
            historyDaoConfig.getIdentityScope().clear();
            ratingsDaoConfig.getIdentityScope().clear();
            pushHistoryDaoConfig.getIdentityScope().clear();
            followingDaoConfig.getIdentityScope().clear();
        }

        /**
         * Returns the ItemDao.
         */
        public ItemDao getNoteDao() {
            return noteDao;
        }

        public UserMessageDao getUserMessageDao() {
            return userMessageDao;
        }

        public VarSettingDao getVarSettingDao() {
            return varSettingDao;
        }

        /**
         * Returns the FavoriteDao.
         */
        public FavoriteDao getCollectionDao() {
            return collectionDao;
        }

        public HistoryDao getHistoryDao() {
            return historyDao;
        }

        public RatingsDao getRatingsDao() {
            return ratingsDao;
        }

        public PushHistoryDao getPushHistoryDao() {
            return pushHistoryDao;
        }

        public FollowingDao getFollowingDao() {
            return followingDao;
        }

    }
}
