/*
 * Fragment pager adapter backed by two parallel lists: fragments[i] is page i and titles[i] is its
 * tab title.
 */
package app.ui.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class PageAdapter extends FragmentPagerAdapter {
    /**
     * Callers must fill both lists in step; the page count comes from fragments alone, so a
     * missing title makes getPageTitle throw IndexOutOfBoundsException.
     */
    public final ArrayList fragments = new ArrayList();
    public final ArrayList titles = new ArrayList();

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means this adapter saves no state of its own.
        return null;
    }
}
