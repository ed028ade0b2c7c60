/*
 * Feeds a ViewPager with one category page per key in BlagajnaPos.getData(), taking the tab titles
 * from those keys once, at construction. In landscape each page is a CategoryButtonsFragment built
 * from the layout parameters, and in portrait it is a CategoryListFragment with its position. The
 * adapter remembers one buttons fragment, the one most recently created or made primary, so
 * notifyCategoryButtonsFrameDataChanged refreshes only that page.
 */
package zennonex.si.spletsispos.racun;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.fragments.CategoryButtonsFragment;
import zennonex.si.spletsispos.fragments.CategoryListFragment;

public class KategorijeTabAdapter extends FragmentPagerAdapter{
    /**
     * Fixed at construction, so keys added to the data later get no tab until a new adapter is
     * built.
     */
    private String[] TITLES = null;
   private boolean isPortraitMode = false;
   private CategoryButtonsFragment categoryButtonsFragment = null;
   private RacunFragment.BlagajnaLayoutParams blagajnaParams;
   
   public KategorijeTabAdapter(FragmentManager fm, RacunFragment.BlagajnaLayoutParams blagajnaParams, boolean isPortraitMode) {
      super(fm);
      this.isPortraitMode = isPortraitMode;
      this.blagajnaParams = blagajnaParams;
      TITLES = getTitles();
      
   
      
   }
   
   
   @Override
   public int getCount() {
      return TITLES.length;
   }

   
   @Override
   public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for pages it has not created yet. The remembered
        // fragment is updated to the visible one in setPrimaryItem, and it alone gets
        // notifyCategoryButtonsFrameDataChanged.
        if (!isPortraitMode) {
            categoryButtonsFragment = CategoryButtonsFragment.newInstance(blagajnaParams ,
                    TITLES[position]);

            return categoryButtonsFragment;
        } else {
            return CategoryListFragment.newInstance(TITLES[position], position);
        }
   }

   @Override
   public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
      if (object instanceof CategoryButtonsFragment) {
         categoryButtonsFragment = (CategoryButtonsFragment) object;
      }
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return TITLES[position];
   }

   /**
    * Page order is the iteration order of the map's key set.
    */
   public String[] getTitles() {
      String[] tiless = BlagajnaPos.getData().keySet()
            .toArray(new String[BlagajnaPos.getData().keySet().size()]);
      return tiless;
   }
   
   public void notifyCategoryButtonsFrameDataChanged() {
       // Stays null in portrait, where no buttons fragment is ever made, so the call does nothing
       // there.
       if (categoryButtonsFragment != null) {
           categoryButtonsFragment.notifyDataSetChanged();
       }
   }
   

}
