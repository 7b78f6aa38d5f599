/*
 * Checks the list fragment over GameConfig.itemList, a shared static list of row maps with a name
 * and a checked flag under boolean. Each row tap flips that row's flag in place, and
 * getSelectedCount counts the flags that are true. The close button finishes the host. tearDown
 * clears the static list so the rows don't carry into other tests.
 */
package com.torrora.android.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.common.R;
import com.torrora.android.sdk.model.GameConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountListFragmentTest {

    /**
     * Builds one row in the shape the fragment reads: the name text and the checked flag under the
     * boolean key.
     */
    private static Map<String, Object> item(String name, boolean checked) {
        Map<String, Object> item = new HashMap<>();
        item.put("name", name);
        item.put("boolean", checked);
        return item;
    }

    @After
    public void tearDown() {
        GameConfig.itemList.clear();
    }

    @Test
    public void rowTapsToggleTheItemsAndCountTheSelection() {
        GameConfig.itemList.add(item("Server 1", false));
        GameConfig.itemList.add(item("Server 2", true));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountListFragment fragment = AccountListFragment.newInstance();
        // commitNow adds the fragment at once, so its list view can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = host.findViewById(R.id.accountListView);
        shadowOf(list).populateItems();
        // Of the two rows, only the second starts checked, so the count is 1.
        assertEquals(1, AccountListFragment.getSelectedCount(fragment));

        // Trace: row 0 goes from false to true, giving 2 selected; row 1 then goes from true to
        // false, giving 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(true, GameConfig.itemList.get(0).get("boolean"));
        assertEquals(2, AccountListFragment.getSelectedCount(fragment));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(false, GameConfig.itemList.get(1).get("boolean"));
        assertEquals(1, AccountListFragment.getSelectedCount(fragment));
        // Lays the rows out again so the checkbox shows the changed flag.
        shadowOf(list).populateItems();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.accountItemCheck)).isChecked());

        host.findViewById(R.id.accountListClose).performClick();
        assertTrue(host.isFinishing());
    }
}
