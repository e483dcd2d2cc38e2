package com.welbelia.Module.moduleImpl.model.buzObj;

import com.welbelia.utils.serverrequest.MutiPageRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory cache of a list that the server delivers page by page. Pages are stored in order; page
 * n (counting from 1) occupies the positions (n - 1) * pageItemObjNum up to n * pageItemObjNum - 1.
 * A page shorter than pageItemObjNum, or an empty one, marks the end of the list.
 *
 * @param <T> the paged business object
 */
public abstract class MultiPageBuzObjDataSet<T extends PageBuzObj> {

    private final int mPageItemObjNum;

    private final ArrayList<T> mPageBuzObjList = new ArrayList<>();

    /**
     * Number of pages held in the cache.
     */
    private int mLoadedPageNum;

    private boolean mReachEnd;

    /**
     * @param pageItemObjNum how many objects the server sends in a full page
     */
    public MultiPageBuzObjDataSet(int pageItemObjNum) {
        // A page size of 0 or less would break the position arithmetic and make every page count
        // as short, so it is raised to 1.
        mPageItemObjNum = pageItemObjNum > 0 ? pageItemObjNum : 1;
    }

    /**
     * @return the request for the first page, built from the list argument the cache was set up
     * with
     */
    protected abstract MutiPageRequester createFirstPageRequester();

    public boolean isEmpty() {
        return mPageBuzObjList.isEmpty();
    }

    public boolean isReachEnd() {
        return mReachEnd;
    }

    /**
     * @return the page to request next: one after the last page held
     */
    public int getNextPagination() {
        return mLoadedPageNum + 1;
    }

    /**
     * @return a copy of all cached objects, in page order
     */
    public List<T> getPageBuzObjList() {
        return new ArrayList<>(mPageBuzObjList);
    }

    public int getPageBuzObjListSize() {
        return mPageBuzObjList.size();
    }

    /**
     * @return the object at the position, or null for a position outside the cache
     */
    public T getPageBuzObj8Position(int position) {
        if (position < 0 || position >= mPageBuzObjList.size()) {
            return null;
        }
        return mPageBuzObjList.get(position);
    }

    /**
     * @return the start tag the server gave with the first page, used to keep later pages in the
     * same snapshot; null while the cache is empty
     */
    public String getStartTag() {
        if (mPageBuzObjList.isEmpty()) {
            return null;
        }
        return mPageBuzObjList.get(0).getStartTag();
    }

    /**
     * Stores a page received from the server. Page 1 replaces the whole cache. A later page
     * replaces what the cache holds from its first position on. A null, empty or short page marks
     * the end of the list.
     */
    public void putPage(int page, List<T> pageBuzObjList) {
        if (page < 1) {
            page = 1;
        }
        // For example, with 20 objects a page, page 3 starts at position 40.
        int startIndex = (page - 1) * mPageItemObjNum;
        if (page == 1) {
            mPageBuzObjList.clear();
            mReachEnd = false;
        } else if (startIndex > mPageBuzObjList.size()) {
            // A page that does not join onto the cached ones is not stored, to leave no gap.
            return;
        }
        // Drops everything from the page's start on, so a reloaded page replaces its old objects
        // and the pages after it are reloaded too. With 60 cached objects and 20 a page, reloading
        // page 2 keeps 20.
        while (mPageBuzObjList.size() > startIndex) {
            mPageBuzObjList.remove(mPageBuzObjList.size() - 1);
        }
        int size = pageBuzObjList == null ? 0 : pageBuzObjList.size();
        for (int i = 0; i < size; i++) {
            T obj = pageBuzObjList.get(i);
            obj.setPagination(page);
            // Row numbers count from 1 across the whole list, so page 2 of 20 starts at row 21.
            obj.setRowNumber(startIndex + i + 1);
            mPageBuzObjList.add(obj);
        }
        // An empty page is not counted as loaded, so the next request asks for the same page
        // number again.
        mLoadedPageNum = size > 0 ? page : page - 1;
        // A full last page cannot be told from a middle one, so the end is only found by one more
        // request that comes back empty.
        mReachEnd = size < mPageItemObjNum;
    }
}
