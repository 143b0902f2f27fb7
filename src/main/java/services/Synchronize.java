/*
 * Runs one web-service call off the main thread behind a progress dialog the user cannot dismiss.
 * It then parses the JSON reply according to the service type given to the constructor. No
 * connectivity and every download failure collapse into the "No Internet" marker, which is shown
 * as a toast. Parsed data goes into the shared maps in GlobalDeclaration. The static className
 * decides whether the next screen is started or the open screen is flagged to replace its list. A
 * category load chains straight into a sub-category load for the first category.
 */
package services;

import about.About;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import article.ArticleData;
import article.ArticleSample;

import connectivity.MobileConnectivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Synchronize extends AsyncTask<String, Void, String>{

	String mServiceType,returnData;
	String jsonMethod;
	ProgressDialog progressDialog;
	Context mContext;
	JSONObject jsonObject;
	JSONArray jsonArray;
	/**
	 * Static, so the value set last decides navigation for every instance.
	 */
	public static String className="";
	public static String catId="";
	/**
	 * serviceType selects the parser in onPostExecute and is also passed to the download.
	 * jsonMethod is passed through as the request method, for example "POST".
	 */
	public  Synchronize(Context context,String serviceType,String jsonMethod){
		mContext=context;
		mServiceType=serviceType;
		this.jsonMethod=jsonMethod;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog=new ProgressDialog(mContext);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected String doInBackground(String... strings) {
		if (MobileConnectivity.CheckInternet(mContext)) {
			// Each URL overwrites returnData, so with several URLs only the last reply is
			// returned.
			for (String receivedURL : strings) {
				DownloadData downloadNewsData = new DownloadData(mContext);
				try {
					returnData = downloadNewsData.commonPostMethod(
							receivedURL, mServiceType, jsonMethod);
				} catch (FileNotFoundException | UnknownHostException e) {
					// Every failure, not just lookup errors, is reported with the same "No
					// Internet" marker.
					returnData = "No Internet";
				} catch (IOException e) {
					returnData = "No Internet";
				} catch (Exception e) {
					returnData = "No Internet";
				}
			}
		}else {
			returnData ="No Internet";
		}
		return returnData;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result.equals("No Internet")){
			Toast.makeText(mContext, "Internet connection is reqiured",Toast.LENGTH_SHORT).show();
			progressDialog.cancel();
		}
		else if (result.trim().equals("null")){
			progressDialog.cancel();
			Toast.makeText(mContext, "No Items Found",Toast.LENGTH_SHORT).show();
		} else if (mServiceType.equals("articleCategory")) {
			try {
				progressDialog.cancel();
				articleCategory(result);
			} catch (Exception e) {
			}
		} else if (mServiceType.equals("articleSubCategory")) {
			try {
				progressDialog.cancel();
				articleSubCategory(result);
			}
			catch (Exception e) {
			}
		} else if (mServiceType.equals("articleList")) {
			try {
				progressDialog.cancel();
				articleList(result);
			} catch (Exception e) {
			}
		} else if (mServiceType.equals("contact")) {
			try {
				progressDialog.cancel();
				contact(result);
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Stores each entry under its array index as "catid,lowercased title". For example,
	 * {catid:"5", cat_title:"News"} at index 0 becomes 0 mapped to "5,news".
	 */
	private void articleCategory(String result) {
		GlobalDeclaration.articleCategoryMap.clear();
		try {
			jsonObject = new JSONObject(result);
			String jsonStr = jsonObject.getString("Article Category");
			jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonStr = jsonArray.getString(i);
				jsonObject = new JSONObject(jsonStr);
				jsonStr=jsonObject.getString("catid")+",";
				jsonStr=jsonStr+jsonObject.getString("cat_title").toLowerCase();
				GlobalDeclaration.articleCategoryMap.put(i,jsonStr);
			}
			// The first category's id selects the sub-categories to load
			int count=0;
			// Only the first comma-separated token is kept, so commas in a title cannot change the
			// id. With no categories, get(0) returns null and the exception escapes to
			// onPostExecute, where it is swallowed, so no sub-category load starts.
			for (String onlyId:GlobalDeclaration.articleCategoryMap.get(0).split(",")){
				if (count==0){
					DownloadData.catId=onlyId;
					count=1;
				}
			}
			// A new task is needed because an AsyncTask instance can run only once.
			Synchronize sync=new Synchronize(mContext,"articleSubCategory","POST");
			sync.execute((GlobalDeclaration.commonLink+GlobalDeclaration.articleSubCategory));

		} catch (JSONException e) {
		}
	}

	/**
	 * Uses the same "catid,title" layout as categories but keeps each title's original case.
	 * className picks between starting ArticleSample and flagging it to replace its list.
	 */
	private void articleSubCategory(String result) {
		GlobalDeclaration.articleSubCategoryMap.clear();
		try {
		try {
			jsonObject = new JSONObject(result);
			String jsonStr = jsonObject.getString("Article Category");
			jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonStr = jsonArray.getString(i);
				jsonObject = new JSONObject(jsonStr);
				jsonStr=jsonObject.getString("catid")+",";
				jsonStr=jsonStr+jsonObject.getString("cat_title");
				GlobalDeclaration.articleSubCategoryMap.put(i,jsonStr);
			}
			if(className.equals("articleCategory")){
				Intent article=new Intent(mContext,ArticleSample.class);
				mContext.startActivity(article);
			}else{
				ArticleSample.replaceList=true;
			}
		} catch (JSONException e) {
			// Falls back to reading the value as an object and copies its msg field into
			// DownloadData.catId. Another parse failure here reaches the outer catch.
			String jsonStr = jsonObject.getString("Article Category");
			jsonObject = new JSONObject(jsonStr);
			DownloadData.catId=jsonObject.getString("msg");
			if(className.equals("articleCategory")){
				Toast.makeText(mContext,"No Items Found",Toast.LENGTH_SHORT).show();
			}else{
				ArticleSample.replaceList=true;
				Toast.makeText(mContext,"No Items Found",Toast.LENGTH_SHORT).show();
			}
		}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Turns each article into a three-element array of title, description and image. An empty
	 * image address is stored as the text "null".
	 */
	private void articleList(String result) {
		GlobalDeclaration.articleListMap.clear();
			try {
				jsonObject = new JSONObject(result);
				String articleNews = jsonObject.getString("Articles");
				jsonArray = new JSONArray(articleNews);
				GlobalDeclaration.articleListMap.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					articleNews = jsonArray.getString(i);
					String[] dataArray=new String[3];
					jsonObject = new JSONObject(articleNews);
					dataArray[0]=jsonObject.getString("title");
					dataArray[1]=jsonObject.getString("desc");
					if(jsonObject.getString("image").equals("")){
						dataArray[2]= "null";
					}else{
						dataArray[2]=jsonObject.getString("image");
					}
					GlobalDeclaration.articleListMap.put(i, dataArray);
				}
				// Loaded from the sub-category screen, this starts ArticleData. From anywhere else
				// it only sets ArticleData.replaceList.
				if(className.equals("articleSubCategory")){
					Intent articleData=new Intent(mContext,ArticleData.class);
					mContext.startActivity(articleData);
				}else{
					ArticleData.replaceList=true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Keeps the HTML-stripped description of the page titled contact. About.title ends up as the
	 * last page's title, whatever it is. About is started after the loop even if no contact page
	 * was found.
	 */
	private void contact(String result) {
		try {
			jsonObject = new JSONObject(result);
			String jsonStr = jsonObject.getString("Static Pages");
			jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonStr = jsonArray.getString(i);
					jsonObject = new JSONObject(jsonStr);
				About.title=jsonObject.getString("title");
				if(About.title.equals("contact")){
					About.description= Html.fromHtml(jsonObject.getString("desc")).toString();
				}
			}
			Intent about=new Intent(mContext,About.class);
			mContext.startActivity(about);
		} catch (JSONException e) {

		}
	}
}
