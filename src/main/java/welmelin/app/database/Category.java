/*
 * Holds one row of the categories table. id and name are fixed once built, while unblock and price
 * can change in place and are then stored with CategoriesDataSource.update_category.
 */
package welmelin.app.database;

/** A frame category: its name, unblock (1 unlocked, 0 locked) and store price (null until known). */
public class Category {
    private final long id;
    private final String category_name;
    /**
     * A change here stays in memory until the object is passed to update_category.
     */
    private int unblock;
    private String price;

    public Category(long id, String category_name, int unblock, String price) {
        this.id = id;
        this.category_name = category_name;
        this.unblock = unblock;
        this.price = price;
    }

    public long getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getUnblock() {
        return unblock;
    }

    public void setUnblock(int unblock) {
        this.unblock = unblock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
