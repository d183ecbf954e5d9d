/*
 * Local SQLite storage behind a process-wide DBDao singleton. None of its methods holds a
 * database; each takes the open one as an argument, so the UI and the worker threads in this
 * package share MainActivity.database. openDatabase builds a Helper. On a new file, Helper's
 * onCreate creates the six tables and seeds the car catalogue through upgradeCars; later opens
 * skip both steps. Every read goes through found or strings, or closes its cursor in a finally, so
 * no cursor outlives its method. The schema declares no unique keys, so rows are kept unique by
 * check-then-insert, update-then-insert or delete-then-insert.
 */
package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.OrderDetail;
import com.mibevik.entity.PackageDetailDto;
import com.mibevik.util.CarIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's local data, kept in the SQLite database MainActivity.database (opened with
 * openDatabase):
 * car         the brand catalogue of CarIcon, in its order, with the soft id learnt from the server
 * serialno    serial numbers registered to the accounts (cc)
 * softversion diagnostic software versions downloaded per serial number
 * downloadbin firmware version downloaded last
 * shoppingcar the shopping cart
 * paykey      PayPal pay keys waiting to be confirmed (status "0") or confirmed ("1")
 */
public class DBDao {
	/**
	 * Passed to SQLiteOpenHelper, which keeps the file in the app's database directory.
	 */
	private static final String DB_NAME = "diag.db";
	/**
	 * Every table createTables makes must be listed here, or deleteAllTable leaves its rows
	 * behind; car is emptied too and then refilled.
	 */
	private static final String[] TABLES = { "car", "serialno", "softversion",
			"downloadbin", "shoppingcar", "paykey" };
	/**
	 * One instance shared by all callers, created lazily under the lock of getInstance.
	 */
	private static DBDao instance;
	/**
	 * Only upgradeCars reads it, to resolve the sname string resources; getInstance always stores
	 * an application context, so no Activity is held here.
	 */
	private Context context;

