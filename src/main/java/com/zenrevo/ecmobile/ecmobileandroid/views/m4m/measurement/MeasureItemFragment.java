package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.ecmobile.ecmobileandroid.databinding.FragmentM4mMeasurementMeasureItemBinding;
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.InfoItemRecyclerViewAdapter;

/**
 * One measure section: an optional title over a list of title/value pairs.
 * The adapter exists from construction, so the polling fragments can update it before the view is
 * created. Written in Java because callers use both measureAdapter and getMeasureAdapter().
 */
public class MeasureItemFragment extends Fragment {

    private final InfoItemRecyclerViewAdapter measureAdapter = new InfoItemRecyclerViewAdapter();
    private String sectionTitle = null;
    private TextView measureTitleTextView = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentM4mMeasurementMeasureItemBinding binding = FragmentM4mMeasurementMeasureItemBinding.inflate(inflater, container, false);

        measureTitleTextView = binding.measureTitleTextView;
        showSectionTitle();

        RecyclerView measureRecyclerView = binding.measureRecyclerView;
        measureRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        measureRecyclerView.setAdapter(measureAdapter);
        measureRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // do not add divider after last element
                if (position == parent.getAdapter().getItemCount() - 1) outRect.setEmpty();
                else super.getItemOffsets(outRect, view, parent, state);
            }
        });

        return binding.getRoot();
    }

    public InfoItemRecyclerViewAdapter getMeasureAdapter() {
        return measureAdapter;
    }

    /**
     * Sets the section title; an empty or null title hides the title view.
     */
    public void setSectionTitle(String title) {
        sectionTitle = title;
        showSectionTitle();
    }

    private void showSectionTitle() {
        if (measureTitleTextView == null) return;
        measureTitleTextView.setText(sectionTitle);
        measureTitleTextView.setVisibility(sectionTitle == null || sectionTitle.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
