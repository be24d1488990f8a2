/*
 * Shows a help screen made of a top pager of three rendered snapshots, a second pager of two fixed
 * items, five tabs that switch between five page layouts, and arrow buttons that scroll a
 * horizontal strip and a vertical scroll view. onCreate picks the layout from the large-screen
 * setting and reads useCount and haveGoUseExplain from the intent extras. It does this before
 * initViews, because both initViews and onKeyDown read those two fields. While useCount is empty
 * or "0" and haveGoUseExplain is false, the screen counts as first use: the back key is swallowed
 * and a confirm view replaces the back button. The confirm view stores useCount "1" and opens
 * COF02010101. The top pager gets its adapter only once a reminder dialog has been shown, captured
 * as a bitmap and dismissed.
 */
package com.meltedor.reportnine;

import app.report.PageAdapter;
import app.report.PageAdapter2;
import app.report.ViewBackgrounds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import model.ListItem;

import com.meltedor.reportnine.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HLP02010102 extends BaseActivity 
{

	/**
	 * Pager for the three snapshots; it has no adapter until the reminder dialog's show listener
	 * runs.
	 */
	ViewPager2 topPager;
	
	/**
	 * Indicator dots indexed directly by the pager position, so each array must have at least as
	 * many entries as its pager has pages (two bottom, three top).
	 */
	View[] bottomDots;
	View [] topDots;
	View bottomDot1;
	View bottomDot2;
	View topDot1;
	View topDot2;
	View topDot3;
	
	/**
	 * Filled only inside the dialog show listener, in this order: the rendered spinner layout, the
	 * captured snapshot layout, then the captured dialog.
	 */
	List snapshots;
	List pageItems;
	
	ViewPager2 secondPager;
	
	AlertDialog dialog;
	ImageView callImage;
	private COM02010201 appState;
	private TextView confirmView;
	private ImageButton backButton;

	private boolean useNewLayout;
	
	RelativeLayout pageLayout1;
	LinearLayout pageLayout2;
	LinearLayout pageLayout3;
	LinearLayout pageLayout4;
	LinearLayout pageLayout5;
	ViewGroup [] pageLayouts;
	
	HorizontalScrollView horizontalScroll;
	ScrollView verticalScroll;
	
	LinearLayout horizontalContainer;
	LinearLayout verticalContainer;
	
	TextView leftArrow;
	TextView rightArrow;
	TextView topArrow;
	TextView bottomArrow;
	Button tabButton1;
	Button tabButton2;
	Button tabButton3;
	Button tabButton4;
	Button tabButton5;
	Button[] tabButtons;
	
	/**
	 * Read from the intent extras in onCreate; an empty string or "0" marks first use, and the
	 * value must be non-null because equals is called on it directly.
	 */
	private String useCount;
	private boolean haveGoUseExplain;
	
	
	/**
	 * Forces the view to exactly the given size with EXACTLY specs and lays it out at the origin,
	 * so a detached view that was never attached to a window can still be drawn. For example, 1080
	 * by 1920 yields a 1080x1920 ARGB bitmap whatever the content's natural size.
	 */
	public static Bitmap renderToBitmap(View view, int widthPixels, int heightPixels) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(
                view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }
	
	/**
	 * Relies on pageLayouts having been built in initViews; the tab listener calls this before it
	 * shows the one page it wants.
	 */
	private void hideAllPages()
	{
		for(int i=0;i<pageLayouts.length;i++)
		{
			pageLayouts[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Listeners set here refer to fields such as verticalScroll, horizontalScroll and
	 * horizontalContainer that are assigned further down, which works because they are only read
	 * when a click or scroll happens.
	 */
	private void initViews()
    {
        
        //版面
        callImage = findViewById(R.id.callimg);
        bottomDot1 = findViewById(R.id.dot1);
        bottomDot2 = findViewById(R.id.dot2);
        topDot1 = findViewById(R.id.dot21);
        topDot2 = findViewById(R.id.dot22);
        topDot3 = findViewById(R.id.dot23);
        
        bottomDots = new View[]{bottomDot1, bottomDot2};
        topDots = new View[]{
                topDot1,topDot2,topDot3
        };
        // Each top dot jumps the top pager to its matching page index, 0 to 2.
        topDot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topPager.setCurrentItem(0);
            }
        });

        topDot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topPager.setCurrentItem(1);
            }
        });

        topDot3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topPager.setCurrentItem(2);
            }
        });

        // The bottom dots map to the second pager's two pages, 0 and 1.
        bottomDot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondPager.setCurrentItem(0);
            }
        });
        bottomDot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondPager.setCurrentItem(1);
            }
        });
        
        
        
        topArrow = findViewById(R.id.top);
        bottomArrow = findViewById(R.id.bottom);
        
        topArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verticalScroll.smoothScrollTo(0, 0);
            }
        });
        
        bottomArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Scrolls so the last child of the vertical container sits at the top edge, which
            	// is as far down as the content goes.
            	int childCount = verticalContainer.getChildCount();
                View lastChild = verticalContainer.getChildAt(childCount - 1);
                int scrollToX = lastChild.getTop();
                verticalScroll.smoothScrollTo(0, scrollToX);
            }
        });
        
        verticalScroll = findViewById(R.id.page1scv);
        
        verticalScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top arrow is hidden only at scroll offset 0. The bottom arrow is hidden once
                // the viewport's bottom reaches the content height. For example, a viewport height
                // of 800, scrollY 1200 and content height 2000 gives 800+1200 >= 2000, so the
                // arrow hides.
                if (scrollY == 0) {
                    topArrow.setVisibility(View.INVISIBLE);
                } else {
                    topArrow.setVisibility(View.VISIBLE);
                }
                
                int childW = verticalScroll.getChildAt(0).getHeight();
                if (verticalScroll.getHeight()+scrollY >= childW) {
                	bottomArrow.setVisibility(View.INVISIBLE);
                } else { 
                	bottomArrow.setVisibility(View.VISIBLE);
                }
            }
        });

        
        
        
        topPager = findViewById(R.id.viewPager);
        topPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        topPager.setUserInputEnabled(true);
        
       topPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Resets every dot to the default drawable, then marks the selected one, so only
                // one dot is ever highlighted.
                for (View dot : topDots) {
                    dot.setBackgroundResource(R.drawable.default_dot);
                }
                topDots[position].setBackgroundResource(R.drawable.selected_dot);
            }
        });
       
       
       Locale locale = getResources().getConfiguration().getLocales().get(0);
       String language = locale.getLanguage();
       String country = locale.getCountry();
       

       snapshots = new ArrayList<ListItem>();
       pageItems = new ArrayList<ListItem>();
       
       // Both layouts are inflated with no parent, so they never appear on screen and are only
       // measured and drawn into bitmaps below.
       View view = LayoutInflater.from(this).inflate(R.layout.snapshot, null);
       View view2 = LayoutInflater.from(this).inflate(R.layout.snapshot2, null);
       final Spinner spn = view2.findViewById(R.id.spnKind);
       String [] kinds = getResources().getStringArray(R.array.kind);
       

       // The spinners are filled before rendering so that the rendered bitmap shows their first
       // entries rather than empty spinners.
       ArrayAdapter<String> kindadp = new ArrayAdapter<String>(this, R.layout.sms02010502, kinds);
       kindadp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       spn.setAdapter(kindadp);
       
       			
       // 建立下拉式選單的選單內容
       final Spinner spnfire = view2.findViewById(R.id.spnKind2);
       String[] fireKinds = this.getResources().getStringArray(R.array.kind_Fire);

       // 設定下拉式選單內容綁定資料
       ArrayAdapter<String> kindadp2 = new ArrayAdapter<String>(this, R.layout.sms02010502, fireKinds);
       kindadp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       spnfire.setAdapter(kindadp2);
       
       
       final Spinner spnarea = view2.findViewById(R.id.spnArea);

       // 建立下拉式選單的選單內容
       ArrayAdapter<CharSequence> kindadp3 = ArrayAdapter.createFromResource(this, R.array.area, R.layout.sms02010502);
       // 設定下拉式選單內容綁定資料
       kindadp3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       spnarea.setAdapter(kindadp3);
       
       // This layout is rendered at a fixed 1080x1920, while the other is captured at its own
       // measured size by captureView.
       Bitmap b2 = renderToBitmap(view2, 1080, 1920);
       
       final Bitmap b1 = captureView(view);

       
       AlertDialog.Builder b = new AlertDialog.Builder(this);
       
       
       // The dialog exists only to be captured: it cannot be cancelled, its OK handler does
       // nothing, and the show listener dismisses it at once.
       dialog = b.setTitle(getString(R.string.remind))
   		.setIcon(android.R.drawable.ic_dialog_info)
   		.setCancelable(false)
   		.setMessage(getString(R.string.kind_Ambulance_62_help))
   		.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
   			public void onClick(DialogInterface dialog, int which) {
   				
   			}
   		})
   		.create();
       
       
       // The capture runs in onShow because the dialog's window views and message TextView exist
       // only after show. The message size is raised to 40sp first so the capture reflects it.
       // After that the three snapshot items are built and the top pager finally gets its adapter.
       dialog.setOnShowListener(new DialogInterface.OnShowListener() {
           @Override
           public void onShow(DialogInterface arg0) {
               TextView msg = dialog.findViewById(android.R.id.message);
               msg.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
               
               Bitmap b3 = captureView(dialog.getWindow().getDecorView());
               
               dialog.dismiss();
               
               ListItem item = new ListItem(getString(R.string.sms119),R.drawable.m12_1);
               item.setBitmap(b2);
               
               snapshots.add(item);
               
               item = new ListItem(getString(R.string.sms2119),R.drawable.m18);
               item.setBitmap(b1);
               snapshots.add(item);
               
               item = new ListItem(getString(R.string.sms3119),R.drawable.m25_1);
               item.setBitmap(b3);
               snapshots.add(item);
               
               PageAdapter pa = new PageAdapter(snapshots, 5);
               
               
               topPager.setAdapter(pa);
           }
       });
       dialog.show();


        // Two items, matching the two bottom dots used by the second pager's page callback.
        ListItem item = new ListItem(getString(R.string.smsp41),R.drawable.m25_1);
        pageItems.add(item);

        item = new ListItem(getString(R.string.smsp42),R.drawable.m31_1en);
        pageItems.add(item);
        
        
        callImage.setImageResource(R.drawable.m4);
        
        secondPager = findViewById(R.id.viewPager2);
        secondPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        secondPager.setUserInputEnabled(true);

        secondPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for (View dot : bottomDots) {
                    dot.setBackgroundResource(R.drawable.default_dot);
                }
                bottomDots[position].setBackgroundResource(R.drawable.selected_dot);
            }
        });

        PageAdapter2 pa2 = new PageAdapter2(pageItems, 4,"ENG");
        
        secondPager.setAdapter(pa2);
        
        
        
        pageLayout1 = findViewById(R.id.page1);
        pageLayout2 = findViewById(R.id.page2);
        pageLayout3 = findViewById(R.id.page3);
        pageLayout4 = findViewById(R.id.page4);
        pageLayout5 = findViewById(R.id.page5);       
        
        // Order matters: index i here, tabButtons[i] and horizontalContainer child i all describe
        // the same tab.
        pageLayouts = new ViewGroup[]{
                pageLayout1,
                pageLayout2,
                pageLayout3,
                pageLayout4,
                pageLayout5,               
         };
        
        
        leftArrow = findViewById(R.id.left);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the horizontal strip back to its first child's left edge.
                View firstChild = horizontalContainer.getChildAt(0);
                int scrollToX = firstChild.getLeft();
                horizontalScroll.smoothScrollTo(scrollToX, 0);
            }
        });
        
        rightArrow = findViewById(R.id.right);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the fifth child (index 4), so the horizontal container needs at least
                // five children.
                View lastChild = horizontalContainer.getChildAt(4);
                int scrollToX = lastChild.getLeft();
                horizontalScroll.smoothScrollTo(scrollToX, 0);
            }
        });


        horizontalScroll = findViewById(R.id.horizontalsv);
        ViewBackgrounds.applyLayeredBackground(horizontalScroll);
        horizontalScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Works like the vertical listener but horizontally. For example, a width of 1080,
                // scrollX 600 and content width 1680 gives 1680 >= 1680, so the right arrow hides.
                // The left arrow shows whenever scrollX is not 0.
                int childW = horizontalScroll.getChildAt(0).getWidth();

                if (scrollX == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }

                if (horizontalScroll.getWidth()+scrollX >= childW) {
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }
        });
        
        
        
        tabButton1 = findViewById(R.id.btn1);
        // The first tab starts highlighted, matching the first page, which the layout is expected
        // to show by default.
        ViewBackgrounds.applyBottomBandBackground(tabButton1);
        tabButton2 = findViewById(R.id.btn2);
        tabButton3 = findViewById(R.id.btn3);
        tabButton4 = findViewById(R.id.btn4);
        tabButton5 = findViewById(R.id.btn5);
        
        tabButtons = new Button[] {
        		tabButton1,
        		tabButton2,
        		tabButton3,
        		tabButton4,
        		tabButton5
        };
        
        tabButton1.setOnClickListener(tabClickListener);
        tabButton2.setOnClickListener(tabClickListener);
        tabButton3.setOnClickListener(tabClickListener);
        tabButton4.setOnClickListener(tabClickListener);
        tabButton5.setOnClickListener(tabClickListener);
        
        horizontalContainer = findViewById(R.id.container);
        verticalContainer = findViewById(R.id.container2);
        
        this.backButton = findViewById(R.id.imgBtnBack);
        this.backButton.setOnClickListener(backClickListener);

        confirmView = findViewById(R.id.ivConfirm);

        confirmView.setOnClickListener(this.confirmClickListener);
        ViewBackgrounds.applyRoundedButtonBackground(confirmView);
        

        // This first-use check is the same one onKeyDown uses to swallow the back key, so the two
        // must be changed together.
        if ((!this.useCount.equals("") && !this.useCount.equals("0")) || this.haveGoUseExplain)
        {
            backButton.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            confirmView.setVisibility(View.VISIBLE);
        }
        
        
       
    }

	
	private View.OnClickListener confirmClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	// Writes useCount to both the stored preference and the in-memory settings, so later
        	// launches no longer count as first use. It then opens COF02010101 with returnMPG set
        	// and finishes this screen.
        	appState.savePreference("useCount", "1");
            appState.settings.setUseCount("1");
            
            Bundle bundle = new Bundle();
            bundle.putBoolean("returnMPG", true);

            Intent intent = new Intent(HLP02010102.this, COF02010101.class);
            intent.putExtras(bundle);
            HLP02010102.this.startActivity(intent);
            HLP02010102.this.finish();
        }
    };
	
    private View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Leaving by the back button reports RESULT_OK with no data to the caller.
            HLP02010102.this.setResult(RESULT_OK, null);
            HLP02010102.this.finish();
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	
        	// Each click clears every tab's background and hides every page, then highlights the
        	// clicked tab. It scrolls the strip to the child with the same index and shows the
        	// page at that index.
        	resetTabColors();
        	hideAllPages();
        	
        	int id = v.getId();
        	if (id == R.id.btn1)
        	{
        		ViewBackgrounds.applyBottomBandBackground(tabButton1);
        		View firstChild = horizontalContainer.getChildAt(0);
                int scrollToX = firstChild.getLeft();
                horizontalScroll.smoothScrollTo(scrollToX, 0);
                pageLayout1.setVisibility(View.VISIBLE);
        	}
        	else if (id == R.id.btn2)
        	{
        		ViewBackgrounds.applyBottomBandBackground(tabButton2);
        		View secondChild = horizontalContainer.getChildAt(1);
                int scrollToX = secondChild.getLeft();
                horizontalScroll.smoothScrollTo(scrollToX, 0);
        		pageLayout2.setVisibility(View.VISIBLE);
        	}
        	else if (id == R.id.btn3)
        	{
        		ViewBackgrounds.applyBottomBandBackground(tabButton3);
        		View thirdChild = horizontalContainer.getChildAt(2);
                int scrollToX = thirdChild.getLeft();
                horizontalScroll.smoothScrollTo(scrollToX, 0);
        		pageLayout3.setVisibility(View.VISIBLE);
        	}
        	else if (id == R.id.btn4)
        	{
        		ViewBackgrounds.applyBottomBandBackground(tabButton4);
        		View forthChild = horizontalContainer.getChildAt(3);
                int scrollToX = forthChild.getLeft();
                horizontalScroll.smoothScrollTo(scrollToX, 0);
        		pageLayout4.setVisibility(View.VISIBLE);
        	}
        	else if (id == R.id.btn5)
        	{
        		ViewBackgrounds.applyBottomBandBackground(tabButton5);
        		View fifthChild = horizontalContainer.getChildAt(4);
                int scrollToX = fifthChild.getLeft();
                horizontalScroll.smoothScrollTo(scrollToX, 0);
        		pageLayout5.setVisibility(View.VISIBLE);
        	}

        }
    };
    
    	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// The application object is expected to be COM02010201; its settings decide the layout,
		// and its preference store is written on confirm.
		appState = (COM02010201)getApplicationContext();
		useNewLayout = appState.settings.isLargeScreen();
		
		if (useNewLayout == false)
		{
			setContentView(R.layout.hlp02010501new);
			  
		}
		else
		{
			setContentView(R.layout.hlp02010701new);
		}
		
		View paddingView = findViewById(R.id.padding);
        // On API level 35 and above, the padding view's height is set to the status bar's top
        // inset and the decor view gets bottom padding equal to the navigation bar inset. On older
        // versions the padding view is simply hidden.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, windowInsets) -> {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()); // 系統列
                Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());   // 狀態列

                ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
                layoutParams.height = statusBars.top;
                paddingView.setLayoutParams(layoutParams);
                v.setPadding(0, 0, 0, systemBars.bottom);
                return windowInsets;
            });
        }
        else
        {
            paddingView.setVisibility(View.GONE);
        }

        
        // Extras must be present; a missing bundle or missing useCount would break the first-use
        // checks later.
        Bundle b = this.getIntent().getExtras();
    	
        this.useCount = b.getString("useCount");
        this.haveGoUseExplain = b.getBoolean("haveGoUseExplain");

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
        
		// Must come after the extras are read, because initViews decides between the back and
		// confirm views from useCount and haveGoUseExplain.
		initViews();    	
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // On first use, back is consumed without action so the user has to press confirm.
            // Otherwise back behaves exactly like the back button.
            if ((this.useCount.equals("") || this.useCount.equals("0"))
                    && !this.haveGoUseExplain)
            {
                return true;
            }
            
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    /**
     * Measures with UNSPECIFIED in both directions so the view takes its natural content size,
     * then draws it into a bitmap of that size.
     */
    public Bitmap captureView(View v)
    {
       DisplayMetrics dm = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(dm);
       
       v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
                             View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
       
       v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
       v.buildDrawingCache();
       Bitmap captureBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                         Bitmap.Config.ARGB_8888);
       Canvas canvas=new Canvas(captureBitmap);
       v.draw(canvas);
       return captureBitmap;
   }
    
    
    private void resetTabColors()
    {
    	for (int i=0;i<tabButtons.length;i++)
    	{
    		// Fully transparent, which removes any band background a tab had been given.
    		tabButtons[i].setBackgroundColor(Color.parseColor("#00000000"));
    	}
    }

}
