/*
 * Holds static lookup tables between product id strings, integer ids and names, plus fixed label
 * lists for purchase status, product type and equip state. logProductId logs a product id with the
 * integer it maps to in productIds.
 */
package com.taltavik.gameplay;

import com.taltavik.input.LookupTable;
import com.taltavik.input.Logger;
import com.taltavik.riextensions.store.StoreProduct;

public class StoreProducts {
	
	private static LookupTable<Integer, Object>  productIdMap = new LookupTable<Integer, Object>();
	public static LookupTable<String, Integer> productIds	  = new LookupTable<String, Integer>();
	public static LookupTable<Integer, String> productNames	  = new LookupTable<Integer, String>();
	
	public static final String[] purchaseStatuses = new String[] { 
		"CAN_BUY","INSUFFICIENT_FUNDS", "PURCHASED"
	};
	
	public static final String[] productTypes = new String[] { 
		"ONE_TIME","CONSUMABLE", "UPGRADABLE" 
	};
	
	public static final String[] equipStates  = new String[] { 
		"NON_EQUIPPABLE","EQUIPPED", "READY_TO_EQUIP"  
	};
	
	
	public static void logProductId(String productId, StoreProduct storeProductStruct)
	{
		Logger.log("productId " + productId + " " + productIds.get(productId).intValue());
	}
	
}
