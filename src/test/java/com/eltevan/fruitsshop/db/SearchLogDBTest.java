/*
 * Exercises SearchLogDB, a log of search words kept per type, against a real database in the
 * application context. The test calls LogDB with a context, then open. Inserts return a positive
 * id, or 0 when the word is already stored under that type. fetchSearchList with a word and type
 * filters the log, without arguments it lists the words, and deleteLogList empties it. A second
 * test seeds an older database file and checks what opening it does to the existing rows.
 */
package com.eltevan.fruitsshop.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltevan.fruitsshop.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(ShopTestRunner.class)
public class SearchLogDBTest {

	@Test
	public void searchWordsAreKeptOncePerTypeAndCleared() {
		SearchLogDB db = new SearchLogDB();
		db.LogDB(RuntimeEnvironment.getApplication());
		db.open();
		assertTrue(db.insertListMap(0, "苹果") > 0);
		assertTrue(db.insertListMap(0, "香蕉") > 0);
		assertEquals(0, db.insertListMap(0, "苹果"));	// 同类型重复词不再插入
		assertTrue(db.insertListMap(1, "苹果") > 0);	// 其他类型可以
		Cursor c = db.fetchSearchList("苹果", 1);
		assertEquals(1, c.getCount());
		c.close();

		c = db.fetchSearchList();
		// The unfiltered list may hold 苹果 twice (types 0 and 1), so the words go into a set and
		// only the two distinct words are checked.
		Set<String> words = new HashSet<String>();
		for (int i = 0; i < c.getCount(); i++, c.moveToNext())
			words.add(c.getString(0));
		c.close();
		assertEquals(2, words.size());
		assertTrue(words.contains("苹果") && words.contains("香蕉"));

		assertTrue(db.deleteLogList());
		assertEquals(0, db.fetchSearchList().getCount());
		db.close();
	}

	@Test
	public void olderDatabaseIsUpgraded() {
		// Creates the database file under the same name with the table's shape and one row, and
		// stamps it with version 100 so that opening it through SearchLogDB runs the upgrade.
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("fruitsshop.db", 0, null);
		old.execSQL("create table log_map (_id integer primary key autoincrement, log_type integer not null, searchword text not null)");
		old.execSQL("insert into log_map (log_type, searchword) values (0, '苹果')");
		old.setVersion(100);
		old.close();
		SearchLogDB db = new SearchLogDB();
		db.LogDB(RuntimeEnvironment.getApplication());
		db.open();
		assertEquals(0, db.fetchSearchList().getCount());// 升级时清空旧记录
		// An insert after the upgrade still succeeds, so the table is usable again.
		assertTrue(db.insertListMap(0, "苹果") > 0);
		db.close();
	}
}
