/*
 * Fills a GridView with ResData items for one category: the animal list when the category is
 * animal, otherwise the part resources for the chosen pet kind. setCategory and setKind take
 * effect when called before onCreateView, which copies selectedKind into currentKind and loads the
 * list through loadResources. After that, setUserVisibleHint reloads the same list object when the
 * fragment becomes visible with a different selectedKind, then notifies the adapter built over
 * that list.
 */
package com.daltavio.face.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daltavio.face.AppManager;
import com.daltavio.face.R;
import com.daltavio.face.adapter.ResAdapter;
import com.daltavio.face.data.ResData;
import com.daltavio.face.manager.AvatarResources;

import java.util.ArrayList;
import java.util.List;

public class ResourceFragment
        extends Fragment {
    private AvatarResources.PartType category; // Category
    private AvatarResources.PetType currentKind; // Kind/breed
    /**
     * selectedKind is the kind requested through setKind; currentKind is the kind the list was
     * last loaded for, and setUserVisibleHint compares the two to decide whether to reload.
     */
    private AvatarResources.PetType selectedKind; // Kind/breed
    private View rootView;
    private GridView gridView;
    private ResAdapter adapter;
    /**
     * The same list instance is handed to ResAdapter, so clearing and refilling it changes what
     * the adapter shows once notified; assigning a new list to this field would leave the adapter
     * on the old one.
     */
    private List<ResData> resources = new ArrayList<>();
    private boolean loaded = false;
    Handler handler = new ResourceHandler(this);

    public ResourceFragment() {
        category = AvatarResources.PartType.animal;
        currentKind = AvatarResources.PetType.dog;
        selectedKind = AvatarResources.PetType.dog;
    }

    public void setCategory(AvatarResources.PartType category) {
        this.category = category;
    }

    public void setKind(AvatarResources.PetType kind) {
        this.selectedKind = kind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout, null);
        // Starts from the requested kind so that the first load and later visibility checks agree
        // on which kind is shown.
        currentKind = selectedKind;
        System.out.println("==========");
        loadResources();
        loaded = true;
        return rootView;
    }

    private void loadResources() {
        gridView = (GridView) rootView.findViewById(R.id.res_gridView);
        // Cleared first because onCreateView can run again for the same fragment, and appending
        // would duplicate entries.
        resources.clear();
        if (category == AvatarResources.PartType.animal) {
            resources.addAll(AppManager.getInstance().getDataManager().listAnimals());
        } else {
            resources.addAll(AppManager.getInstance().getDataManager().listPartResources(currentKind, category));
        }
        adapter = new ResAdapter(getActivity(), resources);
        gridView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Animal lists do not depend on the kind, so only part categories reload here; before
        // onCreateView the adapter and grid are null, and only the list is refilled.
        if (isVisibleToUser && category != AvatarResources.PartType.animal) {
            if (currentKind != selectedKind) {
                currentKind = selectedKind;
                resources.clear();
                resources.addAll(AppManager.getInstance().getDataManager().listPartResources(currentKind, category));
                if (adapter != null && gridView != null) {
                    // Setting the same adapter again makes the grid rebuild its item views from
                    // the refilled list.
                    gridView.setAdapter(adapter);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
