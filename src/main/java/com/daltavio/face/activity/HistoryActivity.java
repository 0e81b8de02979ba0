/*
 * Lists past results in a grid. The activity owns historyList and hands the same list object to
 * HistoryAdapter, so the grid is refreshed by refilling that list and calling
 * notifyDataSetChanged. Entries come from HistoryRepository, first in initViews and again on every
 * resume. The back control in the title bar closes the screen.
 */
package com.daltavio.face.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daltavio.face.R;
import com.daltavio.face.adapter.HistoryAdapter;
import com.daltavio.face.data.HistoryData;
import com.daltavio.face.database.HistoryRepository;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by reference with the adapter. It must be changed in place, not replaced, or the
     * adapter keeps showing the old list.
     */
    private List<HistoryData> historyList = new ArrayList<HistoryData>();

    private HistoryAdapter adapter;

    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_layout);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title_center_text);
        title.setText(R.string.history_title);
        View back = findViewById(R.id.title_left_text);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.history_gridView);
        historyList.addAll(HistoryRepository.getInstance().getHistoryList());
        adapter = new HistoryAdapter(this, historyList);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        if (adapter != null) {
            // The first resume follows onCreate, which has already filled the list, so it is
            // cleared before reloading to avoid doubled entries.
            historyList.clear();
            historyList.addAll(HistoryRepository.getInstance().getHistoryList());
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_text:
                finish();
                break;
            default:
                break;
        }
    }
}
