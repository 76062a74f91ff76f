package com.valrobex.voippro.main.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.voippro.R;

/**
 * The navigation drawer's entries; a tap hands the entry's id to the activity. It is a platform
 * fragment, so the bottom bar's fragment switching, which hides every support fragment, leaves it
 * alone.
 */
public class DrawerFragment extends Fragment {

    public interface DrawerListener {
        void onDrawerListener(int id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup drawer = (ViewGroup) inflater.inflate(R.layout.fragment_drawer, container, false);
        ViewGroup entries = (ViewGroup) drawer.getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++)
            entries.getChildAt(i).setOnClickListener(v -> ((DrawerListener) getActivity()).onDrawerListener(v.getId()));
        return drawer;
    }
}
