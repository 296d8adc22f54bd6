/*
 * Base for the table classes: holds the database name and schema version, column-type fragments,
 * the CREATE statements and a nested SQLiteOpenHelper that builds both tables. Subclasses call
 * open() to get a writable database in mdb, run one statement, then close(); close() needs a prior
 * open(), since dbHelper stays null until then. Each open() builds a fresh helper.
 */
package sim.bb.tech.ssasxth.Database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class db_adapter {

    public static final String DATABASE_NAME = "efbworld.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open.
     */
    protected static final int DATABASE_VERSION = 15;

    /**
     * Fragments end in a comma and space so column definitions can be concatenated; CASCADE_OUT
     * instead closes the statement.
     */
    protected static final String PRIMARY_KEY_AUTO = " INTEGER PRIMARY KEY AUTOINCREMENT, ";
    protected static final String BLOB = " BLOB, ";
    protected static final String INTEGER_NOT_NULL = " INTEGER NOT NULL, ";
    protected static final String INTEGER = " INTEGER, ";
    protected static final String DATE = " DATE, ";
    protected static final String TEXT = " TEXT, ";
    protected static final String TEXT_NOT_NULL = " TEXT NOT NULL, ";
    protected static final String TEXT_UNIQUE = " TEXT UNIQUE, ";
    protected static final String UNIQUE = " UNIQUE, ";
    protected static final String BOOLEAN = " BOOLEAN, ";
    protected static final String TIME_STAMP = " DATETIME DEFAULT CURRENT_TIMESTAMP, ";
    protected static final String CASCADE_IN = ") ON DELETE CASCADE ON UPDATE CASCADE, ";
    protected static final String CASCADE_OUT = ") ON DELETE CASCADE ON UPDATE CASCADE);";
    protected static final String FOREIGN_KEY = " FOREIGN KEY (";
    protected static final String REFERENCES = ") REFERENCES ";
    protected static final String ALTER_TABLE = "ALTER TABLE ";
    protected static final String ADD_COLUMN = " ADD COLUMN ";
    protected static final String OPEN_BRACKET = " (";
    protected static final String CLOSE_BRACKET = ")";
    protected static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    /**
     * These column names must match the KEY_ constants in db_key_value and db_artikel, which name
     * them in queries.
     */
    protected static final String CREATE_TABLE_DB_KEY_VALUE = " CREATE TABLE db_key_value (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, groupie TEXT, sub_groupie TEXT, value TEXT NOT NULL, meta_data TEXT, created TEXT NOT NULL, updated TEXT NOT NULL);";
    protected static final String CREATE_TABLE_DB_ARTIKEL = " CREATE TABLE db_artikel (_id INTEGER PRIMARY KEY AUTOINCREMENT, column_id TEXT NOT NULL, type TEXT, status TEXT, detailed TEXT, comments TEXT, value TEXT NOT NULL, created TEXT NOT NULL, updated TEXT, active TEXT NOT NULL);";


    protected static class databaseHelper extends SQLiteOpenHelper {

        public databaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when no database file exists yet, creating both tables in one pass.
            db.execSQL(db_key_value.CREATE_TABLE_DB_KEY_VALUE);
            db.execSQL(db_artikel.CREATE_TABLE_DB_ARTIKEL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a store at version 10 gets db_artikel added; other old versions pass through
            // with no schema change.
            switch (oldVersion){
                case 10:
                    db.execSQL(db_artikel.CREATE_TABLE_DB_ARTIKEL);
            }
        }
    }

    protected final Context mCtx;
    protected SQLiteOpenHelper dbHelper = null;
    protected SQLiteDatabase mdb = null;

    public db_adapter(Context ctx){
        mCtx = ctx;
    }

    /**
     * getWritableDatabase creates or upgrades the file on first call and throws if it can't be
     * opened.
     */
    public db_adapter open() throws SQLException {
        dbHelper = new databaseHelper(mCtx);
        mdb = dbHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        dbHelper.close();
    }
}
