package com.garvobex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvobex.Adapter.Category_Adapter;
import com.garvobex.Bean.Category_Model;
import com.garvobex.Bean.SubCatProductModel;
import com.garvobex.search.SearchProductFragment;

import java.util.ArrayList;

/** The sub-categories of a product category; each opens its products. */
public class SubCatLevel2 extends Fragment {

    private ArrayList<SubCatProductModel> subCategories;

    public SubCatLevel2() {
        this(new ArrayList<SubCatProductModel>());
    }

    public SubCatLevel2(ArrayList<SubCatProductModel> subCategories) {
        this.subCategories = subCategories;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // made again by the framework (with the empty constructor): the sub-categories come from the saved state
        if (savedInstanceState != null) {
            subCategories = (ArrayList<SubCatProductModel>) savedInstanceState.getSerializable("subCategories");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("subCategories", subCategories);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sub_cat_level2, container, false);
        getActivity().setTitle(getArguments().getString("productName"));
        final ArrayList<Category_Model> categories = new ArrayList<>();
        for (SubCatProductModel sub : subCategories) {
            categories.add(new Category_Model(new SubCatProductModel[0], Integer.parseInt(sub.getId()), sub.getName(), sub.getDesc(), sub.getImg()));
        }
        GridView subCategoryGrid = v.findViewById(R.id.subCategoryGrid);
        subCategoryGrid.setAdapter(new Category_Adapter(getActivity(), categories));
        subCategoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String categoryId = String.valueOf(categories.get(position).getProduct_id());
                Fragment fragment = new SearchProductFragment(categoryId);
                Bundle bundle = new Bundle();
                bundle.putString("productId", categoryId);
                fragment.setArguments(bundle);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, fragment, SearchProductFragment.class.getSimpleName());
            }
        });
        return v;
    }
}
