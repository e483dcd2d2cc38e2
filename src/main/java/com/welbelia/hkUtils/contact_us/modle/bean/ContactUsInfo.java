package com.welbelia.hkUtils.contact_us.modle.bean;

import java.util.ArrayList;

/**
 * One class of contacts of the contact-us page (for example the management office): its title and
 * its contact items. The field names are the server's keys.
 */
public class ContactUsInfo {

    /**
     * Kinds as the server numbers them. ContactUsPresenter maps exactly these six and treats any
     * other number as unknown.
     */
    public static final int CONTACT_ITEM_TYPE_PHONE = 1;
    public static final int CONTACT_ITEM_TYPE_ADDRESS = 2;
    public static final int CONTACT_ITEM_TYPE_FAX = 3;
    public static final int CONTACT_ITEM_TYPE_EMAIL = 4;
    public static final int CONTACT_ITEM_TYPE_OFFICE_HOURS = 5;
    public static final int CONTACT_ITEM_TYPE_WEB = 6;

    private String ClassName;
    private ArrayList<ContactItem> ContactItemList;

    public String getClassName() {
        return ClassName;
    }

    /**
     * Never null: a class sent without items has an empty list.
     */
    public ArrayList<ContactItem> getContactItemList() {
        // Gson leaves the field null when the key is missing. The empty list is kept, so later
        // calls return the same list.
        if (ContactItemList == null) {
            ContactItemList = new ArrayList<>();
        }
        return ContactItemList;
    }

    /**
     * One line of a contact class: its kind (one of the CONTACT_ITEM_TYPE_ values) and its text.
     */
    public static class ContactItem {
        /**
         * A missing key leaves 0, which matches no kind.
         */
        private int ContactItemType;
        private String Content;

        public int getContactItemType() {
            return ContactItemType;
        }

        public String getContent() {
            return Content;
        }
    }
}
