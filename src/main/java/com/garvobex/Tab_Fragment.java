package com.garvobex;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvobex.Adapter.Order_Adapter;
import com.garvobex.CategoryAnimation.FindProductNew;
import com.garvobex.nahar.Nahar;

/** Tabs: the home pages, or (argument "orders") the user's orders. Argument "page" picks the tab shown first. */
public class Tab_Fragment extends Fragment {

    private static final int[] HOME_TITLES = {R.string.problem_solver1, R.string.sym, R.string.nxt_shop, R.string.checksolution, R.string.nahar};
    private static final int[] ORDER_TITLES = {R.string.order_history, R.string.pending, R.string.my_orders};

    public static Tab_Fragment orders() {
        Tab_Fragment fragment = new Tab_Fragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("orders", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_fragment, container, false);
        ViewPager viewPager = v.findViewById(R.id.viewPager);
        TabLayout tabLayout = v.findViewById(R.id.tabLayout);
        final boolean orders = getArguments() != null && getArguments().getBoolean("orders");
        final int[] titles = orders ? ORDER_TITLES : HOME_TITLES;
        getActivity().setTitle(orders ? R.string.my_orders : R.string.app_name);
        PagerAdapter adapter = orders ? new Order_Adapter(getChildFragmentManager(), titles.length) {
            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        } : new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new ProblemSolverNew();
                    case 1:
                        return new Problem_Solver();
                    case 2:
                        return new FindProductNew();
                    case 3:
                        Fragment checkSolution = new CheckSolution();
                        Bundle bundle = new Bundle();
                        bundle.putString("data_cat", "0");
                        checkSolution.setArguments(bundle);
                        return checkSolution;
                    default:
                        return new Nahar();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }

            /** A page a tab jumps to is added before it is told it is visible (its loading needs its activity). */
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                finishUpdate(container);
                super.setPrimaryItem(container, position, object);
            }
        };
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        if (getArguments() != null) {
            viewPager.setCurrentItem(getArguments().getInt("page"));
        }
        return v;
    }
}
