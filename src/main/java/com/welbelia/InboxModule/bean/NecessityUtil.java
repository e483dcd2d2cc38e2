/*
 * Holds integer codes for necessity types and class types, plus predicates that compare an
 * object's getNecessityClassType() with one class-type code. Each predicate has a NecessityClass
 * and a NecessityItem overload with identical logic; a code outside 1 to 3 makes all three
 * predicates false.
 */
package com.welbelia.InboxModule.bean;

public class NecessityUtil {

	public static final int TYPE_METRO = 1;
	public static final int TYPE_BUS = 2;
	public static final int TYPE_TAXI = 3;
	public static final int TYPE_LIBRARY = 4;
	public static final int TYPE_SHOP = 5;
	public static final int TYPE_POST = 6;

	/**
	 * Class-type codes and TYPE_* codes both start at 1, so the value 2 is TYPE_BUS or
	 * CLASS_TYPE_2_LIST depending on which field it came from.
	 */
	public static final int CLASS_TYPE_3 = 1;
	public static final int CLASS_TYPE_2_LIST = 2;
	public static final int CLASS_TYPE_2_DETAIL = 3;
	
	/**
	 * A null item throws NullPointerException, as every predicate here dereferences its argument;
	 * an item whose class type is 1 gives true.
	 */
	public static boolean isClassType3(NecessityClass item){
		if(item.getNecessityClassType() == CLASS_TYPE_3){
			return true;
		}else {
			return false;
		}
	}
	public static boolean isClassType3(NecessityItem item){
		if(item.getNecessityClassType() == CLASS_TYPE_3){
			return true;
		}else {
			return false;
		}
	}
	public static boolean isClassType2List(NecessityClass item){
		if(item.getNecessityClassType() == CLASS_TYPE_2_LIST){
			return true;
		}else {
			return false;
		}
	}
	public static boolean isClassType2List(NecessityItem item){
		if(item.getNecessityClassType() == CLASS_TYPE_2_LIST){
			return true;
		}else {
			return false;
		}
	}
	public static boolean isClassType2Detail(NecessityClass item){
		if(item.getNecessityClassType() == CLASS_TYPE_2_DETAIL){
			return true;
		}else {
			return false;
		}
	}
	public static boolean isClassType2Detail(NecessityItem item){
		if(item.getNecessityClassType() == CLASS_TYPE_2_DETAIL){
			return true;
		}else {
			return false;
		}
	}

}
