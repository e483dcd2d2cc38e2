package com.welbelia.Module.moduleImpl.model.buzObj;

/**
 * A business object that is delivered in pages by the server. The row number and the start tag
 * of the last object of a page are used to request the next page.
 */
public interface PageBuzObj {

    /**
     * @return whether the object came from a paged request (1) or not (0)
     */
    int getPagination();

    void setPagination(int pagination);

    /**
     * Set by MultiPageBuzObjDataSet to the object's position in the whole list, counting from 1.
     */
    int getRowNumber();

    void setRowNumber(int rowNumber);

    /**
     * @return the tag the server expects to continue paging after this object
     */
    String getStartTag();

    /**
     * @return the id that identifies the object within its list
     */
    String getIdStr();
}