	private DBDao(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that worker threads calling at the same moment still get one instance; each
	 * later call replaces the stored context with the caller's application context.
	 */
	public static synchronized DBDao getInstance(Context context) {
		if (instance == null) {
			instance = new DBDao(context.getApplicationContext());
		} else {
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	/** Opens (and on first use creates and fills) the database; MainActivity keeps it in database. */
	public static SQLiteDatabase openDatabase(Context context) {
		// Makes a new Helper on every call; getWritableDatabase creates the file and runs onCreate
		// when it is missing and otherwise just opens it, so call this once and share the result.
		return new Helper(context.getApplicationContext()).getWritableDatabase();
	}

	static class Helper extends SQLiteOpenHelper {
		private Context context;

		Helper(Context context) {
			// onCreate runs only for a new file, and onUpgrade only when this number rises above
			// the stored one, so edits to createTables reach existing databases only if the number
			// is raised.
			super(context, DB_NAME, null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
			// SQLiteOpenHelper runs onCreate inside its own transaction, so the transaction in
			// upgradeCars nests in it and the seed commits together with the tables; a fresh DBDao
			// carrying the helper's context is enough, since upgradeCars uses only that context
			// and the db passed in.
			new DBDao(context).upgradeCars(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * IF NOT EXISTS makes a repeat call leave existing tables and rows untouched; outside car,
	 * ids, prices and versions are TEXT and compare as strings.
	 */
	public static void createTables(SQLiteDatabase db) {
		// The pair (areaId, softPackageId) identifies a brand row, kept unique only by
		// upgradeCars; softId stays 0 until saveSoftId stores the server's id.
		db.execSQL("CREATE TABLE IF NOT EXISTS car (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " areaId INTEGER, softPackageId TEXT, name TEXT, name_zh TEXT, icon TEXT,"
				+ " szhName TEXT, senName TEXT, softId INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS serialno (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " cc TEXT, serialNo TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS softversion (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " serialNo TEXT, softPackageId TEXT, versionNo TEXT, lanId TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadbin (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " version TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS shoppingcar (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " cc TEXT, softName TEXT, softId TEXT, version TEXT, price TEXT, currencyId TEXT,"
				+ " serialNo TEXT, buyType TEXT, totalPrice TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS paykey (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " cc TEXT, serialNo TEXT, orderSN TEXT, payKey TEXT, status TEXT)");
	}

	// Bound values may not be null; an unset preference matches nothing stored.
	private static String arg(String s) {
		// Example: saveSerialNo with a null cc stores "", and querySerialNo(null) then binds ""
		// and finds that row, so a null key and an empty key mean the same account.
		return s == null ? "" : s;
	}

	/**
	 * Brings the car table in line with CarIcon: rows missing are appended (in CarIcon order),
	 * existing ones get the current names and icon; learnt soft ids are kept.
	 */
	void upgradeCars(SQLiteDatabase db) {
		// All updates and inserts commit together; if a cast or getString throws, endTransaction
		// runs without the success mark and every change of this run is rolled back.
		db.beginTransaction();
		try {
			for (List<HashMap<String, Object>> area : CarIcon.data()) {
				for (HashMap<String, Object> car : area) {
					ContentValues cv = new ContentValues();
					cv.put("name", (String) car.get("name"));
					cv.put("name_zh", (String) car.get("name_zh"));
					cv.put("icon", (String) car.get("icon"));
					cv.put("szhName", (String) car.get("sname_zh"));
					// sname holds a string resource id, resolved in the locale current at this
					// call, so senName follows the language in use when the catalogue was last
					// synced.
					cv.put("senName", context.getString((Integer) car.get("sname")));
					// Selection args are strings; SQLite applies the INTEGER affinity of areaId to
					// the bound text, so "3" matches a stored 3.
					String[] key = { car.get("areaId").toString(),
							(String) car.get("softPackageId") };
					// update returns the number of rows changed, and 0 means the brand is new. The
					// key columns are then added and the row is inserted with a higher _id, so
					// appended brands keep catalogue order under ORDER BY _id. softId is never put
					// in cv, so learnt ids survive and new rows start at 0.
					if (db.update("car", cv, "areaId=? AND softPackageId=?", key) == 0) {
						cv.put("areaId", (Integer) car.get("areaId"));
						cv.put("softPackageId", key[1]);
						db.insert("car", null, cv);
					}
				}
			}
			// Without this mark, endTransaction rolls the whole run back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The cars of one area (CarIcon areaId) in catalogue order. Keys: softPackageId, name, name_zh,
	 * icon, areaId, szhName, senName, softId ("0" while unknown) and flag (number of versions
	 * downloaded for serialNo, "0" when none). All values are strings.
	 */
	public List<HashMap<String, Object>> query(String areaId, String serialNo,
			String lanName, SQLiteDatabase db) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// The correlated subquery counts this serial's softversion rows whose package matches
		// ignoring case; for example, two versions of one package saved for the serial give flag
		// "2". Every column is read with getString, so areaId and softId also come back as
		// strings, and ORDER BY _id keeps the insertion order of upgradeCars.
		Cursor c = db.rawQuery("SELECT softPackageId, name, name_zh, icon, areaId, szhName,"
				+ " senName, softId, (SELECT COUNT(*) FROM softversion v WHERE v.serialNo=?"
				+ " AND UPPER(v.softPackageId)=UPPER(car.softPackageId)) AS flag"
				+ " FROM car WHERE areaId=? ORDER BY _id",
				new String[] { arg(serialNo), arg(areaId) });
		try {
			while (c.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The map keys are the result column names, which is why the count is aliased as
				// flag.
				for (int i = 0; i < c.getColumnCount(); i++) {
					map.put(c.getColumnName(i), c.getString(i));
				}
				list.add(map);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Records the soft id the server gave a soft package (in every area it appears in). */
	void saveSoftId(String softPackageId, int softId, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("softId", softId);
		// Matches ignoring case and changes every row of that package, one per area; an id for a
		// package not in car matches nothing and is not kept.
		db.update("car", cv, "UPPER(softPackageId)=UPPER(?)",
				new String[] { arg(softPackageId) });
	}

	/** Records a downloaded and unpacked software version (once per serial/package/version). */
	void saveSoftVersion(String serialNo, String softPackageId, String versionNo,
			String lanId, SQLiteDatabase db) {
		String[] key = { arg(serialNo), arg(softPackageId), arg(versionNo) };
		// Deleting the exact same triple first keeps one row per serial, package and version and
		// refreshes lanId; the new row gets a higher _id.
		db.delete("softversion", "serialNo=? AND softPackageId=? AND versionNo=?", key);
		ContentValues cv = new ContentValues();
		cv.put("serialNo", key[0]);
		cv.put("softPackageId", key[1]);
		cv.put("versionNo", key[2]);
		cv.put("lanId", lanId);
		db.insert("softversion", null, cv);
	}

	/** true when this version of the soft package is recorded for serialNo. */
	public boolean hasSoftVersion(String serialNo, String softPackageId, String versionNo,
			SQLiteDatabase db) {
		// An exact, case-sensitive match on all three values.
		return found(db.rawQuery("SELECT _id FROM softversion WHERE serialNo=? AND softPackageId=?"
				+ " AND versionNo=?", new String[] { arg(serialNo), arg(softPackageId), arg(versionNo) }));
	}

	/** Records a serial number registered to the account cc, once. */
	void saveSerialNo(String cc, String serialNo, SQLiteDatabase db) {
		String[] key = { arg(cc), arg(serialNo) };
		// The pair is matched exactly, so one serial under two accounts is stored twice;
		// querytAllSerialNo folds such repeats.
		if (!found(db.rawQuery("SELECT _id FROM serialno WHERE cc=? AND serialNo=?", key))) {
			ContentValues cv = new ContentValues();
			cv.put("cc", key[0]);
			cv.put("serialNo", key[1]);
			db.insert("serialno", null, cv);
		}
	}

	/** Every serial number stored, each once, oldest first. */
	public List<String> querytAllSerialNo(SQLiteDatabase db) {
		// Example: the rows S1 (_id 1), S2 (_id 2) and S1 (_id 3) give S1, S2, because each serial
		// is ranked by its first _id.
		return strings(db.rawQuery(
				"SELECT serialNo FROM serialno GROUP BY serialNo ORDER BY MIN(_id)", null));
	}

	/** The serial numbers stored for the account cc, oldest first. */
	public List<String> querySerialNo(String cc, SQLiteDatabase db) {
		return strings(db.rawQuery("SELECT serialNo FROM serialno WHERE cc=? ORDER BY _id",
				new String[] { arg(cc) }));
	}

	/** The firmware version downloaded last, "" when none. */
	public String getDownloadVersion(SQLiteDatabase db) {
		// Every save appends a row, so the row with the highest _id is the latest; a stored null
		// version comes back as "".
		List<String> list = strings(db.rawQuery(
				"SELECT version FROM downloadbin ORDER BY _id DESC LIMIT 1", null));
		return list.isEmpty() || list.get(0) == null ? "" : list.get(0);
	}

	/** Records a downloaded firmware version. */
	public void saveDownloadVersion(String version, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		// Nothing is deduplicated: the table keeps the whole history, and only its newest row is
		// read.
		cv.put("version", version);
		db.insert("downloadbin", null, cv);
	}

	/** true when the query has a row; closes the cursor. */
	private static boolean found(Cursor c) {
		try {
			// moveToFirst is false on an empty result, and the finally closes the cursor on both
			// paths.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * Collects column 0 of each row in cursor order, keeping SQL nulls as null entries, and always
	 * closes the cursor.
	 */
	private static List<String> strings(Cursor c) {
		List<String> list = new ArrayList<String>();
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Empties every table; the car catalogue is filled again at once. */
	public void deleteAllTable(SQLiteDatabase db) {
		// Deletes rows, not tables, so the schema stays; AUTOINCREMENT keeps counting, so new _ids
		// stay above the old ones.
		for (String table : TABLES) {
			db.delete(table, null, null);
		}
		// The catalogue is refilled at once so area lists are not empty; learnt soft ids are lost
		// and read "0" until saveSoftId runs again.
		upgradeCars(db);
	}

	/** true when this software is already in the cart of this user and serial number. */
	public boolean addShoppingCarBefore(ShoppingCar car, SQLiteDatabase db) {
		// A cart row is identified by cc, softId and serialNo, so version and price play no part;
		// addShoppingCar itself makes no such check.
		return found(db.rawQuery(
				"SELECT _id FROM shoppingcar WHERE cc=? AND softId=? AND serialNo=?",
				new String[] { arg(car.getCc()), arg(car.getSoftId()), arg(car.getSerialNo()) }));
	}

	/**
	 * Inserts one cart row and returns false when insert gives -1. The three key fields go through
	 * arg so that addShoppingCarBefore, getShoppingList and deleteShoppingCar, which also bind
	 * through arg, find the row; the other fields may be stored as null.
	 */
	public boolean addShoppingCar(ShoppingCar car, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("cc", arg(car.getCc()));
		cv.put("softName", car.getSoftName());
		cv.put("softId", arg(car.getSoftId()));
		cv.put("version", car.getVersion());
		cv.put("price", car.getPrice());
		cv.put("currencyId", car.getCurrencyId());
		cv.put("serialNo", arg(car.getSerialNo()));
		cv.put("buyType", car.getBuyType());
		cv.put("totalPrice", car.getTotalPrice());
		return db.insert("shoppingcar", null, cv) != -1;
	}

	/**
	 * Reads one account's cart in insertion order into ShoppingCar beans; the column indexes
	 * follow the SELECT list, so the two must change together.
	 */
	public List<ShoppingCar> getShoppingList(String cc, SQLiteDatabase db) {
		List<ShoppingCar> list = new ArrayList<ShoppingCar>();
		Cursor c = db.rawQuery("SELECT cc, softName, softId, version, price, currencyId,"
				+ " serialNo, buyType, totalPrice FROM shoppingcar WHERE cc=? ORDER BY _id",
				new String[] { arg(cc) });
		try {
			while (c.moveToNext()) {
				ShoppingCar car = new ShoppingCar();
				car.setCc(c.getString(0));
				car.setSoftName(c.getString(1));
				car.setSoftId(c.getString(2));
				car.setVersion(c.getString(3));
				car.setPrice(c.getString(4));
				car.setCurrencyId(c.getString(5));
				car.setSerialNo(c.getString(6));
				car.setBuyType(c.getString(7));
				car.setTotalPrice(c.getString(8));
				list.add(car);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Each item removes every row with its key, duplicates included; each delete is its own
	 * statement with no transaction, and an empty list does nothing.
	 */
	public void deleteShoppingCar(List<ShoppingCar> cars, SQLiteDatabase db) {
		for (ShoppingCar car : cars) {
			db.delete("shoppingcar", "cc=? AND softId=? AND serialNo=?",
					new String[] { arg(car.getCc()), arg(car.getSoftId()), arg(car.getSerialNo()) });
		}
	}

	/**
	 * Gives the icon of the package's first car row (lowest _id), matched ignoring case; returns
	 * null for a null id, which is never bound, or for a package not in car.
	 */
	private String iconOf(String softPackageId, SQLiteDatabase db) {
		if (softPackageId == null) {
			return null;
		}
		List<String> list = strings(db.rawQuery(
				"SELECT icon FROM car WHERE UPPER(softPackageId)=UPPER(?) ORDER BY _id LIMIT 1",
				new String[] { softPackageId }));
		return list.isEmpty() ? null : list.get(0);
	}

	/** Sets the icon (drawable name) of each program; returns the same list. */
	public List<PackageDetailDto> getIcon(List<PackageDetailDto> list, SQLiteDatabase db) {
		// Updates the items in place with one query each; programs with no matching car row get a
		// null icon.
		for (PackageDetailDto dto : list) {
			dto.setIcon(iconOf(dto.getSoftPackageID(), db));
		}
		return list;
	}

	/** Sets the icon (drawable name) of each order line; returns the same list. */
	public List<OrderDetail> getIcons(List<OrderDetail> list, SQLiteDatabase db) {
		// The same lookup as getIcon, applied to order lines.
		for (OrderDetail detail : list) {
			detail.setIcon(iconOf(detail.getSoftPackageId(), db));
		}
		return list;
	}

	/** Stores a PayPal pay key once (status "0": not yet confirmed by the server). */
	public void addPayKey(String cc, String serialNo, String orderSN, String payKey,
			String status, SQLiteDatabase db) {
		// Uniqueness is by payKey alone: a repeat call is ignored even when its status differs, so
		// status changes must go through updatePayKey.
		if (!found(db.rawQuery("SELECT _id FROM paykey WHERE payKey=?",
				new String[] { arg(payKey) }))) {
			ContentValues cv = new ContentValues();
			cv.put("cc", arg(cc));
			cv.put("serialNo", serialNo);
			cv.put("orderSN", orderSN);
			cv.put("payKey", arg(payKey));
			cv.put("status", status);
			db.insert("paykey", null, cv);
		}
	}

	/** The pay keys of cc still waiting for confirmation. */
	public List<String> queryPayKey(String cc, SQLiteDatabase db) {
		// Returns only rows whose status is exactly "0", in insertion order.
		return strings(db.rawQuery(
				"SELECT payKey FROM paykey WHERE cc=? AND status='0' ORDER BY _id",
				new String[] { arg(cc) }));
	}

	/** Marks a pay key as confirmed. */
	public void updatePayKey(String payKey, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		// Changes every row with this key; an unknown key changes nothing.
		cv.put("status", "1");
		db.update("paykey", cv, "payKey=?", new String[] { arg(payKey) });
	}
}
