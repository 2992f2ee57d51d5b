/*
 * Pairs the items of one page, of any element type M, with the PageInfo that describes it. The
 * no-arg constructor leaves both fields null.
 */
package com.almenia.data.bean.page;

import java.io.Serializable;
import java.util.List;

/**
 * 当前分页的列表和分页信息
 *
 */
public class PageListResInfo<M> implements Serializable {

    public List<M> list;
    public PageInfo page;

    public PageListResInfo(List<M> list, PageInfo page) {
        this.list = list;
        this.page = page;
    }

    public PageListResInfo() {
    }


}
