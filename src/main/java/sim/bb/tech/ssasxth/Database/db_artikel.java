/*
 * Stores Ent records in db_artikel, one row per column_id. Entry looks the column_id up with
 * getRecord and inserts when nothing is found, otherwise updates the rows with that column_id.
 * Each method opens the database, runs its single statement and closes it again, so calls never
 * share a connection. The updated column is stamped with TimeFormat's current dateTime, while
 * created is copied from the Ent.
 */
package sim.bb.tech.ssasxth.Database;

import android.content.ContentValues;
import android.database.Cursor;

import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ui.MyApplication;

public class db_artikel extends db_adapter {

    // Database - Table
    public static final String DATABASE_TABLE = "db_artikel";

    public static final String CREATE_TABLE = " CREATE TABLE db_artikel (";

    // Table Columns
    public static final String KEY_ID = "_id";
    public static final String KEY_COLUMN_ID = "column_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_STATUS = "status";
    public static final String KEY_DETAILED = "detailed";
    public static final String KEY_COMMENTS = "comments";
    public static final String KEY_VALUE = "value";
    public static final String KEY_CREATED = "created";
    public static final String KEY_UPDATED = "updated";
    public static final String KEY_ACTIVE = "active";

    public db_artikel(){
        super(MyApplication.getAppContext());
    }

    /**
     * AUTOINCREMENT ids start at 1, so 0 from getRecord means no match. Returns Insert's new row
     * id or Update's count of changed rows.
     */
    public int Entry(Ent bundle) throws Exception {
        int isGibtSchon = getRecord(bundle.getColumn_id());

        //Insert New Entry
        if(isGibtSchon == 0)
            return Insert(bundle);

        //Update Existing Entry
        else
            return Update(bundle);
    }

    //INSERT - New Entry
    public int Insert(Ent bundle) throws Exception{

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_COLUMN_ID, bundle.getColumn_id());
        initialValues.put(KEY_TYPE, bundle.getStr_type());
        initialValues.put(KEY_STATUS, bundle.isStatus());
        initialValues.put(KEY_DETAILED, bundle.isDetailed());
        initialValues.put(KEY_COMMENTS, bundle.isComments());
        initialValues.put(KEY_VALUE, bundle.getValue());
        initialValues.put(KEY_CREATED, bundle.getCreated());
        initialValues.put(KEY_UPDATED, TimeFormat.getInstance().dateTime());
        initialValues.put(KEY_ACTIVE, bundle.isActive());

        int result = -1;
        this.open();
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so callers must check
        // the result.
        result = (int) mdb.insert(DATABASE_TABLE, null, initialValues);
        this.close();
        return result;
    }

    //UPDATE - Existing Entry
    public int Update(Ent bundle){

        ContentValues initialValues = new ContentValues();
        // column_id is left out of the values, so the row keeps its key.
        initialValues.put(KEY_TYPE, bundle.getStr_type());
        initialValues.put(KEY_STATUS, bundle.isStatus());
        initialValues.put(KEY_DETAILED, bundle.isDetailed());
        initialValues.put(KEY_COMMENTS, bundle.isComments());
        initialValues.put(KEY_VALUE, bundle.getValue());
        initialValues.put(KEY_CREATED, bundle.getCreated());
        initialValues.put(KEY_UPDATED, TimeFormat.getInstance().dateTime());
        initialValues.put(KEY_ACTIVE, bundle.isActive());

        int result = -1;
        this.open();
        String where = KEY_COLUMN_ID + "=?";
        // Matches on column_id, not _id, so every row sharing that column_id is rewritten; returns
        // the number of rows changed, 0 if none.
        result = mdb.update(DATABASE_TABLE, initialValues, where, new String[]{String.valueOf(bundle.getColumn_id())});
        this.close();
        return result;
    }

    //GET - Record id
    public int getRecord(String column_id){
        this.open();

        String columns[] = new String[]{KEY_ID, KEY_COLUMN_ID};
        int id = 0;

        // With several rows for one column_id the loop leaves id at the last row's _id; an empty
        // cursor leaves 0.
        Cursor c = mdb.query(DATABASE_TABLE, columns, KEY_COLUMN_ID + "=?", new String[]{String.valueOf(column_id)}, null, null, null);
        c.moveToFirst();

        while (!c.isAfterLast()){
            id = c.getInt(c.getColumnIndex(KEY_ID));
            c.moveToNext();
        }

        c.close();
        this.close();
        return id;
    }

    //DELETE - Record
    public int delete(String column_id){
        int _id = 0;

        // Any failure returns -1, as a failed Insert does; close() runs either way.
        try {
            this.open();
            String where = KEY_COLUMN_ID + "=?";
            _id = mdb.delete(DATABASE_TABLE, where, new String[]{String.valueOf(column_id)});
        }catch (Exception e){
            _id = -1;
        }finally {
            this.close();
        }
        return _id;
    }

    public int countRecords(){

        String columns[] = new String[]{KEY_ID, KEY_COLUMN_ID, KEY_VALUE, KEY_CREATED};
        int count = 0;
        this.open();
        // Reads every row only for getCount; the column list doesn't change the count.
        Cursor c = mdb.query(DATABASE_TABLE, columns, null, null, null, null, null);
        count = c.getCount();
        c.close();
        this.close();
        return count;
    }
}
