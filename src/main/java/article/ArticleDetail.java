/*
 * Shows one article from GlobalDeclaration.articleListMap, picked by the static position that
 * ArticleData sets before opening it. view() and the left and right buttons read the entry's
 * fields in order: title, body and an image URL. The title and body are rendered from HTML to
 * plain text. Picasso loads the image into the header, and its drawable is then copied to the
 * collapsing toolbar background. The views and context are static so the static view() can reach
 * them, so view() works only after onCreate has assigned them.
 */
package article;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.miremex.Ads;
import com.miremex.GoogleAnalyticTrack;
import com.miremex.R;

import dialog.TextSizeDialog;

import services.GlobalDeclaration;
import services.Synchronize;

import sliding.RelativeLayoutTouchListener;

public class ArticleDetail extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Static so view() and the Picasso callbacks can reach them. Each onCreate reassigns them, so
     * they point at the views of the most recently created instance.
     */
    static CollapsingToolbarLayout collapsingToolbarLayout;
    static TextView description,titleTextView;
    static ImageView imageView;
    static Context context;
    CoordinatorLayout layout;
    Button left,right;
    SharedPreferences sharedPreference;
    /**
     * Index into articleListMap. ArticleData sets it before starting this screen, and view() and
     * the buttons keep it in step with what is shown.
     */
    public static int position;
    public static String title="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout=findViewById(R.id.toolbar_layout);
        description=findViewById(R.id.detailTextView);
        titleTextView=findViewById(R.id.detailTitleTextView);
        imageView=findViewById(R.id.collaborateImageView);
        context=this;
        left=findViewById(R.id.detailLeftImageButton);
        right=findViewById(R.id.detailRightImageButton);

        sharedPreference = getSharedPreferences("textSize", MODE_PRIVATE);
        float normalSize=sharedPreference.getFloat("normalSize",0);
        float titleSize=sharedPreference.getFloat("titleSize",0);
        // A stored normalSize of 0, the default when nothing was saved, keeps the layout's sizes.
        // titleSize is applied under the same check, so it is used only once normalSize has been
        // saved.
        if (normalSize!=0)
        {
            titleTextView.setTextSize(titleSize);
            description.setTextSize(normalSize);
        }
    
        layout=findViewById(R.id.detailCoordinateLayout);
        // The same listener type, given this activity and "article", is attached to the
        // background, body text, image and toolbar, so a touch on any of them reaches it.
        layout.setOnTouchListener(new RelativeLayoutTouchListener(ArticleDetail.this,"article"));
        description.setOnTouchListener(new RelativeLayoutTouchListener(ArticleDetail.this,"article"));
        imageView.setOnTouchListener(new RelativeLayoutTouchListener(ArticleDetail.this,"article"));
        collapsingToolbarLayout.setOnTouchListener(new RelativeLayoutTouchListener(ArticleDetail.this,"article"));
    
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        
        // The article title shows in titleTextView, so the action bar title is set to empty after
        // the content is loaded.
        view(position);
        getSupportActionBar().setTitle("");
        try
        {
            GoogleAnalyticTrack application= (GoogleAnalyticTrack)getApplication();
            Tracker tracker=application.getTracker(GoogleAnalyticTrack.TrackerName.APP_TRACKER);
            tracker.setScreenName("Article-Detail");
            tracker.send(new HitBuilders.AppViewBuilder().build());
            tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
        }
        catch (Exception e){}
        
        Ads.ads(findViewById(R.id.adView));
        
    }
    
    
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer=findViewById(R.id.drawer_layout);
        // An open navigation drawer is closed first; only a back press with the drawer closed
        // leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            finish();
        }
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
            // Same request as the refresh action in ArticleData. Nothing here re-reads
            // articleListMap afterwards, so the shown article stays as it is until view() or a
            // button runs again.
            Synchronize.className="articleSubCategory";
            Synchronize sync=new Synchronize(ArticleDetail.this,"articleList","POST");
            sync.execute(GlobalDeclaration.commonLink+GlobalDeclaration.articleArticles);
            return true;
        }
        else if (id==R.id.text_size)
        {
            TextSizeDialog dialog=new TextSizeDialog(this);
            dialog.show();
            return true;
        }
        else if (id==android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Fills the screen from the entry at position, using a counter to assign fields: the first is
     * the title, the second the description, and every field from the third on is handled as an
     * image path. Unlike ArticleData.proResult, empty fields are not skipped here, so the field
     * indexes match the entry exactly.
     */
    public static void view(final int position)
    {
        ArticleDetail.position=position;
        String fields[]=GlobalDeclaration.articleListMap.get(position);
        int count=0;
        for(String field:fields)
        {
            if (count==0)
            {
                titleTextView.setText(Html.fromHtml(field).toString());
                count=1;
            }
            else if (count==1)
            {
                description.setText(Html.fromHtml(field).toString());
                count=2;
            }
            else if (count==2)
            {
                // The literal string "null" marks an article without an image. The header then
                // gets the default background and no load starts.
                if (field.equals("null"))
                    collapsingToolbarLayout.setBackgroundResource(R.drawable.colaborate);
                else
                {
                    // removeSpace turns runs of whitespace into %20 before loading. The loader
                    // drawable shows while loading and default_image on failure, and this onError
                    // leaves the toolbar background as it was.
                    Picasso.with(context)
                            .load(removeSpace(field))
                            .placeholder(R.drawable.loader)
                            .error(R.drawable.default_image)
                            .into(imageView,new Callback()
                            {
                                @Override
                                public void onSuccess()
                                {
                                    // After a successful load the loaded drawable becomes the
                                    // toolbar background; a null drawable falls back to the
                                    // default.
                                    if(imageView.getDrawable()==null)
                                    {
                                        collapsingToolbarLayout.setBackgroundResource(R.drawable.colaborate);
                                    }
                                    else
                                    {
                                        collapsingToolbarLayout.setBackgroundDrawable(imageView.getDrawable());
                                    }
                                }
                                
                                @Override
                                public void onError()
                                {
                                }
                            });
                }
            }
        }
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.detailLeftImageButton:
                // At the first entry the position stays the same and only a toast is shown.
                if (position==0)
                {
                    Toast.makeText(ArticleDetail.this,"First Article",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    position=position-1;
                    // Fields are read as [0], [1] and [2] directly, so each entry needs at least
                    // three. The image path is passed on without the "null" check that view()
                    // makes.
                    titleTextView.setText(Html.fromHtml(GlobalDeclaration.articleListMap.get(position)[0]).toString());
                    description.setText(Html.fromHtml(GlobalDeclaration.articleListMap.get(position)[1]).toString());
                    Picasso.with(ArticleDetail.this)
                            .load(removeSpace(GlobalDeclaration.articleListMap.get(position)[2]))
                            .placeholder(R.drawable.loader)
                            .error(R.drawable.default_image)
                            .into(imageView,new Callback()
                            {
                                @Override
                                public void onSuccess()
                                {
                                    if(imageView.getDrawable()==null)
                                    {
                                        collapsingToolbarLayout.setBackgroundResource(R.drawable.colaborate);
                                    }
                                    else
                                    {
                                        collapsingToolbarLayout.setBackgroundDrawable(imageView.getDrawable());
                                    }
                                }
                                
                                @Override
                                public void onError()
                                {
                                    // Unlike view(), a failed load here resets the header to the
                                    // default background.
                                    collapsingToolbarLayout.setBackgroundResource(R.drawable.colaborate);
                                }
                            });
                    // This runs before Picasso finishes, so it sees whatever imageView holds at
                    // this moment: the placeholder or the previous image. onSuccess replaces the
                    // background once the load completes, and onError sets the default one.
                    if (imageView.getDrawable() == null)
                        collapsingToolbarLayout.setBackgroundResource(R.drawable.colaborate);
                    else
                        collapsingToolbarLayout.setBackgroundDrawable(imageView.getDrawable());
                }
                break;
    
            case R.id.detailRightImageButton:
                // The last valid index is size()-1. At that point the position stays the same and
                // only a toast is shown.
                if (position==GlobalDeclaration.articleListMap.size()-1)
                {
                    Toast.makeText(ArticleDetail.this,"Last Article",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    position=position+1;
                    titleTextView.setText(Html.fromHtml(GlobalDeclaration.articleListMap.get(position)[0]).toString());
                    description.setText(Html.fromHtml(GlobalDeclaration.articleListMap.get(position)[1]).toString());
                    Picasso.with(ArticleDetail.this)
                            .load(removeSpace(GlobalDeclaration.articleListMap.get(position)[2]))
                            .placeholder(R.drawable.loader)
                            .error(R.drawable.default_image)
                            .into(imageView,new Callback()
                            {
                                @Override
                                public void onSuccess()
                                {
                                    if(imageView.getDrawable()==null)
                                    {
                                        collapsingToolbarLayout.setBackgroundResource(R.drawable.colaborate);
                                    }
                                    else
                                    {
                                        collapsingToolbarLayout.setBackgroundDrawable(imageView.getDrawable());
                                    }
                                }
                                
                                @Override
                                public void onError()
                                {
                                    collapsingToolbarLayout.setBackgroundResource(R.drawable.colaborate);
                                }
                            });
                    // As with the left button, this sees the image from before the load; onSuccess
                    // or onError corrects the background afterwards.
                    if (imageView.getDrawable() == null)
                        collapsingToolbarLayout.setBackgroundResource(R.drawable.colaborate);
                    else
                        collapsingToolbarLayout.setBackgroundDrawable(imageView.getDrawable());
                }
                break;
        }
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
    
    /**
     * Replaces each run of whitespace with a single %20 so the path can be used as a URL: "my pic
     * 1.jpg" becomes "my%20pic%201.jpg".
     */
    private static String removeSpace(String imagePath)
    {
        return imagePath.replaceAll("\\s+", "%20");
    }
}
