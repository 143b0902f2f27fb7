/*
 * Holds app-wide values: the base server address, the web-service paths appended to it, a fallback
 * image address, and three insertion-ordered maps that Synchronize clears and refills with parsed
 * server data.
 */
package services;

import java.util.LinkedHashMap;

public class GlobalDeclaration {

	public static final String APP_NAME = "తెలుగు యాప్";
	public static String commonLink="http://www.sampleportal.example/";

	public static final String articleArticles = "webservices/app-articles.php";
	public static final String articleCategory = "webservices/app-articlecatlist.php";
	public static final String articleSubCategory = "webservices/app-articlesubcatlist.php";
	public static final String staticAll = "webservices/app-staticpages.php";

	/**
	 * Keys are positions in the server array, starting at 0. Values are "id,title" strings.
	 */
	public static final LinkedHashMap<Integer, String> articleCategoryMap = new LinkedHashMap<Integer, String>();
	public static final LinkedHashMap<Integer, String> articleSubCategoryMap = new LinkedHashMap<Integer, String>();
	/**
	 * Each value holds the title, description and image address, in that order.
	 */
	public static final LinkedHashMap<Integer, String[]> articleListMap = new LinkedHashMap<Integer, String[]>();
	public static String noImage="http://static.example/images/img_not_available.png";
}
