/*
 * Supplies a two-page pager of attribute tabs whose fragments register their inflated table
 * containers in SingletonCitizen. Page index 0 creates section 1, the attribute table that
 * SubmitButtonClick reads later, and index 1 creates section 2, the related-attribute table. Each
 * layout is only available once onCreateView has run for its page.
 */
package com.calsalin.pks.citizen.Editor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

public class TableSectionPagerAdapter extends FragmentPagerAdapter {
    Context mContext;


    public TableSectionPagerAdapter(FragmentManager fm, final Context context) {
        super(fm);
        this.mContext = context;
    }

    /**
     * Pages are numbered from 1, so position 0 maps to section 1.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        // Return a TablePlaceholderFragment (defined as a static inner class below).

        return TablePlaceholderFragment.newInstance(position + 1, mContext);
    }

    /**
     * Fixed at two to match the two sections handled in onCreateView.
     */
    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }


    public static class TablePlaceholderFragment extends Fragment {

        Spinner mSubCategorySpinner;
        /**
         * Static, so every fragment shares the context passed to the most recent newInstance call.
         */
        static Context mPlaceContext;
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";


        /**
         * The empty public constructor lets the framework recreate the fragment; the section
         * number survives through the arguments Bundle.
         */
        public TablePlaceholderFragment() {
        }


        public static TablePlaceholderFragment newInstance(int sectionNumber, Context context) {
            mPlaceContext = context;
            TablePlaceholderFragment fragment = new TablePlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {


            // A section number other than 1 or 2 leaves the view null.
            View rootView = null;
            if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
                rootView = inflater.inflate(R.layout.attr_info_tab_layout, container, false);
                LinearLayout ll = rootView.findViewById(R.id.attr_table_layout);
                // Storing the container in the singleton is how other editor classes reach the
                // attribute fields without a reference to this fragment.
                SingletonCitizen.getInstance().setAttributeLayout(ll);
            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
                rootView = inflater.inflate(R.layout.attr_info_rtab_layout, container, false);
                LinearLayout ll = rootView.findViewById(R.id.attr_r_table_layout);
                SingletonCitizen.getInstance().setRelatedAttributeLayout(ll);

            }


            return rootView;
        }

    }
}
