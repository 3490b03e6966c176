/*
 * Hosts the app's four main pages in a ViewPager under a bottom bar of four tabs. initData builds
 * the fragments and the adapter, and each tab click moves the pager to its page. The page-change
 * listener then recolors the tab labels and swaps their icons so that the selected tab stands out.
 * Back presses work as a double press: the first one shows a toast, and a second one within 800 ms
 * pops the activity stack and finishes.
 */
package com.zalnovio.zp.activitys;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.ActivityManager;
import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.fragments.HomeFragment;
import com.zalnovio.zp.fragments.InformationFragment;
import com.zalnovio.zp.fragments.MyFragment;
import com.zalnovio.zp.fragments.PublishFragment;
import com.zalnovio.zp.views.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomepageActivity extends BaseActivity implements View.OnClickListener {
    private CustomViewPager viewPager;
    private LinearLayout ly_one, ly_two, ly_three, ly_four;
    private TextView tv_one, tv_two, tv_three, tv_four;
    private ImageView iv_one, iv_two, iv_three, iv_four;
    private HomeFragment homeFragment;
    private InformationFragment informationFragment;
    private PublishFragment publishFragment;
    private MyFragment myFragment;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Page order is list order: index 0 is home, 1 information, 2 publish and 3 my. Both the tab
     * clicks and changeTextColor rely on these indices.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_homepage;
    }

    @Override
    public void initView() {
        ly_one = findViewById(R.id.homepage_lyone);
        ly_two = findViewById(R.id.homepage_lytwo);
        ly_three = findViewById(R.id.homepage_lythree);
        ly_four = findViewById(R.id.homepage_lyfour);
        tv_one = findViewById(R.id.homepage_tvone);
        tv_two = findViewById(R.id.homepage_tvtwo);
        tv_three = findViewById(R.id.homepage_tvthree);
        tv_four = findViewById(R.id.homepage_tvfour);
        iv_one = findViewById(R.id.homepage_ivone);
        iv_two = findViewById(R.id.homepage_ivtwo);
        iv_three = findViewById(R.id.homepage_ivthree);
        iv_four = findViewById(R.id.homepage_ivfour);
        viewPager = findViewById(R.id.homepage_viewpagr);
        ly_one.setOnClickListener(this);
        ly_two.setOnClickListener(this);
        ly_three.setOnClickListener(this);
        ly_four.setOnClickListener(this);
    }

    @Override
    public void initData() {
        homeFragment = new HomeFragment();
        informationFragment = new InformationFragment();
        myFragment = new MyFragment();
        publishFragment = new PublishFragment();
        // publishFragment is added before myFragment even though it is created after it, so it
        // sits at index 2 and matches the third tab.
        fragmentList.add(homeFragment);
        fragmentList.add(informationFragment);
        fragmentList.add(publishFragment);
        fragmentList.add(myFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mFragmentAdapter);
        // With a limit of 1, only the current page and its neighbours keep their views. Jumping
        // from page 0 to page 3 lets page 0's view be torn down and page 3's be built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setNoScroll(true);
        viewPager.setCanScroll(false);
        // onPageSelected fires only when the page changes, so the starting look of tab 0 comes
        // from the layout, not from changeTextColor.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                changeTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Highlights tab i with #FED21E text and its pre icon, and sets the other three to #999999
     * text with their nor icons. An index outside 0..3 changes nothing.
     */
    private void changeTextColor(int i) {
        if (i == 0) {
            tv_one.setTextColor(Color.parseColor("#FED21E"));
            tv_two.setTextColor(Color.parseColor("#999999"));
            tv_three.setTextColor(Color.parseColor("#999999"));
            tv_four.setTextColor(Color.parseColor("#999999"));
            iv_one.setImageResource(R.mipmap.home_prexhdpi);
            iv_two.setImageResource(R.mipmap.news_norxhdpi);
            iv_three.setImageResource(R.mipmap.release_norxhdpi);
            iv_four.setImageResource(R.mipmap.user_norxhdpi);
        } else if (i == 1) {
            tv_one.setTextColor(Color.parseColor("#999999"));
            tv_two.setTextColor(Color.parseColor("#FED21E"));
            tv_three.setTextColor(Color.parseColor("#999999"));
            tv_four.setTextColor(Color.parseColor("#999999"));
            iv_one.setImageResource(R.mipmap.home_norxhdpi);
            iv_two.setImageResource(R.mipmap.news_prexhdpi);
            iv_three.setImageResource(R.mipmap.release_norxhdpi);
            iv_four.setImageResource(R.mipmap.user_norxhdpi);
        } else if (i == 2) {
            tv_one.setTextColor(Color.parseColor("#999999"));
            tv_two.setTextColor(Color.parseColor("#999999"));
            tv_three.setTextColor(Color.parseColor("#FED21E"));
            tv_four.setTextColor(Color.parseColor("#999999"));
            iv_one.setImageResource(R.mipmap.home_norxhdpi);
            iv_two.setImageResource(R.mipmap.news_norxhdpi);
            iv_three.setImageResource(R.mipmap.release_prexhdpi);
            iv_four.setImageResource(R.mipmap.user_norxhdpi);
        } else if (i == 3) {
            tv_one.setTextColor(Color.parseColor("#999999"));
            tv_two.setTextColor(Color.parseColor("#999999"));
            tv_three.setTextColor(Color.parseColor("#999999"));
            tv_four.setTextColor(Color.parseColor("#FED21E"));
            iv_one.setImageResource(R.mipmap.home_norxhdpi);
            iv_two.setImageResource(R.mipmap.news_norxhdpi);
            iv_three.setImageResource(R.mipmap.release_norxhdpi);
            iv_four.setImageResource(R.mipmap.user_prexhdpi);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_lyone:
                // Passing true asks the pager to scroll smoothly; the onPageSelected call that
                // follows updates the tab colors.
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.homepage_lytwo:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.homepage_lythree:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.homepage_lyfour:
                viewPager.setCurrentItem(3, true);
                break;
        }
    }

    /**
     * Holds the time of the last back press that showed the exit toast. Because it starts at 0,
     * the first press always shows the toast.
     */
    long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // For example, a toast at 10000 ms sets firstTime to 10000. A second press at 10500 ms
            // (500 ≤ 800) exits, while one at 11000 ms (1000 > 800) shows the toast again and
            // restarts the window.
            if (secondTime - firstTime > 800) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                // Returning true consumes the press, so the activity stays open.
                return true;
            } else {
                // On the quick second press the whole stack is popped before this activity
                // finishes, and the event still passes on to super.onKeyDown below.
                ActivityManager.getActivityStackManager().popAllActivity();
                finish();
            }
        }
        // Other keys, and the back press that exits, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves fragments from the list handed in by the activity. The field is reassigned to that
     * same list object, so the page count is whatever initData added, which is four.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager supportFragmentManager, List<Fragment> fragmentList) {
            super(supportFragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
