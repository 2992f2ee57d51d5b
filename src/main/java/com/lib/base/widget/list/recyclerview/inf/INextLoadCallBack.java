/*
 * Single callback AutoLoadController fires when scrolling nears the end of the list.
 */
package com.lib.base.widget.list.recyclerview.inf;

public interface INextLoadCallBack {
    void loadNextPage();
}
