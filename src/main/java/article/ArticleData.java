/*
 * Shows the articles of one subcategory, with one tab per subcategory title. Tabs are built from
 * GlobalDeclaration.articleSubCategoryMap. Picking a tab stores that entry's id in
 * DownloadData.catId, starts a Synchronize POST to the article endpoint and starts a one-second
 * timer that waits for the static replaceList flag. When the flag is seen, the list is rebuilt
 * from GlobalDeclaration.articleListMap, which onResume also reads. Tapping a row passes its index
 * to ArticleDetail through the static ArticleDetail.position before opening that screen.
 */
package article;

import android.content.Intent;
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

public class ArticleData extends AppCompatActivity{
    ListView list;
    ArrayList<ShortDetailPOJO> arraylist;
    TabLayout tabLayout;
    SharedPreferences sharedPreference;
    /**
     * Index of the tab selected when the screen is created. It must be below the number of tabs
     * added, or getTabAt returns null.
     */
    public static int itemPosition=0;
    Timer timer;
    /**
     * Read by the timer started in time(). Once it is true, the timer clears it, stops itself and
     * rebuilds the list once.
     */
    public static boolean replaceList;
    public static CustomShortDetailAdapter adapter;
    /**
     * Static, so the action bar title of the last selected tab is reused the next time this screen
     * is created.
     */
    public static String title=GlobalDeclaration.APP_NAME;
    
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_data);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        list=findViewById(R.id.firstListView);
        tabLayout=findViewById(R.id.firstTab);
        tabLayout.setTabTextColors(Color.WHITE,Color.rgb(252,230,62));
        tabLayout.setFillViewport(true);
        tabLayout.setSelectedTabIndicatorColor(Color.rgb(252,230,62));
        
        // Each entry is comma-separated with an id first, so "12,News" adds one tab "News".
        // onTabSelected maps the tab position straight back to a map key, so the two only line up
        // while every entry holds exactly one title.
        for (int j=0;j<GlobalDeclaration.articleSubCategoryMap.size();j++)
        {
            int count=0;
            String[] attributes=GlobalDeclaration.articleSubCategoryMap.get(j).split(",");
            for (String onlyTitle:attributes)
            {
                // the first entry is the id, the rest are titles
                if (count==0)
                {
                    count=1;
                }
                else
                {
                    tabLayout.addTab(tabLayout.newTab().setText(onlyTitle));
                }
            }
        }
        // The selection listener is registered further down, so this initial selection does not
        // fire onTabSelected and starts no download or timer.
        tabLayout.getTabAt(itemPosition).select();
        
        sharedPreference = getSharedPreferences("textSize", MODE_PRIVATE);
        float normalSize=sharedPreference.getFloat("normalSize",0);
        float titleSize=sharedPreference.getFloat("titleSize",0);
        
        
        list.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {
                // ArticleDetail reads this static in onCreate. The row index equals the
                // articleListMap key because proResult adds exactly one row per entry, in key
                // order.
                ArticleDetail.position=position;
                Intent detail=new Intent(ArticleData.this, ArticleDetail.class);
                startActivity(detail);
            }
        });
        
        
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }
            
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                title=tab.getText().toString();
                getSupportActionBar().setTitle(title);
                
                int pos=tab.getPosition();
                int count=0;
                // Only the first token, the id, is used: for "12,News" DownloadData.catId becomes
                // "12", and the later tokens pass through the loop without effect.
                String[] attributes=GlobalDeclaration.articleSubCategoryMap.get(pos).split(",");
                for (String onlyId:attributes)
                {
                    if (count==0)
                    {
                        DownloadData.catId=onlyId;
                        count=1;
                    }
                }
                Synchronize.className = "articleList";
                Synchronize sync = new Synchronize(ArticleData.this, "articleList", "POST");
                // The list is not rebuilt here. The rebuild waits for replaceList, which time()
                // starts watching on the next line.
                sync.execute(GlobalDeclaration.commonLink + GlobalDeclaration.articleArticles);
                
                time();
            }
            
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
        
        
        
        try
        {
            GoogleAnalyticTrack application= (GoogleAnalyticTrack)getApplication();
            Tracker t=application.getTracker(GoogleAnalyticTrack.TrackerName.APP_TRACKER);
            t.setScreenName("Article-SubCategory");
            t.send(new HitBuilders.AppViewBuilder().build());
            t.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
        }
        catch (Exception e){}
        
        Ads.ads(findViewById(R.id.adView));
    }
    
    
    @Override
    public void onBackPressed()
    {
        finish();
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        
        if (id==R.id.refresh)
        {
            // Refresh repeats the article POST but, unlike onTabSelected, does not call time().
            // The list on this screen is then rebuilt only by a timer that is still running or by
            // the next onResume.
            Synchronize.className = "articleSubCategory";
            Synchronize sync = new Synchronize(ArticleData.this, "articleList", "POST");
            sync.execute(GlobalDeclaration.commonLink + GlobalDeclaration.articleArticles);
            return true;
        }
        else if (id==R.id.text_size)
        {
            TextSizeDialog dialog = new TextSizeDialog(this);
            dialog.show();
            return true;
        }
        else if (id==android.R.id.home)
        {
            // After finishing, control falls through to the superclass handler, whose result is
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilt each time the screen returns to the foreground, so coming back from
        // ArticleDetail shows whatever articleListMap holds by then.
        arraylist=proResult();
        adapter = new CustomShortDetailAdapter(ArticleData.this, arraylist);
        list.setAdapter(adapter);
        
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the polling so the TimerTask no longer posts work to a destroyed activity.
        if (timer != null)
            timer.cancel();
    }
    
    
    /**
     * Polls replaceList once per second, after a one-second first delay. The check is posted with
     * runOnUiThread because it swaps the ListView adapter, while Timer runs its tasks on its own
     * background thread.
     */
    private  void time()
    {
        // The timer of an earlier tab stops here, so only one polls at a time.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (replaceList)
                        {
                            replaceList = false;
                            // Cancelling from inside the task makes each time() call perform at
                            // most one rebuild.
                            timer.cancel();
                            
                            // The old list is cleared before a fresh one is built, and a new
                            // adapter is set rather than refreshing the old one.
                            arraylist.clear();
                            arraylist = proResult();
                            
                            adapter = new CustomShortDetailAdapter(ArticleData.this, arraylist);
                            adapter.notifyDataSetChanged();
                            list.setAdapter(adapter);
                            System.out.println("in --- timerrrr");
                        }
                    }
                });
            }
        }, 1000, 1000);
    }
    
    
    private ArrayList<ShortDetailPOJO> proResult()
    {
        ArrayList<ShortDetailPOJO> result=new ArrayList<ShortDetailPOJO>();
        System.out.println("in --- proResult");
        for (int i=0;i<GlobalDeclaration.articleListMap.size();i++)
        {
            int count=0;
            ShortDetailPOJO pack=new ShortDetailPOJO();
            String fields[] = GlobalDeclaration.articleListMap.get(i);
            System.out.println("----create ShortDetailPOJO object----");
            for (String field : fields)
            {
                // Reset for each field, so a field containing div elements takes the text of its
                // own divs. A field with no divs keeps its raw text.
                String divText = "";
                Document doc = Jsoup.parse(field);
                // The text of every matched div is appended, so nested divs add their text more
                // than once: "<div><div>a</div></div>" gives "aa".
                Elements divs = doc.select("div");
                for (Element div : divs)
                {
                    divText += div.text();
                    field=divText;
                }
                if (!field.equals(""))
                {
                    if (count == 0)
                    {
                        pack.setTitle(field);
                        count = 1;
                    }
                    else if (count == 1)
                    {
                        pack.setDecp(field);
                        count = 2;
                    }
                    else if (count == 2)
                    {
                        if (field.equals("null"))
                        {
                            pack.setImagePath("null");
                        }
                        else
                        {
                            pack.setImagePath(field);
                        }
                    }
                }
                else
                {
                    count = 0;
                }
            }
            result.add(pack);
            
        }
        return result;
    }
}
