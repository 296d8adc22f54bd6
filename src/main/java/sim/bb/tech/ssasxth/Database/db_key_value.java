/*
 * Keeps key/value strings in db_key_value, optionally tagged with group, subgroup and meta_data,
 * where meta_data serves as the language of a translated entry. Entry chooses insert or update:
 * plain entries are checked by key with getRecord, tagged ones by key plus meta_data with
 * getKeyValueTranslated. Each reader opens, queries, builds KeyValue objects and closes per call.
 * getSavedArticles turns stored Ent JSON in groupie ent and sub_groupie article into objects,
 * adding the saved date and the language stored under my_language.
 */
package sim.bb.tech.ssasxth.Database;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ui.MyApplication;

public class db_key_value extends db_adapter {

    // Database - Table
    public static final String DATABASE_TABLE = "db_key_value";

    public static final String CREATE_TABLE = " CREATE TABLE db_key_value (";

    // Table Columns
    public static final String KEY_ID = "_id";
    public static final String KEY_KEY = "key";
    public static final String KEY_GROUPIE = "groupie";
    public static final String KEY_SUB_GROUPIE = "sub_groupie";
    public static final String KEY_VALUE = "value";
    public static final String KEY_META_DATA = "meta_data";
    public static final String KEY_CREATED = "created";
    public static final String KEY_UPDATED = "updated";

    public db_key_value(){
        super(MyApplication.getAppContext());
    }

    /**
     * Keyed on the key column, together with meta_data when the entry has one, so translations of
     * one key for different languages are kept apart.
     */
    public int Entry(KeyValue kv) throws Exception {
        // Example: key title with metadata de counts as existing only if a row has both; a row
        // holding title and en still leads to an insert, leaving two rows for the key.
        int isGibtSchon = kv.getMetadata() == null ? getRecord(kv.getKey())
                : (getKeyValueTranslated(kv.getKey(), kv.getMetadata()) == null ? 0 : 1);
        //Insert New Entry
        if(isGibtSchon == 0)
            return Insert(kv);
        //Update Existing Entry
        else
            return Update(kv);
    }

    //INSERT - New Entry
    public int Insert(KeyValue kv) throws Exception{

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_KEY, kv.getKey());
        initialValues.put(KEY_VALUE, kv.getValue());
        // Null optional fields are left out, so those columns stay SQL NULL on insert.
        if(kv.getGroupie() != null)
            initialValues.put(KEY_GROUPIE, kv.getGroupie());
        if(kv.getSubgroupie() != null)
            initialValues.put(KEY_SUB_GROUPIE, kv.getSubgroupie());
        if(kv.getMetadata() != null)
            initialValues.put(KEY_META_DATA, kv.getMetadata());

        // Both timestamps are set here; Update later changes only updated.
        initialValues.put(KEY_CREATED, TimeFormat.getInstance().dateTime());
        initialValues.put(KEY_UPDATED, TimeFormat.getInstance().dateTime());

