package com.zalsatix.eventbrowser.utils;

/**
 * A pager adapter whose pages may change: it tells how many pages there are now and where a page
 * moved to.
 */
public interface IliDynamicAdapter {
    int getChangedCount();

    int oldToNewIndex(int oldIndex);
}
