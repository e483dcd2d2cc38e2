package com.welbelia.MerchantModule.bean;

import java.io.Serializable;

/**
 * The class a shown merchant belongs to. Has no members; it is passed along with a MerchantItem
 * when a merchant page is opened.
 */
public class MerchantClass implements Serializable {

}
