package app.ui.adapter;

import android.os.Parcelable;

import androidx.fragment.app.h0_2;
import androidx.fragment.app.q0_2;

import java.util.ArrayList;

public final class PageAdapter extends q0_2 {
    /**
     * fragments and titles are parallel lists: entry i of titles labels entry i of fragments.
     */
    public final ArrayList fragments = new ArrayList();
    public final ArrayList titles = new ArrayList();

    public PageAdapter(h0_2 fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries or
        // getPageTitle throws.
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public final Parcelable saveState() {
        // Returns null, so no pager state is saved.
        return null;
    }
}
