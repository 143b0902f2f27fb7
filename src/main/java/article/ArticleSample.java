/*
 * Shows article categories as tabs and the subcategories of the selected tab as a list, exchanging
 * data with the activity through static fields of GlobalDeclaration, DownloadData, Synchronize and
 * ListData. Selecting a tab puts the category id in DownloadData.catId, starts a POST request for
 * its subcategories and starts a one-second poll that rebuilds the list once replaceList turns
 * true. Tapping a row puts the subcategory id in the same field and requests its article list.
 * onResume rebuilds the list from whatever articleSubCategoryMap holds at that moment.
 */
package article;

import adapter.ListData;
import adapter.SubCategoryCustomAdapter;
import adapter.SubCategoryPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.miremex.Ads;
import com.miremex.GoogleAnalyticTrack;
import com.miremex.R;

import dialog.TextSizeDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import services.DownloadData;
import services.GlobalDeclaration;
import services.Synchronize;

public class ArticleSample extends AppCompatActivity {
    ArrayList<SubCategoryPOJO>arraylist;
    public static SubCategoryCustomAdapter adapter;
    SharedPreferences sharedPreference;
    public static ListView list;
    public static String catId="";
    TabLayout tabLayout;
    /**
     * Polled by the timer from time(); a true value makes the next tick rebuild the list and set
     * the flag back to false.
     */
    public static boolean replaceList = false;
    /**
     * Holds the current poll: time() cancels and replaces it, and onDestroy cancels it.
     */
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_news);
        list = findViewById(R.id.firstListView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout=findViewById(R.id.firstTab);
        tabLayout.setTabTextColors(Color.WHITE, Color.rgb(252,230,62));
        tabLayout.setFillViewport(true);
        tabLayout.setSelectedTabIndicatorColor(Color.rgb(252,230,62));
        sharedPreference = getSharedPreferences("textSize",Context.MODE_PRIVATE);
        float normalSize = sharedPreference.getFloat("normalSize",0);
        float titleSize = sharedPreference.getFloat("titleSize",0);
        // Each entry of articleCategoryMap is a comma-separated string whose first field is
        // skipped and whose later fields each become a tab, so "7,News" adds one tab titled News.
        // onTabSelected uses the tab position as the map key, so positions match entries only
        // while each entry yields exactly one tab.
        for (int j=0;j<GlobalDeclaration.articleCategoryMap.size();j++){
            int count = 0;
            for(String onlyTitle : GlobalDeclaration.articleCategoryMap.get(j).split(",")) {
                if (count != 0) {
                    tabLayout.addTab(tabLayout.newTab().setText(onlyTitle));
                }
                count = 1;
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both arraylist and articleSubCategoryMap, so both must list
                // rows in the same order.
                SubCategoryPOJO temp = arraylist.get(position);
                ArticleData.title = temp.getText();
                ArticleData.itemPosition = position;
                int count =0;
                // The count flag keeps only the first comma field as the id and ignores the rest.
                for (String onlyId : GlobalDeclaration.articleSubCategoryMap.get(position).split(",")) {
                    if (count == 0) {
                        DownloadData.catId = onlyId;
                        count = 1;
                    }
                }
                // The static className is set before the task is built, and it stays
                // "articleSubCategory" even for this article-list request.
                Synchronize.className = "articleSubCategory";
                Synchronize sync = new Synchronize(ArticleSample.this,"articleList","POST");
                sync.execute(GlobalDeclaration.commonLink+GlobalDeclaration.articleArticles);
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos=tab.getPosition();
                int count =0;
                for (String onlyId : GlobalDeclaration.articleCategoryMap.get(pos).split(",")) {
                    if (count == 0) {
                        DownloadData.catId = onlyId;
                        count = 1;
                    }
                }
                Synchronize.className = "articleSubCategory";
                Synchronize sync = new Synchronize(ArticleSample.this,"articleSubCategory","POST");
                sync.execute(GlobalDeclaration.commonLink+GlobalDeclaration.articleSubCategory);
                // Restarts polling so the list is redrawn once the new subcategories are flagged
                // as ready.
                time();
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        AdView adView = findViewById(R.id.adView);
        Ads.ads(adView);
        // Any failure in analytics setup, such as the application not being a GoogleAnalyticTrack,
        // is swallowed so the screen still opens.
        try {
            GoogleAnalyticTrack application = (GoogleAnalyticTrack) getApplication();
            Tracker t = application.getTracker(GoogleAnalyticTrack.TrackerName.APP_TRACKER);
            t.setScreenName("Article-Category");
            t.send(new HitBuilders.AppViewBuilder().build());
            t.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
        }catch (Exception e){}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnString;
        int id = item.getItemId();
        // Reloads categories with GET; the tabs themselves are built only in onCreate.
        if (id == R.id.refresh) {
            Synchronize.className="articleCategory";
            Synchronize sync = new Synchronize(ArticleSample.this,"articleCategory","GET");
            sync.execute(GlobalDeclaration.commonLink+GlobalDeclaration.articleCategory);
            returnString = true;
        }else if (id==R.id.text_size){
            TextSizeDialog dialog=new TextSizeDialog(ArticleSample.this);
            dialog.show();
            returnString = true;
        }else {
            // Home finishes the activity and still passes the item to super, whose result is
            // returned.
            if(id == android.R.id.home){
                onBackPressed();
              }
            returnString = super.onOptionsItemSelected(item);
        }
        return returnString;
    }

    private ArrayList<ShortDetailPOJO> proResult() {
        ArrayList<ShortDetailPOJO> result = new ArrayList<ShortDetailPOJO>();
        int count;
        for (int i=0;i<GlobalDeclaration.articleSubCategoryMap.size();i++) {
            count=0;
            ShortDetailPOJO pack = new ShortDetailPOJO();
            String[] fields = GlobalDeclaration.articleListMap.get(i);
            // A string containing div elements is replaced by the text of its own divs; a string
            // without divs is used unchanged.
            for (String field:fields){
                String divText = "";
                Document doc = Jsoup.parse(field);
                Elements divs = doc.select("div");
                for (Element div : divs) {
                    divText = divText + div.text();
                    field = divText;
                }
                if (!field.equals("")) {
                    if (count==0){
                        pack.setTitle(field);
                        count=1;
                    }else if (count==1){
                        pack.setDecp(field);
                        count=2;
                    }else if (count==2){
                        if(field.equals("null")) {
                            pack.setImagePath(GlobalDeclaration.noImage);
                        }else {
                            pack.setImagePath(field);
                        }
                    }
                }else{
                    count=0;
                }
            }
            result.add(pack);
        }
        return result;
    }

    /**
     * Fires first after 1000 ms and then every 1000 ms. Each tick hops to the UI thread, because
     * the ListView and its adapter may only be changed there.
     */
    private void time() {
        // The timer of an earlier tab stops here, so only one polls at a time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        // When the flag is seen, the list is rebuilt from articleSubCategoryMap
                        // and the timer stops, so each tab selection refreshes the list at most
                        // once.
                        if(replaceList){
                            ListData.tempMap = GlobalDeclaration.articleSubCategoryMap;
                            arraylist.clear();
                            arraylist=ListData.proResult();
                            adapter = new SubCategoryCustomAdapter(ArticleSample.this,arraylist);
                            adapter.notifyDataSetChanged();
                            list.setAdapter(adapter);
                            replaceList = false;
                            timer.cancel();
                        }
                    }
                });
            }
        },1000,1000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // tempMap is assigned just before ListData.proResult() is called, in the same order as in
        // time(), so returning to the screen shows the latest subcategories.
        ListData.tempMap = GlobalDeclaration.articleSubCategoryMap;
        arraylist=ListData.proResult();
        adapter = new SubCategoryCustomAdapter(ArticleSample.this,arraylist);
        list.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.onBackPressed().
        finish();
    }
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no tab was ever selected. Cancelling it keeps queued ticks from
        // touching views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