        int result = -1;
        this.open();
        result = (int) mdb.insert(DATABASE_TABLE, null, initialValues);
        this.close();
        return result;
    }

    //UPDATE - Existing Entry
    public int Update(KeyValue kv){

        ContentValues initialValues = new ContentValues();
        // Null optional fields are skipped, so an update never clears a stored groupie,
        // sub_groupie or meta_data.
        initialValues.put(KEY_VALUE, kv.getValue());

        if(kv.getGroupie() != null)
            initialValues.put(KEY_GROUPIE, kv.getGroupie());
        if(kv.getSubgroupie() != null)
            initialValues.put(KEY_SUB_GROUPIE, kv.getSubgroupie());
        if(kv.getMetadata() != null)
            initialValues.put(KEY_META_DATA, kv.getMetadata());

        initialValues.put(KEY_UPDATED, TimeFormat.getInstance().dateTime());

        int result = -1;
        this.open();
        // Without meta_data the clause matches every row with the key, translations included;
        // example: key title with no metadata rewrites both its en and de rows.
        String where = KEY_KEY + "=?" + (kv.getMetadata() == null ? "" : " AND " + KEY_META_DATA + "=?");
        result = mdb.update(DATABASE_TABLE, initialValues, where, kv.getMetadata() == null
                ? new String[]{String.valueOf(kv.getKey())} : new String[]{String.valueOf(kv.getKey()), kv.getMetadata()});
        this.close();
        return result;
    }

    //GET - Key
    public int getRecord(String key){
        this.open();
        String columns[] = new String[]{KEY_ID, KEY_KEY, KEY_VALUE, KEY_META_DATA};
        int _id = 0;
        // Matches on key alone; with several rows the last _id read wins, and 0 means none.
        Cursor c = mdb.query(DATABASE_TABLE, columns, KEY_KEY + "=?", new String[]{String.valueOf(key)}, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()){
            _id = c.getInt(c.getColumnIndex(KEY_ID));
            c.moveToNext();
        }
        c.close();
        this.close();
        return _id;
    }

    //DELETE - Record
    public int delete(String key){
        int _id = 0;
        try {
            this.open();
            String where = KEY_KEY + "=?";
            // Removes every row with the key, each translation included; returns the row count, or
            // -1 if opening or deleting throws.
            _id = mdb.delete(DATABASE_TABLE, where, new String[]{String.valueOf(key)});
        }catch (Exception e){
            _id = -1;
        }finally {
            this.close();
        }
        return _id;
    }

    public int countRecords(){
        String columns[] = new String[]{KEY_ID, KEY_KEY, KEY_VALUE, KEY_CREATED};
        int count = 0;
        this.open();
        Cursor c = mdb.query(DATABASE_TABLE, columns, null, null, null, null, null);
        count = c.getCount();
        c.close();
        this.close();
        return count;
    }

    //GET - KeyValue by key
    public KeyValue getKeyValue(String key) {
        KeyValue bundle = null;
        try {
            String columns[] = new String[]{KEY_ID, KEY_KEY, KEY_VALUE, KEY_META_DATA, KEY_CREATED};
            this.open();
            Cursor c = mdb.query(DATABASE_TABLE, columns, KEY_KEY + "=?", new String[]{String.valueOf(key)}, null, null, null);
            c.moveToFirst();

            while (!c.isAfterLast()) {
                int _id = c.getInt(c.getColumnIndex(KEY_ID));
                String _key = c.getString(c.getColumnIndex(KEY_KEY));
                String _value = c.getString(c.getColumnIndex(KEY_VALUE));
                String _meta_data = c.getString(c.getColumnIndex(KEY_META_DATA));
                String _created = c.getString(c.getColumnIndex(KEY_CREATED));
                // groupie, sub_groupie and updated aren't read, so the KeyValue doesn't carry
                // them.
                bundle = new KeyValue(_id, _key, _value, _meta_data, _created);
                c.moveToNext();
            }
            c.close();
            this.close();
            return bundle;
        }catch (Exception e){

        }
        return bundle;
    }

    //GET - KeyValue by key and language
    public KeyValue getKeyValueTranslated(String key, String language) {
        KeyValue bundle = null;
        try {
            String columns[] = new String[]{KEY_ID, KEY_KEY, KEY_VALUE, KEY_META_DATA, KEY_CREATED};
            this.open();
            String where = KEY_KEY + "=? AND "+ KEY_META_DATA + "=?";
            // String.valueOf turns a null language into the text null, which only matches rows
            // whose meta_data holds that text.
            Cursor c = mdb.query(DATABASE_TABLE, columns, where, new String[]{String.valueOf(key), String.valueOf(language)}, null, null, null);
            c.moveToFirst();

            while (!c.isAfterLast()) {
                int id = c.getInt(c.getColumnIndex(KEY_ID));
                String _key = c.getString(c.getColumnIndex(KEY_KEY));
                String _value = c.getString(c.getColumnIndex(KEY_VALUE));
                String _meta_data = c.getString(c.getColumnIndex(KEY_META_DATA));
                String _created = c.getString(c.getColumnIndex(KEY_CREATED));
                bundle = new KeyValue(id, _key, _value, _meta_data, _created);
                c.moveToNext();
            }
            c.close();
            this.close();
            return bundle;
        }catch (Exception e){

        }
        return bundle;
    }

    public ArrayList<Ent> getSavedArticles(String date) {

        ArrayList<Ent> listEnt = new ArrayList<>();
        Ent bundle = null;

        try {
            String columns[] = new String[]{KEY_ID, KEY_KEY, KEY_GROUPIE, KEY_SUB_GROUPIE, KEY_META_DATA, KEY_VALUE, KEY_CREATED, KEY_UPDATED};
            this.open();

            // The two group values are fixed in the SQL and only date is bound; created < date
            // compares as text, so date must share the format of TimeFormat's dateTime for the
            // ordering to hold.
            String where = KEY_GROUPIE + "='" + "ent"+"' AND "+ KEY_SUB_GROUPIE + "='" + "article"+"' AND "+ KEY_CREATED + "<?";
            // Distinct rows, newest created first, at most 20; passing the created of the last
            // item as the next date fetches older rows.
            Cursor c = mdb.query(true, DATABASE_TABLE, columns, where , new String[]{String.valueOf(date)}, null, null, "created DESC ","20");
            c.moveToFirst();

            while (!c.isAfterLast()) {
                String _value = c.getString(c.getColumnIndex(KEY_VALUE));
                String _created = c.getString(c.getColumnIndex(KEY_CREATED));

                // Each value must be Ent JSON; the row's created becomes the Ent's saved date.
                bundle = new Gson().fromJson(_value, Ent.class);
                bundle.setSaved_date(_created);
                // Looks up my_language once per row through getKeyValue; if that key is absent,
                // the exception is caught and the method returns null rather than a partial list.
                Language lang = new Gson().fromJson(this.getKeyValue("my_language").getValue(), Language.class);
                bundle.setLanguage(lang);
                listEnt.add(bundle);
                c.moveToNext();
            }
            c.close();
            this.close();
            return listEnt;
        }catch (Exception e){

        }
        // null signals a failure, while a query with no matching rows gives an empty list.
        return null;
    }
}
