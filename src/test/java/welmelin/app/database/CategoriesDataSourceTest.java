/*
 * Checks under Robolectric that the category store shared through MyAplication seeds 21 categories
 * in the order of the category string array, with the first ten unlocked. It also checks that
 * update_category writes one category's unblock flag and price, so that a separately opened data
 * source reads them back.
 */
package welmelin.app.database;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welmelin.app.GreetingCard.MyAplication;
import welmelin.app.instantpurikura.R;

@RunWith(RobolectricTestRunner.class)
public class CategoriesDataSourceTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void seedsTwentyOneCategoriesTheTenFreeOnesUnlocked() {
        String[] names = ctx.getResources().getStringArray(R.array.category);
        Category[] c = MyAplication.categoriesDatasource.getAllCategories();
        assertEquals(21, c.length);
        assertEquals("Invitation", c[10].getCategory_name());
        assertEquals("Valentine", c[20].getCategory_name());
        for (int i = 0; i < 21; i++) {
            assertEquals(names[i], c[i].getCategory_name());
            // The expected flag comes from the index: index 9 gives 1, and index 10 ("Invitation")
            // gives 0.
            assertEquals(i < 10 ? 1 : 0, c[i].getUnblock());
        }
    }

    @Test
    public void updateStoresUnblockAndPriceOfThatCategoryForLaterReaders() {
        Category love = MyAplication.categoriesDatasource.getAllCategories()[11];
        love.setUnblock(1);
        love.setPrice("$0.99");
        MyAplication.categoriesDatasource.update_category(love);
        // A second instance opened on the same context must read from storage, so this proves the
        // update was saved and not only set on the object.
        CategoriesDataSource later = new CategoriesDataSource(ctx);
        later.open();
        Category[] c = later.getAllCategories();
        assertEquals(21, c.length);
        assertEquals(1, c[11].getUnblock());
        assertEquals("$0.99", c[11].getPrice());
        // Index 12 keeps flag 0 and a null price, so the update did not spill onto the
        // neighbouring row.
        assertEquals(0, c[12].getUnblock());
        assertNull(c[12].getPrice());
    }
}
