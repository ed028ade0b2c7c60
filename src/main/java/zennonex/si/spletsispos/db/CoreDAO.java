/*
 * Base for data-access classes: it injects itself through the application's object graph on
 * construction and hands out databases from one shared open helper.
 */
package zennonex.si.spletsispos.db;

import android.database.sqlite.SQLiteDatabase;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class CoreDAO {

	public CoreDAO(){
		((BlagajnaPos)BlagajnaPos.getAppContext()).inject(this);
	}
	
	public SQLiteDatabase getReadableDatabase(){
		return BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
	}
	
	public SQLiteDatabase getWritableDatabase(){
		return BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
	}
	
	
}
