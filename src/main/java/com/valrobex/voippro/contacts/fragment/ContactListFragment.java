package com.valrobex.voippro.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.valrobex.voippro.main.activity.MainActivity;
import com.valrobex.voippro.main.utils.StaticVars;

/**
 * The device's contacts with their numbers. In the main screen a tap puts the number in the
 * dialer; in ContactListActivity it is the picked number.
 */
public class ContactListFragment extends Fragment {

    private SimpleCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, null,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Cursor contact = (Cursor) adapter.getItem(position);
            picked(contact.getString(contact.getColumnIndexOrThrow(Phone.NUMBER)));
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.changeCursor(getActivity().getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI}, null, null, Phone.DISPLAY_NAME + " ASC"));
    }

    private void picked(String number) {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            StaticVars.carryNum = number;
            ((MainActivity) activity).setBottomNavigationPosition(1);
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("number", number));
            activity.finish();
        }
    }
}
