/*
 * Declares the data operations an adapter offers so callers can refresh any implementing adapter
 * the same way: reading all items or one, replacing the data, appending or prepending a batch or a
 * single item, inserting or removing at an index, clearing, and refreshing one position.
 */
package com.lib.base.widget.adapter;

import java.util.List;

/**
 * @description: 添加adapter的数据操作help,然后数据刷新都能用
 */
public interface IAdapterHelp<T> {

    /**
     *  获取所有数据
     */
    List<T> getData();

    /**
     * 获取指定索引的数据
     */
    T getItem(int position);
    /**
     * Number of items currently held.
     */
    int getCount();

    /**
     * 替换数据
     */
    void notifyDataSetChanged(List<T> newDataList);

    /**
     * 添加批量数据-尾部
     */
    void addBatchDataNotifyDataSetChanged(List<T> newDataList);

    /**
     * 添加批量数据-头部
     */
    void prependBatchDataNotifyDataSetChanged(List<T> newDataList);

    /**
     * 添加单个数据-尾部
     */
    void addDataNotifyDataSetChanged(T newData);

    /**
     * 添加单个数据-头部
     */
    void prependDataNotifyDataSetChanged(T newData);

    /**
     * 添加单个数据
     * @param index 数据索引
     */
    void addDataNotifyDataSetChanged(int index, T newData);

    /**
     * 删除单个数据
     * @param index 数据索引
     */
    void removeData(int index);
    /**
     * 去除所有数据
     */
    void clear();

    /**
     * Refreshes only the item at the given position, for when that item's data changed in place.
     */
    void notifyItemDataChanged(int position);
}
