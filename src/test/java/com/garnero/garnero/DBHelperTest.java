/*
 * Checks that DBHelper does not throw when a statement fails, and that a delete by table, column
 * and id removes only the matching row.
 */
package com.garnero.garnero;

import com.garnero.garnero.db.DBHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DBHelperTest extends ShopTestBase {

    @Test
    public void failingStatementIsPrintedNotThrownAndDeleteTakesOnlyThatId() {
        DBHelper dbHelper = new DBHelper(context());
        dbHelper.executeSql("DROP TABLE no_such_table");
        insert("harbalproduct", "1", "One", "1", "", "d", "o", "1");
        insert("harbalproduct", "2", "Two", "2", "", "d", "o", "1");
        // Of the rows with ids 1 and 2, deleting 2 has to leave exactly one row, the one named
        // One.
        dbHelper.DeleteLocalSqlDb("harbalproduct", "harbalproduct_id", "2");
        assertEquals("1", value("SELECT count(*) FROM harbalproduct"));
        assertEquals("One", value("SELECT harbalproduct_name FROM harbalproduct"));
    }
}
