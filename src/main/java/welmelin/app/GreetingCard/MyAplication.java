package welmelin.app.GreetingCard;

import android.app.Application;

import welmelin.app.database.CategoriesDataSource;

/** The Application: opens the category database that NewCard reads. */
public class MyAplication extends Application {
    public static CategoriesDataSource categoriesDatasource;

    @Override
    public void onCreate() {
        super.onCreate();
        categoriesDatasource = new CategoriesDataSource(this);
        categoriesDatasource.open();
    }
}
