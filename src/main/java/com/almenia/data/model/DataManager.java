/*
 * Holds one lazily created shared instance of a class with no state of its own, built under
 * double-checked locking so that concurrent first callers all get the same object.
 */
package com.almenia.data.model;

public class DataManager {




    private volatile static DataManager manager=null;
    public static DataManager getInstance() {
        DataManager temp = manager;
        if (temp == null) {
            synchronized (DataManager.class) {
                temp = manager;
                if (temp == null) {
                    temp = new DataManager();
                    manager = temp;

                }
            }
        }
        return temp;
    }
}
