/*
 * Fills a white list from a local content provider table when the view is created, and reports the
 * text of the tapped entry. The type set beforehand picks the table and column: 2 reads hospital
 * names, and any other value reads the departments of disease categories behind a leading "全部"
 * entry.
 */
package cn.com.zenlevio.patient.view;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.zenlevio.common.store.bean.DiseaseCategorie;
import cn.com.zenlevio.common.store.bean.Hospital;
import cn.com.zenlevio.common.store.utils.DBUtils;

import java.util.ArrayList;

/**
 * Drop-down of the local dictionary: type 1 lists disease categories, type 2 hospitals; picking
 * one reports its text.
 */
public class SelectMenuFragment extends Fragment {

    private int mType;
    private SelectMenuViewListener mListener;

    public static SelectMenuFragment getInstance() {
        return new SelectMenuFragment();
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created; the default 0 gives
     * the disease category list.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setSelectMenuViewListener(SelectMenuViewListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<String> items = new ArrayList<String>();
        DBUtils dbUtils = DBUtils.getInstance(getActivity());
        Cursor cursor;
        String column;
        if (mType == 2) {
            cursor = getActivity().getContentResolver().query(dbUtils.getUri(Hospital.class), null, null, null, null);
            column = "name";
        } else {
            // The fixed entry takes position 0, so with categories A and B the list is 全部, A, B,
            // and tapping position 0 reports 全部 itself.
            items.add("全部");
            cursor = getActivity().getContentResolver().query(dbUtils.getUri(DiseaseCategorie.class), null, null, null, null);
            column = "department";
        }
        // A null cursor leaves only the fixed entries; each row adds the string in the chosen
        // column, and the cursor is closed once read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(cursor.getString(cursor.getColumnIndex(column)));
            }
            cursor.close();
        }
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.getValue(items.get(position));
                }
            }
        });
        return listView;
    }
}
