/*
 * Holds shared constants: server base addresses, image paths built by appending to IURL, a size
 * string and two intent action names.
 */
package com.galtalix.mamensay.data;

public class UtilStatic {
	 public  final static String size = "10";
	 public  final static String IP = "http://www.app-server.example:8086/MammySay";
	 public  final static String SIP = "http://www.app-server.example:8085/share/";
	 public  final static String UPDATE = "http://www.app-server.example:8082/";
	 public  final static String IURL = "http://www.app-server.example:8085/";
	 /**
	  * Both image paths derive from IURL, so changing IURL moves them as well.
	  */
	 public  final static String IMAGEURL = IURL+"resources/images/users/";
	 public  final static String PUBIMAGEURL = IURL+"resources/images/";
	 public  final static String MY_LIKE_ACTION = "com.galtalix.action.MY_LIKEA_CTION";
	 public  final static String MY_DIARY_ACTION = "com.galtalix.action.MY_DIARY_CTION";
}
