/*
 * Wraps another fragment pager adapter and inserts ad pages among its pages. Ad fragments are
 * created ahead of time in adFragmentMap, keyed by the pager position they would take. Only those
 * whose ad has loaded go into adFragments, and getCount grows by that number. toPagerIndex maps a
 * pager position back to the wrapped adapter's index by skipping ad keys, and getItem returns
 * either a loaded ad fragment or the wrapped page. notifyDataSetChanged passes every change to
 * both adapters.
 */
package com.lorlero.partnerhomework.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlero.partnerhomework.AdSlotConfig;
import com.lorlero.partnerhomework.PnApplication;
import com.lorlero.partnerhomework.ui.fragment.TextbookAdFragment;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TextBookPagerAdAdapter extends FragmentStatePagerAdapter {
    // 每隔多少页插入一页广告
    private static int adInterval = 10;
    /**
     * The wrapped adapter supplies all non-ad pages, their titles and the base count.
     */
    private FragmentStatePagerAdapter pagerAdapter = null;

    /**
     * Page position given to the constructor; start mode counts the gaps between ads from this
     * page.
     */
    int startIndex = 0;
    /**
     * Holds the ad fragments whose ad has loaded; its size is what getCount adds to the wrapped
     * count.
     */
    private HashSet<Fragment> adFragments;

    /**
     * Static, so a new instance changes the mode for all instances. 0 selects fixed-interval
     * placement, 1 selects placement relative to the start page, and any other value makes getItem
     * return null.
     */
    private static int adMode;

    /**
     * Maps pager position to ad fragment, including ads still loading; toPagerIndex treats every
     * key as an ad slot.
     */
    private final HashMap<Integer, Fragment> adFragmentMap;

    public TextBookPagerAdAdapter(ViewPager viewPager, FragmentManager fm, FragmentStatePagerAdapter adapter, int position) {
        super(fm);
        // The interval is read from preferences on every construction, defaulting to 10. Being
        // static, it then applies to all instances.
        adInterval = SuperDataMan.getPref(AdConfigManager.PrefKey.tbAdInterval.name(), 10);
        pagerAdapter = adapter;
        adFragments = new HashSet<>();
        adFragmentMap = new HashMap<>();
        startIndex = position;
        adMode = 1;
        loadAd();
    }

    private void loadAd() {
        // Uses the application instance and a fixed slot; a failed load changes nothing.
        TataNative tataNative = new TataNative(
                PnApplication.getInstance(),
                AdSlotConfig.spareSlotOne,
                new TataNative.TataNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeResponse nativeResponse) {
                        String type = (String) nativeResponse.getExtra("internal");

                        // A loaded native response removes the loaded ads from adFragmentMap and
                        // empties adFragments, which lowers getCount by the number of ads that had
                        // been added; the pager is told of it.
                        if (adFragments != null && !adFragments.isEmpty()){
                            adFragmentMap.values().removeAll(adFragments);
                            adFragments.clear();
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    }
                });
        tataNative.makeRequest();
    }

    private Fragment getAdOrPageItem(int i) {

        /**
         * 每次要展示的index是几就加载几
         */
        if ((i+2 ) % adInterval == ((i+2 )/ adInterval) - 1){
            preloadAdFragment(i+2);
        }

        // A slot whose ad has not loaded is dropped from the map, so the page at that position
        // comes from the wrapped adapter.
        if (i % adInterval == (i / adInterval) - 1) {
            if (adFragmentMap.get(i) != null) {
                TextbookAdFragment fragment = (TextbookAdFragment) adFragmentMap.get(i);
                if (fragment.isAdLoaded()) {
                    return fragment;
                }else{
                    adFragmentMap.remove(i);
                }
            }
        }
        return pagerAdapter.getItem(toPagerIndex(i));
    }

    private Fragment getStartModeItem(int i) {
        // Example with startIndex 5 and adInterval 10: pager index 13 gives 13 + 2 - 5 = 10, so an
        // ad is prepared for position i + 2. This repeats every 10 pages after the start page and
        // never before it.
        if (toPagerIndex(i) + 2 > startIndex) {
            if ((toPagerIndex(i) + 2 - startIndex) % adInterval == 0){
                preloadAdFragment(i+2);
            }
        }

        // -1 means i is an ad key. An unloaded ad is dropped and its listener cleared so a late
        // load cannot add it, and toPagerIndex is then recomputed below.
        if (toPagerIndex(i) == -1) {
            if (adFragmentMap.get(i) != null) {
                TextbookAdFragment fragment = (TextbookAdFragment) adFragmentMap.get(i);
                if (fragment.isAdLoaded()) {
                    return fragment;
                }else{
                    adFragmentMap.remove(i);
                    fragment.setListener(null);
                }
            }
        }

        Log.i("TextBookPagerAdAdapter", "loadStartModeAd: " + pagerAdapter.getItem(toPagerIndex(i)).toString());
        return pagerAdapter.getItem(toPagerIndex(i));
    }

    private void preloadAdFragment(int adInsertIndex) {
        // Only positions from 1 up to the wrapped count are used, with one fragment per position.
        // Creating the fragment does not change getCount until onAdLoaded fires.
        if(adInsertIndex <= pagerAdapter.getCount() && adInsertIndex > 0){
            if(adFragmentMap.get(adInsertIndex) == null) {
                TextbookAdFragment adFragment = new TextbookAdFragment();
                adFragmentMap.put(adInsertIndex, adFragment);
                Log.i("TextBookPagerAdAdapter", "preloadAdFragment: 广告初始化");
                adFragment.setListener(new TextbookAdFragment.AdStateListener() {
                    @Override
                    public void onAdLoaded() {
                        // A loaded ad joins adFragments, and the refresh makes getCount include
                        // it.
                        addAdFragment(adFragment);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAdFailed() {
                    }
                });
            }
        }
    }

    private void addAdFragment(TextbookAdFragment adFragment) {
        adFragments.add(adFragment);
    }

    // 将 ViewPager 位置换算为原始页下标，广告位返回 -1
    public int toPagerIndex(int i) {
        // Example with ad keys {12, 23}: i = 12 gives -1, i = 15 gives 15 - 1 = 14, and i = 25
        // gives 25 - 2 = 23. Keys are counted whether or not their ad has loaded.
        Set<Integer> keySet = adFragmentMap.keySet();
        if(keySet.contains(i)){
            return -1;
        }

        int realPagerIndex = i;
        int size = keySet.size();
        Integer[] pagerAdArray = new Integer[size];
        keySet.toArray(pagerAdArray);
        Arrays.sort(pagerAdArray);
        int pagerIndex = 0;
        for(int j=0;j<size;j++){
            if(realPagerIndex > pagerAdArray[j]){
                pagerIndex += 1;
            }
        }

        Log.i("TextBookPagerAdAdapter", "startIndex: " + startIndex);
        Log.i("TextBookPagerAdAdapter", "realPagerIndex: " + realPagerIndex);
        pagerIndex = realPagerIndex - pagerIndex;
        Log.i("TextBookPagerAdAdapter", "pagerIndex: " + pagerIndex);
        Log.i("TextBookPagerAdAdapter", "pagerAdArray: " + Arrays.toString(pagerAdArray));
        return pagerIndex;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Only loaded ads add pages; pending entries in adFragmentMap do not.
        return pagerAdapter.getCount() + adFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        Log.i("TextBookPagerAdAdapter", "getItem: " + i);
        if(adMode == 0){
            return getAdOrPageItem(i);
        }else if(adMode == 1){
            return getStartModeItem(i);
        }else{
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        int pagerIndex = toPagerIndex(i);
        // Ad pages have no title.
        return pagerIndex == -1 ? null : pagerAdapter.getPageTitle(pagerIndex);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Refreshes the wrapped adapter too, so both see the same data change.
        pagerAdapter.notifyDataSetChanged();
    }

}
